package com.dranolix.android.api.synchronization.meta;

/**
 * Column names of the department table asked for by a data sync.
 */
public class Department {
    private static final String[] COLUMNS = {
        "cmp_id", "dept_id", "parent_dept_id", "dept_code", "dept_name", "data_flag", "create_timestamp",
        "update_timestamp"
    };

    public static String[] getColumns() {
        return COLUMNS.clone();
    }
}
