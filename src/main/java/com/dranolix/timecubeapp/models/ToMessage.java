package com.dranolix.timecubeapp.models;

/** Push payload bean: the receiver of a ResultMessage. */
public class ToMessage extends MessageParty {
}
