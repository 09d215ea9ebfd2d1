/*
 * Turns an attendance summary into a list of per-category entries, each with a category code, a
 * localized name and a number, and maps category codes to the color, label and title resources
 * used to show them. Both transform overloads pass a fixed set of categories through addData in
 * the same order and drop zeros. Names and colors are resolved through TimecubeApplication's
 * context, so that context must exist when these methods run. Codes 0 to 8 index the parallel
 * arrays directly, while 99 is checked for separately.
 */
package com.dranolix.timecubeapp.activity.uudevice;

import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;

import com.dranolix.android.api.attendance.meta.ZKTime5AllAtt;
import com.dranolix.android.api.attendance.meta.ZKTime5MyAtt;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.TimecubeApplication;

import java.util.ArrayList;
import java.util.List;

public class AberrantAttData {

    private static final String TAG = "AberrantAttData";
    /**
     * Codes 0 to 8 are also indices into COLOR, TYPE_NAME and TYPE_TITLE, so a new code must sit
     * at the same position in each array. Any other value except TYPE_PUNCH_CARD_ERROR makes those
     * lookups throw ArrayIndexOutOfBoundsException.
     */
    public static final int TYPE_NORMAL_SIGN_IN = 0;
    public static final int TYPE_NORMAL_SIGN_OUT = 1;
    public static final int TYPE_LATE_IN = 2;
    public static final int TYPE_EARLY_OUT = 3;
    public static final int TYPE_OT = 4;
    public static final int TYPE_ASK_LEAVE = 5;
    public static final int TYPE_HOLIDAY = 6;
    public static final int TYPE_ABSENT = 7;
    public static final int TYPE_ON_TRIP = 8;
    /**
     * Lies outside the array range; each lookup method checks for it first and returns a resource
     * of its own.
     */
    public static final int TYPE_PUNCH_CARD_ERROR = 99;

    private String name;
    private int type;
    /**
     * Holds minutes when built from ZKTime5MyAtt and counts when built from ZKTime5AllAtt;
     * AttStatusAdapter divides it by 60 in single mode and shows it as a whole number in all mode.
     */
    private double time;

    private final static int[] COLOR = {
            R.color.normal_signin,
            R.color.normal_signout,
            R.color.late,
            R.color.early,
            R.color.overwork,
            R.color.time_off,
            R.color.holiday,
            R.color.absent,
            R.color.field_out,
    };

    private static final int[] TYPE_NAME = {
            R.string.clock_in,
            R.string.clock_out,
            R.string.prompt_late,
            R.string.prompt_earlyleave,
            R.string.prompt_over_time,
            R.string.prompt_ask_for_leave,
            R.string.prompt_holiday,
            R.string.prompt_absent,
            R.string.prompt_field_out
    };

    private static final int[] TYPE_TITLE = {
            R.string.nullString,
            R.string.nullString,
            R.string.title_activity_late_statistic,
            R.string.title_activity_eralyleave_statistic,
            R.string.title_activity_ot_statistic,
            R.string.title_activity_askforleave_statistic,
            R.string.nullString,
            R.string.title_activity_absent_statistic,
            R.string.title_activity_bustrip_statistic,
            R.string.title_activity_attendance_statistics
    };

    /**
     * The order is leave, absent, early out, late in, trip, overtime, punch-card error, and any
     * zero value is skipped. For example, 30 late minutes with every other value zero gives one
     * entry, TYPE_LATE_IN with time 30.
     */
    public static List<AberrantAttData> transform(ZKTime5MyAtt myAtt) {
        List<AberrantAttData> list = new ArrayList<>();
        addData(list, TYPE_ASK_LEAVE, myAtt.getTotalLeaveMins());
        addData(list, TYPE_ABSENT, myAtt.getAbsenceMins());
        addData(list, TYPE_EARLY_OUT, myAtt.getEarlyOutMins());
        addData(list, TYPE_LATE_IN, myAtt.getLateInMins());
        addData(list, TYPE_ON_TRIP, myAtt.getTripMins());
        addData(list, TYPE_OT, myAtt.getTotalOtMins());
        addData(list, TYPE_PUNCH_CARD_ERROR, myAtt.getPunchCardErrorMins());
        return list;
    }

    /**
     * Keeps the same order and zero filtering as the ZKTime5MyAtt overload, but reads the count
     * getters.
     */
    public static List<AberrantAttData> transform(ZKTime5AllAtt allAtt) {
        List<AberrantAttData> list = new ArrayList<>();
        addData(list, TYPE_ASK_LEAVE, allAtt.getTotalLeaveTimes());
        addData(list, TYPE_ABSENT, allAtt.getAbsenceTimes());
        addData(list, TYPE_EARLY_OUT, allAtt.getEarlyOutTimes());
        addData(list, TYPE_LATE_IN, allAtt.getLateInTimes());
        addData(list, TYPE_ON_TRIP, allAtt.getOutSideTimes());
        addData(list, TYPE_OT, allAtt.getTotalOtTimes());
        addData(list, TYPE_PUNCH_CARD_ERROR, allAtt.getPunchCardErrorTimes());
        return list;
    }

    /**
     * Only an exact zero is skipped, so negative values are kept. The name is resolved once here
     * and stored as text.
     */
    private static void addData(List<AberrantAttData> list, int type, double time) {
        if (time != 0) {
            AberrantAttData data = new AberrantAttData();
            data.setName(getString(getTypeName(type)));
            data.setType(type);
            data.setTime(time);
            list.add(data);
        }
    }

    public static String getString(@StringRes int resId) {
        return TimecubeApplication.getContext().getString(resId);
    }

    @ColorInt
    public int getColor() {
        return getColor(type);
    }

    /**
     * Static so that adapters can color a row from a type code alone.
     */
    @ColorInt
    public static int getColor(int type) {
        return type == TYPE_PUNCH_CARD_ERROR ?
                TimecubeApplication.getContext().getResources().getColor(R.color.punch_card_err) :
                TimecubeApplication.getContext().getResources().getColor(COLOR[type]);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }

    /**
     * Returns a resource id, not text; AttDetailAdapter passes it straight to setText.
     */
    @StringRes
    public static int getTypeName(int type) {
        return type == TYPE_PUNCH_CARD_ERROR ? R.string.punchCardError : TYPE_NAME[type];
    }

    @StringRes
    public static int getTypeTitle(int type) {
        return type == TYPE_PUNCH_CARD_ERROR ? R.string.punchCardErrorTitle : TYPE_TITLE[type];
    }
}
