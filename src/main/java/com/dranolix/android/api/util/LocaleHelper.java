/*
 * Reads the JVM default locale and the time zone of a Calendar built for it, and returns them as
 * strings, read afresh on each call so they follow later changes to the defaults.
 * getCurrentLanguageWithCountry joins language and country with an underscore, for example en_US,
 * while getCurrentTimeZoneCode turns the raw UTC offset into a signed hours and minutes code.
 */
package com.dranolix.android.api.util;

import java.util.Calendar;
import java.util.Locale;

public class LocaleHelper {
    public static final String COLON = ":";
    public static final String DECIMAL_POINT = ".";
    public static final String MINUS = "-";
    public static final String PLUS = "+";
    public static final String UNDERLINE = "_";

    public static String getCurrentCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getCurrentLanguageWithCountry() {
        return getCurrentLanguage() + UNDERLINE + getCurrentCountry();
    }

    public static String getCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCurrentTimeZoneCode() {

        float timeOffset;
        String timeOffsetString;
        StringBuilder timeZoneCode;
        // getRawOffset leaves out daylight saving, so the code gives the standard offset even in
        // summer.
        int rawOffset = Calendar.getInstance(Locale.getDefault()).getTimeZone().getRawOffset();
        // offset in hours, e.g. 5.5 for +05:30
        timeOffset = rawOffset / 60f / 60 / 1000;
        // the sign is written separately below
        timeOffsetString = String.valueOf(Math.abs(timeOffset));
        timeZoneCode = new StringBuilder();
        // A zero offset takes the plus branch: 0.0 becomes "0.0", giving "+0:00".
        if (timeOffset >= 0) {
            timeZoneCode.append(PLUS);
        }else {
                timeZoneCode.append(MINUS);
        }
        // Hours are not zero-padded, so an offset of -3.5 yields "-3:30" and 5.5 yields "+5:30".
        if (timeOffsetString.contains(DECIMAL_POINT)) {
            String[] timeOffsetArray = timeOffsetString.split("\\.");
            timeZoneCode.append(timeOffsetArray[0]);
            timeZoneCode.append(COLON);
            // the fraction in minutes: ".5" becomes ":30", ".75" ":45", ".0" ":00"
            int minutes = Math.round(Float.parseFloat("0." + timeOffsetArray[1]) * 60);
            // Writing tens and units separately keeps two digits for any minute count from 0 to
            // 59, so 0 prints as "00".
            timeZoneCode.append(minutes / 10);
            timeZoneCode.append(minutes % 10);
        } else {
            timeZoneCode.append(timeOffsetString);
        }

        return timeZoneCode.toString();

    }

    /**
     * Returns the zone ID string, for example Asia/Kolkata, rather than an offset.
     */
    public static String getCurrentTimeZoneID() {
        return Calendar.getInstance(Locale.getDefault()).getTimeZone().getID();
    }

    public static String getCurrentTimeZoneName() {
        return Calendar.getInstance(Locale.getDefault()).getTimeZone().getDisplayName();
    }
}
