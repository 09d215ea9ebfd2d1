/*
 * Exposes the app's custom permission name as a string constant.
 */
package com.dranolix.timecubeapp;

public final class Manifest {
    public static final class permission {
        public static final String timecubeapp = "getui.permission.GetuiService.com.dranolix.timecubeapp";
    }
}
