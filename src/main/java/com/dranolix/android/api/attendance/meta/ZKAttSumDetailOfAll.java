package com.dranolix.android.api.attendance.meta;

/** A row of queryAllAttStatisticsByType (by type label): one attendance event of an employee of the company. */
public class ZKAttSumDetailOfAll extends ZKTime5AttDetail {
}
