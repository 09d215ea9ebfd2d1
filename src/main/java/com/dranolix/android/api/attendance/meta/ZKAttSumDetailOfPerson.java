package com.dranolix.android.api.attendance.meta;

/** Result row; none of its fields is read yet. */
public class ZKAttSumDetailOfPerson {
}
