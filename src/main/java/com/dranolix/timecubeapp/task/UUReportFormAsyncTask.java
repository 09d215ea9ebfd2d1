package com.dranolix.timecubeapp.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dranolix.timecubeapp.activity.uudevice.UuDeviceBusiness;
import com.dranolix.timecubeapp.database.UuDetailData;
import com.dranolix.timecubeapp.database.UuDevice;
import com.dranolix.timecubeapp.database.UuSummaryData;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.database.util.DBMulManager;
import com.dranolix.timecubeapp.models.UuDeviceReportForm;
import com.quanetia.android.tool.ZKLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

// Reads one month's report form (or one from a month to this month's end) from the current device and
// stores its rows in the UU_SUMMARY_DATA / UU_DETAIL_DATA tables; the result is null without a device or on failure.
public class UUReportFormAsyncTask extends AsyncTask<Void, Void, UuDeviceReportForm> {
    private static final String TAG = "UUReportFormAsyncTask";

    protected final Context mContext;
    private final boolean isCompany;
    private final Calendar mMonth = Calendar.getInstance();
    private boolean toThisMonth;

    public UUReportFormAsyncTask(Context context, boolean isLastMonth, boolean isCompany) {
        mContext = context;
        this.isCompany = isCompany;
        if (isLastMonth && !isCompany) { // the device's company form is this month's only
            mMonth.add(Calendar.MONTH, -1);
        }
    }

    // The personal form from the given month (month 1-12) to the end of this month.
    public UUReportFormAsyncTask(Context context, int year, int month) {
        mContext = context;
        this.isCompany = false;
        mMonth.clear();
        mMonth.set(year, month - 1, 1);
        toThisMonth = true;
    }

    @Override
    protected UuDeviceReportForm doInBackground(Void... voids) {
        UuDevice device = UuDeviceBusiness.getCurrentDevice();
        if (device == null || UdkInterface.connect(device) == 0) {
            ZKLog.d(TAG, "no device connected");
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Calendar day = (Calendar) mMonth.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        String start = format.format(day.getTime());
        if (toThisMonth) {
            day = Calendar.getInstance();
        }
        day.set(Calendar.DAY_OF_MONTH, day.getActualMaximum(Calendar.DAY_OF_MONTH));
        String end = format.format(day.getTime());

        UuDeviceReportForm form = isCompany ? UdkInterface.getCompanyForm(device, start, end)
                : UdkInterface.getPersonalForm(device, start, end);
        if (form != null) {
            try {
                DBMulManager.cleanUuDbData();
                new DBManager<UuSummaryData>(mContext, UuSummaryData.class).insert(form.getSummaryDataList());
                new DBManager<UuDetailData>(mContext, UuDetailData.class).insert(form.getDetailDataList());
            } catch (Exception e) {
                ZKLog.e(TAG, "store report form", e);
                return null;
            }
        }
        return form;
    }
}
