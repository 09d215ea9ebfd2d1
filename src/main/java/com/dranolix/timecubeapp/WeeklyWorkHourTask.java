package com.dranolix.timecubeapp;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dranolix.android.api.attendance.meta.ZKWeekdayWorkHour;
import com.dranolix.timecubeapp.database.UuDetailData;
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
 * Turns a device report form into one ZKWeekdayWorkHour per detail row and draws the weekly bar
 * chart into the given layout.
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

        // The parent's onPostExecute runs first, before the rows are read.
        super.onPostExecute(uuDeviceReportForm);
        if (uuDeviceReportForm == null) {
            return;
        }
        List<ZKWeekdayWorkHour> ans = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        uuDeviceReportForm.print();

        try {
            for (UuDetailData item : uuDeviceReportForm.getDetailDataList()) {
                ZKWeekdayWorkHour data = new ZKWeekdayWorkHour();
                // attExptDate must be yyyyMMdd. A value that fails to parse ends the loop, and no
                // chart is added.
                Date date = sdf.parse(item.getAttExptDate());
                calendar.setTime(date);
                data.setDate(calendar.getTimeInMillis());

                data.setWorkMins(item.getPunchWorkMin());
                ans.add(data);
            }

            for (ZKWeekdayWorkHour item :ans){
                ZKLog.d(MainActivityV2.TAG,"onPostExecute: item" + item.toString());
            }
            GraphicalView view = ChartUtil.getInstance().getWeeklyBarChart(activity, ans, 8);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layout.addView(view);

        }catch (ParseException e){
            ZKLog.e(MainActivityV2.TAG, "onPostExecute: " ,e);
            e.printStackTrace();
        }
    }
}
