package com.dranolix.android.api.attendance.meta;

/** A row of queryPersonalAttStatisticsByType (by type label): one attendance event of the employee. */
public class ZKAttSumDetailOfPerson extends ZKTime5AttDetail {
}
