package com.dranolix.android.api.synchronization.meta;

/**
 * Column names of the employee table asked for by a data sync (sort_key is computed locally).
 */
public class Employee {
    private static final String[] COLUMNS = {
        "emp_id", "cube_id", "dept_id", "cmp_id", "join_date", "leave_date", "first_name", "last_name",
        "name_spell", "job_number", "emp_photo_path", "gender", "data_flag", "nation", "email", "emp_status",
        "phone", "birthday", "job_title", "login_count", "create_timestamp", "update_timestamp"
    };

    public static String[] getColumns() {
        return COLUMNS.clone();
    }
}
