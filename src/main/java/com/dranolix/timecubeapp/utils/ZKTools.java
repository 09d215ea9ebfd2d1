/*
 * Static helpers: server address selection from a stored index, checks on input text, month and
 * time formatting, and short toasts on the application context.
 */
package com.dranolix.timecubeapp.utils;

import android.content.Context;
import android.widget.Toast;

import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.SharePreferencesManager;
import com.dranolix.timecubeapp.TimecubeApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class ZKTools {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * Exactly eleven digits starting with 1, with no spaces, signs or country code.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    // The pref "urlPrefix" picks the server address from R.array.server_url_prefix.
    public static void setUrlPrefix(Context context) {
        // Index 1 is used when the pref was never stored, and an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        int index = SharePreferencesManager.getIntExtra(context, "urlPrefix", 1);
        String[] prefixes = context.getResources().getStringArray(R.array.server_url_prefix);
        ZKTimeCubeHelper.setUrlPrefix(prefixes[index]);
    }

    public static boolean checkStringEmpty(String str) {
        return str == null || str.length() == 0;
    }

    // An "@" means the user is typing an e-mail address rather than a phone number.
    public static boolean checkIfEmail(String str) {
        // Only looks for the character, so "a@" counts here while isEmail rejects it.
        return str != null && str.contains("@");
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    public static boolean isPhoneNum(String str) {
        return str != null && PHONE.matcher(str).matches();
    }

    public static boolean isPasswordValid(String pwd) {
        // Both bounds are inclusive: 8 and 20 characters pass, 7 and 21 fail.
        return pwd != null && pwd.length() >= 8 && pwd.length() <= 20;
    }

    // "yyyyMM" of this month, or of the month before.
    public static String getYearAndMonth(boolean isLastMonth) {
        Calendar calendar = Calendar.getInstance();
        if (isLastMonth) {
            // Calendar rolls the year back, so in January this gives the previous December.
            calendar.add(Calendar.MONTH, -1);
        }
        return new SimpleDateFormat("yyyyMM", Locale.US).format(calendar.getTime());
    }

    public static void toastShow(int resId) {
        Toast.makeText(TimecubeApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static String convertDateToHourAndMinute(long time) {
        // Uses a 24-hour clock in the device's default time zone.
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(time));
    }
}
