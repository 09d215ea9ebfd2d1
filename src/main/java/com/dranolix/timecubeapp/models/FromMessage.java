package com.dranolix.timecubeapp.models;

/** Push payload bean: the sender of a ResultMessage. */
public class FromMessage extends MessageParty {
}
