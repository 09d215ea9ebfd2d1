package com.dranolix.android.api.util;

/**
 * Local paths; appRoot, dataPath and picPath are set at start-up (absolute, ending with "/").
 */
public class FilePathManager {
    public static String appRoot;
    public static String dataPath;
    public static String picPath;
    /** Entry names in the contact zip. */
    public static String empJson = "employee.json";
    public static String deptJson = "department.json";
}
