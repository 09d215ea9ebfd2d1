package com.dranolix.android.api.attendance.meta;

/** A row of queryAttSubeventByType: one attendance event of the type asked for, as ZKTime5AttDetail reads it. */
public class ZKAttSubevent extends ZKTime5AttDetail {
}
