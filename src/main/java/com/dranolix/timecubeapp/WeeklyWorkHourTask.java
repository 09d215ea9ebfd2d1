/*
 * Builds the device-mode weekly bar chart after UUReportFormAsyncTask has loaded a report form for
 * the given year and month. The loaded form is used only to stop on null and for logging; each
 * day's minutes are read from DBMulManager.getWeekData. MainActivityV2.loadUuDeviceWeekData
 * creates the task and passes itself as both activity and context, and onPostExecute writes into
 * that activity's layout and average text view.
 */
package com.dranolix.timecubeapp;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranolix.android.api.attendance.meta.ZKWeekdayWorkHour;
import com.dranolix.timecubeapp.database.UuDetailData;
import com.dranolix.timecubeapp.database.util.DBMulManager;
import com.dranolix.timecubeapp.models.UuDeviceReportForm;
import com.dranolix.timecubeapp.task.UUReportFormAsyncTask;
import com.dranolix.timecubeapp.utils.ChartUtil;
import com.quanetia.android.tool.ZKLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.achartengine.GraphicalView;

/**
 * Turns the stored report rows of the 7 days ending today into one ZKWeekdayWorkHour per day and
 * draws the weekly bar chart into the given layout, with the daily average below.
 */
class WeeklyWorkHourTask extends UUReportFormAsyncTask {
    final MainActivityV2 activity;
    final RelativeLayout layout;

    WeeklyWorkHourTask(MainActivityV2 activity, Context context, int year, int month, RelativeLayout layout){
        super(context, year, month);
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    protected void onPostExecute(UuDeviceReportForm uuDeviceReportForm){

        super.onPostExecute(uuDeviceReportForm);
        if (uuDeviceReportForm == null) {
            return;
        }
        List<ZKWeekdayWorkHour> weekList = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        uuDeviceReportForm.print();

        try {
            // The 7 days ending today, each with the work minutes of its stored report row (0 without one).
            float totalMins = 0;
            // Starting seven days back and adding a day before each pass makes the first entry six
            // days ago and the last entry today.
            calendar.add(Calendar.DAY_OF_MONTH, -7);
            for (int i = 0; i < 7; i++) {
                ZKWeekdayWorkHour data = new ZKWeekdayWorkHour();
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                String day = sdf.format(calendar.getTime());
                // Formatting and re-parsing drops the time of day, so each date is midnight, and
                // resetting the calendar to it keeps the next add on whole days.
                Date date = sdf.parse(day);
                calendar.setTime(date);
                data.setDate(calendar.getTimeInMillis());

                // When a day has several rows, each one overwrites the last, so the last row
                // returned sets that day's minutes.
                for (UuDetailData item : DBMulManager.getWeekData(day, day)) {
                    data.setWorkMins(item.getPunchWorkMin());
                }
                totalMins += data.getWorkMins();
                weekList.add(data);
            }

            for (ZKWeekdayWorkHour item :weekList){
                ZKLog.d(MainActivityV2.TAG,"onPostExecute: item" + item.toString());
            }
            GraphicalView view = ChartUtil.getInstance().getWeeklyBarChart(activity, weekList, 8);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layout.addView(view);
            // The daily average below the chart, in whole hours and truncated minutes, as the cloud branch sets it.
            float averageHour = totalMins / 60 / 7;
            int hour = (int) averageHour;
            int minute = (int) ((averageHour - hour) * 60);
            ((TextView) activity.findViewById(R.id.day_avg_work_hour_minute)).setText(hour + activity.getString(R.string.hour)
                    + minute + activity.getString(R.string.minute));

        }catch (ParseException e){
            ZKLog.e(MainActivityV2.TAG, "onPostExecute: " ,e);
            e.printStackTrace();
        }
    }
}
