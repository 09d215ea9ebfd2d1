/*
 * Exposes one eagerly created instance through getInstance and holds a "%s %s" name template.
 */
package com.dranolix.timecubeapp.utils;

public class ZKCloudUtil {
    private static final String displayNameTemplate = "%s %s";

    private static ZKCloudUtil ourInstance = new ZKCloudUtil();

    public static ZKCloudUtil getInstance() {
        return ourInstance;
    }

    private ZKCloudUtil() {
    }
}
