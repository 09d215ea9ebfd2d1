package com.dranolix.android.api.timecube.meta;

/** Result row; none of its fields is read yet. */
public class ZKApplyJoinResponse {
}
