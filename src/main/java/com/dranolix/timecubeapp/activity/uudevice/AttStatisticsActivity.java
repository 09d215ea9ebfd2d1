/*
 * Shows attendance statistics as a donut chart above a list of anomaly types, for either the
 * signed-in person or the whole company, and for either last month or this month. The data comes
 * from one of two sources: a UU device report built by UUReportFormAsyncTask, or a cloud query
 * through StatisticsService. Three flags, isUuDevice, isComTotal and isLastMonth, are changed by
 * onClick and loadPrivilege, and refreshData then picks one of four loaders from them. Each
 * loader's callback converts the result into summary items, draws the chart as the list header,
 * refreshes the adapter and fills the overview text.
 */
package com.dranolix.timecubeapp.activity.uudevice;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.android.api.attendance.meta.ZKAttendanceSummary;
import com.dranolix.android.api.attendance.meta.ZKTime5AllAtt;
import com.dranolix.android.api.attendance.meta.ZKTime5AllTotal;
import com.dranolix.android.api.attendance.meta.ZKTime5MyAtt;
import com.dranolix.android.api.attendance.meta.ZKTime5MyTotal;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.database.UuSummaryData;
import com.dranolix.timecubeapp.models.UuDeviceReportForm;
import com.dranolix.timecubeapp.services.StatisticsService;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.task.UUReportFormAsyncTask;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.flurry.DataAnalyticsHelper;
import com.quanetia.android.tool.ZKLog;
import com.quanetia.android.tool.ZKTool;
import com.quanetia.android.widget.view.DountChartView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xclcharts.chart.PieData;

/**
 * 考勤统计
 *
 */
public class AttStatisticsActivity extends BaseActivity implements
        View.OnClickListener {

    private static final String TAG = "AttStatisticsActivity";

    private LinearLayout mUuOverViewLayout;
    private LinearLayout mZKTimeOverViewLayout;

    private LinearLayout mNullDataLayout;
    private LinearLayout mOverviewLayout;

    private ImageView mSummaryImg;
    private TextView mMonth;
    private TextView mUuInfo1;
    private TextView mUuInfo2;
    private TextView mDeviceInfo;

    private TextView mZkTInfo1;
    private TextView mZkTInfo2;
    private AttStatusAdapter mAttStatusAdapter;

    private Context mContext;

    private boolean isUuDevice;//在设备上获取
    private boolean isLastMonth;//上个月/本月

    /**
     * Personal chart slices, one per anomaly type with a positive value, holding hours rounded to
     * one decimal; cleared and rebuilt by convertMyAttToList.
     */
    List<ZKAttendanceSummary> mAttSatList = new ArrayList<ZKAttendanceSummary>();
    /**
     * Company chart slices holding whole occurrence counts rather than hours; cleared and rebuilt
     * by convertAllAttToList.
     */
    List<ZKAttendanceSummary> mAttSatAllList = new ArrayList<ZKAttendanceSummary>();

    private boolean isComTotal = false;//公司统计，仅当前月，仅限管理员

    /**
     * After a convert call, at most one of mMyAtt and mAllAtt is non-null; both are handed to
     * AttUserDetailActivity, which receives the one that matches isComTotal.
     */
    private ZKTime5MyAtt mMyAtt;
    private ZKTime5AllAtt mAllAtt;

    /**
     * Set on any list tap and cleared in onResume, so it is true only between a tap and the next
     * resume.
     */
    private boolean isJump2Next = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_att_statistics;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();
        // The starting source comes from the device-mode check; onCreate always starts on last
        // month in personal scope.
        isUuDevice = UuDeviceBusiness.isDeviceMode();
        isLastMonth = true;
        isComTotal = false;
        refreshData();
        setIsShowWarnText(false);//阻塞警告框
        loadPrivilege(isUuDevice);
    }

    private void initView() {
        setTitleAndReturnText(getString(R.string.title_activity_attendance_statistics),
                getString(R.string.title_activity_main));
        setRightLayout("");
        setRightImg(R.drawable.nav_ico_switch_admin);

        mUuOverViewLayout = (LinearLayout) findViewById(R.id.uuDevice_overView_info);
        mZKTimeOverViewLayout = (LinearLayout) findViewById(R.id.ZkTime_overView_info);

        mDeviceInfo = (TextView) findViewById(R.id.att_device_name);
        mNullDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        mUuInfo1 = (TextView) findViewById(R.id.att_real_time);
        mUuInfo2 = (TextView) findViewById(R.id.att_std_time);

        mZkTInfo1 = (TextView) findViewById(R.id.att_zkt5_real_time);
        mZkTInfo2 = (TextView) findViewById(R.id.att_zkt5_std_time);

        findViewById(R.id.att_data_cloud).setOnClickListener(this);
        findViewById(R.id.att_data_device).setOnClickListener(this);

        mSummaryImg = (ImageView) findViewById(R.id.att_summary_img);
        mMonth = (TextView) findViewById(R.id.att_month_switch);
        mMonth.setOnClickListener(this);
        // Built in code and added as the list header, so it occupies list position 0 and holds
        // whichever chart setHeader last put in it.
        mOverviewLayout = new LinearLayout(mContext);
        mOverviewLayout.setBackgroundColor(getResources().getColor(R.color.general_background));
        mAttStatusAdapter = new AttStatusAdapter(mContext);
        ListView lv = (ListView) findViewById(R.id.attendance_overview_listView);
        lv.addHeaderView(mOverviewLayout);
        lv.setAdapter(mAttStatusAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                isJump2Next = true;
                // position 0 is the chart header
                if (pos != 0) {
                    // The header shifts every row by one, so list position 3 maps to adapter item
                    // 2.
                    AberrantAttData aberrantAttData = (AberrantAttData) mAttStatusAdapter.getItem(pos - 1);
                    if (aberrantAttData != null) {
                        DataAnalyticsHelper.logEvent(isComTotal
                                        ? "\u8003\u52e4\u7edf\u8ba1-\u4ece\u8bbe\u5907\u83b7\u53d6-\u516c\u53f8\u8be6\u60c5"
                                        : "\u8003\u52e4\u7edf\u8ba1-\u4ece\u8bbe\u5907\u83b7\u53d6-\u4e2a\u4eba\u8be6\u60c5",
                                true);

                        // Device mode and cloud mode open the detail screen through different
                        // entry points; only the cloud one also gets isLastMonth.
                        if (isUuDevice) {
                            AttUserDetailActivity.startUuMode(mContext, aberrantAttData.getType(),
                                    isComTotal, mAllAtt, mMyAtt);
                        } else {
                            AttUserDetailActivity.startZK5Mode(mContext, aberrantAttData.getType(),
                                    isComTotal, isLastMonth, mAllAtt, mMyAtt);
                        }
                    }
                }
            }
        });

    }

    /**
     * Builds the personal list in a fixed order: leave, absence, early out, late in, trip,
     * overtime, punch-card error. addMyList drops types whose minutes are zero or less, so they
     * get no chart slice.
     */
    public void convertMyAttToList(ZKTime5MyAtt att) {
        mMyAtt = att;
        mAllAtt = null;
        mAttSatList.clear();
        if (att != null) {
            addMyList(AberrantAttData.TYPE_ASK_LEAVE, att.getTotalLeaveMins());

            addMyList(AberrantAttData.TYPE_ABSENT, att.getAbsenceMins());

            addMyList(AberrantAttData.TYPE_EARLY_OUT, att.getEarlyOutMins());

            addMyList(AberrantAttData.TYPE_LATE_IN, att.getLateInMins());

            addMyList(AberrantAttData.TYPE_ON_TRIP, att.getTripMins());

            addMyList(AberrantAttData.TYPE_OT, att.getTotalOtMins());

            addMyList(AberrantAttData.TYPE_PUNCH_CARD_ERROR, att.getPunchCardErrorMins());

        }
    }

    /**
     * Builds the company list in the same type order as convertMyAttToList, but from occurrence
     * counts instead of minutes.
     */
    public void convertAllAttToList(ZKTime5AllAtt allAtt) {
        mMyAtt = null;
        mAllAtt = allAtt;
        mAttSatAllList.clear();
        if (allAtt != null) {
            addTotalList(AberrantAttData.TYPE_ASK_LEAVE, allAtt.getTotalLeaveTimes());

            addTotalList(AberrantAttData.TYPE_ABSENT, allAtt.getAbsenceTimes());

            addTotalList(AberrantAttData.TYPE_EARLY_OUT, allAtt.getEarlyOutTimes());

            addTotalList(AberrantAttData.TYPE_LATE_IN, allAtt.getLateInTimes());

            addTotalList(AberrantAttData.TYPE_ON_TRIP, allAtt.getOutSideTimes());

            addTotalList(AberrantAttData.TYPE_OT, allAtt.getTotalOtTimes());

            addTotalList(AberrantAttData.TYPE_PUNCH_CARD_ERROR, allAtt.getPunchCardErrorTimes());

        }
    }

    /**
     * Turns minutes into hours, half up to one decimal: 95 minutes gives 1.583, stored as 1.6.
     * Negative and zero inputs are skipped.
     */
    public void addMyList(int type, double val) {
        if (val <= 0) {
            return;
        }
        // minutes to hours, one decimal place
        double data = new BigDecimal(val / 60).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        ZKAttendanceSummary as = new ZKAttendanceSummary();
        // The display name comes from the string resource that AberrantAttData maps to the type.
        as.setName(getString(AberrantAttData.getTypeName(type)));
        as.setType(type);
        as.setValue(data);
        mAttSatList.add(as);
    }

    public void addTotalList(int type, long val) {
        if (val > 0) {
            ZKAttendanceSummary as = new ZKAttendanceSummary();
            as.setName(getString(AberrantAttData.getTypeName(type)));
            as.setType(type);
            // Scale 0 on a long leaves the count unchanged, so 3 is stored as 3.0.
            as.setValue(new BigDecimal(val).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
            mAttSatAllList.add(as);
        }
    }


    /**
     * Must run after convertMyAttToList, because it reads mAttSatList. Slices 1.6 h and 2.4 h give
     * a total of 4.0 and shares of 40 and 60 percent.
     */
    public void createAttendanceStatisticsDetailChart() {
        DountChartView chart = new DountChartView(this);

        double valSum = 0;
        for (int i = 0; i < mAttSatList.size(); i++) {
            valSum += mAttSatList.get(i).getValue();
        }
        // The summed hours are rounded again to one decimal because adding doubles can leave tails
        // such as 0.30000000000000004.
        valSum = new BigDecimal(valSum).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        LinkedList<PieData> lPieData = new LinkedList<PieData>();
        for (int i = 0; i < mAttSatList.size(); i++) {
            ZKAttendanceSummary item = mAttSatList.get(i);
            double val = item.getValue();
            // Each slice is a percentage of the rounded total. With an empty list this loop never
            // runs and the centre label shows 0.0.
            double per = val / (1.0 * valSum) * 100d;
            lPieData.add(new PieData(item.getName(), "", per,
                    AberrantAttData.getColor(item.getType())));
        }
        // The centre label is the total followed by the hour unit string, for example 4.0 plus the
        // unit.
        chart.setDefaultStyle(lPieData, valSum + getString(R.string.hour));

        setHeader(chart);
    }

    /**
     * Company version of the chart: 3 late-ins and 2 absences sum to 5.0, giving 60 and 40 percent
     * slices.
     */
    public void createAttendanceStatisticsAdminChart() {
        Log.d("mAttSatAllList", "mAttSatAllList=" + mAttSatAllList.size());
        if (mAttSatAllList == null) {
            return;
        }
        DountChartView chart = new DountChartView(this);
        double valSum = 0;
        for (int i = 0; i < mAttSatAllList.size(); i++) {
            valSum += mAttSatAllList.get(i).getValue();
        }

        Log.d("mAttSatAllList", "mAttSatAllList totalExceptionNum=" + valSum);
        LinkedList<PieData> lPieData = new LinkedList<PieData>();
        for (int i = 0; i < mAttSatAllList.size(); i++) {
            ZKAttendanceSummary item = mAttSatAllList.get(i);
            Log.d("mAttSatAllList", "mAttSatAllList value=" + item.getValue());
            double val = item.getValue();
            double per = val / (1.0 * valSum) * 100d;
            lPieData.add(new PieData(item.getName(), "", per,
                    AberrantAttData.getColor(item.getType())));
        }
        // The count total is cast to int so the label reads 5 plus the count unit, not 5.0.
        chart.setDefaultStyle(lPieData, (int) valSum + getString(R.string.num));

        setHeader(chart);
    }

    /**
     * The header holds one chart at a time, 260 dp tall with 5 dp above and below, converted to
     * pixels for the screen density.
     */
    private void setHeader(DountChartView chart) {
        Log.d(TAG, "setHeader");
        LinearLayout.LayoutParams chartLy = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ZKTool.dip2px(mContext, 260));
        chartLy.setMargins(0, ZKTool.dip2px(mContext, 5), 0, ZKTool.dip2px(mContext, 5));

        // Clearing first keeps charts from stacking up in the header when data is reloaded.
        mOverviewLayout.removeAllViews();
        mOverviewLayout.addView(chart, chartLy);

        // Redraws the list so the new header and any adapter change appear together.
        mAttStatusAdapter.notifyDataSetChanged();
    }

    /**
     * The isLastMonth parameter shadows the field, and callers pass the field. The third task
     * argument is false here and true in getUuDeviceComData.
     */
    public void getUuDeviceData(boolean isLastMonth) {
        new UUReportFormAsyncTask(mContext, isLastMonth, false) {
            @Override
            protected void onPostExecute(UuDeviceReportForm data) {
                super.onPostExecute(data);
                // onPostExecute runs on the UI thread, so views can be changed directly. A null
                // form only shows the no-data layout and leaves the old chart and list in place.
                if (data == null) {
                    ZKLog.d(TAG, "onPostExecute: null data");
                    mNullDataLayout.setVisibility(View.VISIBLE);
                } else {
                    mNullDataLayout.setVisibility(View.GONE);
                    // The device report's detail rows are turned into the same ZKTime5MyAtt type
                    // the cloud query returns, so the same chart and adapter code handles both
                    // sources.
                    ZKTime5MyAtt att = UuDeviceBusiness.transformForm(data
                            .getDetailDataList());
                    convertMyAttToList(att);
                    createAttendanceStatisticsDetailChart();
                    upDateUuInfo(data.getUuSummaryData(), isComTotal);
                    mAttStatusAdapter.refresh(att);
                }
            }
        }.execute();
    }

    public void getUuDeviceComData(boolean isLastMonth) {
        new UUReportFormAsyncTask(mContext, isLastMonth, true) {
            @Override
            protected void onPostExecute(UuDeviceReportForm data) {
                super.onPostExecute(data);
                if (data == null) {
                    mNullDataLayout.setVisibility(View.VISIBLE);
                    // The summary image is shown only after company device data loads; a null
                    // result keeps it hidden.
                    refreshSummary(true);
                } else {
                    mNullDataLayout.setVisibility(View.GONE);
                    ZKTime5AllAtt allAtt = UuDeviceBusiness
                            .transformFormTimes(data.getDetailDataList());
                    convertAllAttToList(allAtt);
                    createAttendanceStatisticsAdminChart();
                    upDateUuInfo(data.getUuSummaryData(), isComTotal);
                    mAttStatusAdapter.refresh(allAtt);
                    refreshSummary(false);
                }
            }
        }.execute();
    }

    /**
     * Personal cloud query. formName is the year and month chosen by isLastMonth. The progress
     * dialog opened here is closed first thing in the callback.
     */
    private void getZKTime5MyAttStatistics() {
        ZKLog.d(TAG, "getZKTime5MyAttStatistics: start");
        switchUIMode(false);
        String formName = ZKTools.getYearAndMonth(isLastMonth);
        try {
            ZKCustomDialogUtils.show(this, 0);
            StatisticsService.getInstance().queryZKTime5MyAttSum(getApplicationContext(), UserService.jobNumber, formName, UserService.empId, UserService.companyId, new OperateCallback() {

                @Override
                public void done(Map<String, Object> result, IZKException e) {
                    ZKLog.d(TAG, "done");
                    ZKCustomDialogUtils.cancel();
                    if (e == null) {
                        // A result without "myStatistics" leaves the chart, the list and the
                        // no-data layout as they were.
                        if (result != null && result.containsKey("myStatistics")) {
                            mMyAtt = (ZKTime5MyAtt) result.get("myStatistics");
                            ZKLog.d(TAG, mMyAtt.toString());
                            convertMyAttToList(mMyAtt);
                            createAttendanceStatisticsDetailChart();
                            mAttStatusAdapter.refresh(mMyAtt);
                            mNullDataLayout.setVisibility(View.GONE);
                        }
                        if (result != null && result.containsKey("myTotal")) {
                            ZKTime5MyTotal myTotal = (ZKTime5MyTotal) result.get("myTotal");
                            if (myTotal != null) {
                                ZKLog.d(TAG, myTotal.toString());
                                // Minutes are rounded to tenths of an hour: 125 minutes gives
                                // 2.083, times 10 rounds to 21, times 0.1 gives about 2.1, and it
                                // is later shown as "2.10".
                                double realHours = Math.round(myTotal.getRealMins() / 60D * 10) * 0.1;
                                double normalHours = Math.round(myTotal.getNormalMins() / 60D * 10) * 0.1;
                                upDateZKT5Info(realHours, normalHours, 0);
                            }
                        }
                    } else {
                        // Any callback error shows the no-data layout, whether or not older data
                        // is still on screen.
                        mNullDataLayout.setVisibility(View.VISIBLE);
                        ZKLog.d(TAG, "done: e!=null");
                        ZKLog.d(TAG, "done: " + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while the request is being started are only printed.
            e.printStackTrace();
        }
    }

    /**
     * Company cloud query. The person count and the chart come from separate result keys, and
     * either one can be present without the other.
     */
    private void getZKTime5AllAttStatistics() {
        ZKLog.d(TAG, "getZKTime5AllAttStatistics: start");
        switchUIMode(false);
        String formName = ZKTools.getYearAndMonth(isLastMonth);

        try {
            ZKCustomDialogUtils.show(this, 0);
            StatisticsService.getInstance().queryZKTime5AllAttSum(getApplicationContext(), formName, UserService.companyId, new OperateCallback() {

                @Override
                public void done(Map<String, Object> result, IZKException e) {
                    ZKCustomDialogUtils.cancel();
                    if (e == null) {
                        if (result != null && result.containsKey("allTotal")) {
                            ZKTime5AllTotal allTotal = (ZKTime5AllTotal) result.get("allTotal");
                            ZKLog.d(TAG, allTotal.toString());
                            // The person count is cast to int. The two hour values are passed as 0
                            // because the company branch of upDateZKT5Info does not use them.
                            int totalMan = (int) allTotal.getTotoalPersons();
                            upDateZKT5Info(0, 0, totalMan);
                        }
                        if (result != null && result.containsKey("allStatistics")) {
                            mAllAtt = (ZKTime5AllAtt) result.get("allStatistics");
                            ZKLog.d(TAG, mAllAtt.toString());
                            convertAllAttToList(mAllAtt);
                            createAttendanceStatisticsAdminChart();
                            mAttStatusAdapter.refresh(mAllAtt);
                            mNullDataLayout.setVisibility(View.GONE);
                        }
                    } else {
                        mNullDataLayout.setVisibility(View.VISIBLE);
                        ZKLog.d(TAG, "done: e!=null");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the device overview: the device line shows the current device's SSID, and the two info
     * lines show either company headcount and report dates or personal real and standard time.
     */
    private void upDateUuInfo(UuSummaryData uuSummaryData, boolean isComTotal) {
        String device;
        device = getString(R.string.uu_currentDevice);
        device = device.replace("(device)", UuDeviceBusiness.getCurrentDevice()
                .getSSID());
        mDeviceInfo.setText(device);
        if (isComTotal) {
            String comMan;
            comMan = getString(R.string.uu_comManCount);
            // Each string resource carries a placeholder such as "(people)", "(hour)" or "(day)"
            // that is replaced by plain text substitution.
            comMan = comMan.replace("(people)", uuSummaryData.getCmpEmpNum()
                    + "");
            mUuInfo1.setText(comMan);
            String timeRange;
            timeRange = getString(R.string.uu_formDate)
                    + uuSummaryData.getRepStartDate()
                    + "-"
                    + uuSummaryData.getRepEndDate();
            mUuInfo2.setText(timeRange);
        } else {
            String realTime;
            realTime = getString(R.string.uu_real_time);
            realTime = realTime.replace("(hour)",
                    parseTime2Hour(uuSummaryData.getRealWorkHour())
            ).replace("(day)", uuSummaryData.getRealAttDay() + "");
            mUuInfo1.setText(realTime);
            String stdTime;
            stdTime = getString(R.string.uu_std_time);
            stdTime = stdTime.replace("(hour)",
                    parseTime2Hour(uuSummaryData.getStdWorkHour())
            ).replace("(day)", uuSummaryData.getStdAttDay() + "");
            mUuInfo2.setText(stdTime);
        }
    }

    /**
     * In company scope info1 and info2 are ignored: the first line shows a month label picked by
     * isLastMonth, and the second shows totalPersons.
     */
    private void upDateZKT5Info(double info1, double info2, int totalPersons) {
        if (isComTotal) {
            mZkTInfo1.setText(isLastMonth ? R.string.last_month_attendance_status : R.string.month_actual_attendance_status);
            String info2Str;
            info2Str = getString(R.string.uu_com_man_count);
            info2Str = info2Str.replace("(people)", totalPersons + "");
            mZkTInfo2.setText(info2Str);
        } else {
            String info1Str;
            info1Str = getString(R.string.uu_real_hour);
            // String.format uses the default locale, so some locales show a comma as the decimal
            // separator.
            info1Str = info1Str.replace("(hour)", String.format("%.2f", info1));
            mZkTInfo1.setText(info1Str);
            String info2Str;
            info2Str = getString(R.string.uu_std_hour);
            info2Str = info2Str.replace("(hour)", String.format("%.2f", info2));
            mZkTInfo2.setText(info2Str);
        }
    }

    // "hh:mm" to hours
    private String parseTime2Hour(String time) {
        // Expects at least two colon-separated integer parts. Fewer parts, or parts that are not
        // numbers, throw.
        String[] arr = time.split(":");
        int hour = Integer.parseInt(arr[0]);
        int min = Integer.parseInt(arr[1]);
        if (min == 0) {
            return hour + "";
        } else {
            // "8:30" gives 8.5 and "7:20" gives 7.333, shown as "7.3"; when the minutes are zero,
            // as in "8:00", the hour is shown alone as "8".
            return String.format("%.1f", hour + min / 60D);
        }
    }

    /**
     * Exactly one of the two overview blocks is visible: the device block when true, the cloud
     * block when false.
     */
    private void switchUIMode(boolean isUuDevice) {
        mUuOverViewLayout.setVisibility(isUuDevice ? View.VISIBLE : View.GONE);
        mZKTimeOverViewLayout.setVisibility(isUuDevice ? View.GONE
                : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the cases below only cover ids this screen
        // handles itself.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dialog_button_left:
                ZKCustomDialogUtils.cancel();
                break;
            case R.id.dialog_button_right:
                ZKCustomDialogUtils.cancel();
                // Leaves the custom dialog and opens the system Wi-Fi screen through
                // UuDeviceBusiness.
                UuDeviceBusiness.jump2SysWifi(mContext);
                break;
            case R.id.left_layout:
                finish();
                break;
            case R.id.att_data_cloud:
                DataAnalyticsHelper.logEvent("\u8003\u52e4\u7edf\u8ba1-\u4ece\u4e91\u7aef\u83b7\u53d6", true);

                // Switching source keeps isComTotal for a manager (loadPrivilege clears it for
                // anyone else), but always goes back to last month.
                isUuDevice = false;
                isLastMonth = true;
                loadPrivilege(false);
                refreshData();
                showWarnText(isUuDevice);
                break;
            case R.id.att_data_device:
                DataAnalyticsHelper.logEvent("\u8003\u52e4\u7edf\u8ba1-\u4ece\u8bbe\u5907\u83b7\u53d6", true);

                // loadPrivilege(true) only updates the switch icon from the current isComTotal and
                // does not clear it, so a company view carries over into device mode.
                loadPrivilege(true);
                isUuDevice = true;
                isLastMonth = true;
                refreshData();
                showWarnText(isUuDevice);
                break;
            case R.id.att_summary_img:
                AttSummaryActivity.start(mContext);
                break;
            case R.id.att_month_switch:
                // Company device reports only cover the current month, so the month toggle is
                // refused with a toast; refreshData also hides the month label in that mode.
                if (isUuDevice && isComTotal) {
                    ZKLog.d(TAG, "com form only can get this month");
                    ZKTools.toastShow(R.string.onlyLastMonthCom);
                    break;
                }
                isLastMonth = !isLastMonth;
                refreshData();
                break;
            case R.id.right_layout:
                // Toggling scope swaps the icon, and refreshData reloads with the same source and
                // month.
                isComTotal = !isComTotal;
                setRightImg(isComTotal ? R.drawable.nav_ico_switch_user : R.drawable.nav_ico_switch_admin);
                refreshData();
                break;
        }
    }

    /**
     * In device mode it only syncs the icon. In cloud mode it shows or hides the scope switch
     * based on UserService.roleReviewerId.
     */
    private void loadPrivilege(boolean isUuDevice) {
        if (isUuDevice) {
            setRightImg(isComTotal ? R.drawable.nav_ico_switch_user : R.drawable.nav_ico_switch_admin);
            return;
        } else {
            ZKLog.d(TAG, "loadPrivilege: " + UserService.roleReviewerId);
            if (UserService.roleReviewerId == 14) { // If is manager, show right Layout
                setRightLayoutVisibility(View.VISIBLE);
            } else {
                setRightLayoutVisibility(View.GONE);
                // Forces personal scope for anyone without the switch, so a company view left over
                // from device mode is dropped.
                isComTotal = false;
            }
        }
    }

    /**
     * The single reload point: it updates the source tags and overview block, resets the month
     * label and summary image, then starts exactly one of the four loaders chosen by isUuDevice
     * and isComTotal.
     */
    private void refreshData() {
        ZKLog.d(TAG, "refreshData: isComTotal--" + isComTotal);
        ZKLog.d(TAG, "refreshData: isUuDevice--" + isUuDevice);
        ZKLog.d(TAG, "refreshData: isLastMonth--" + isLastMonth);
        findViewById(R.id.att_data_device_tag).setVisibility(isUuDevice ? View.VISIBLE : View.GONE);
        findViewById(R.id.att_data_cloud_tag).setVisibility(isUuDevice ? View.GONE : View.VISIBLE);

        switchUIMode(isUuDevice);

        // Shows the month label and hides the summary image before loading, so a leftover state
        // from the previous mode is not visible while the new data loads.
        refreshMonth(false);
        refreshSummary(true);
        if (isUuDevice) {
            if (isComTotal) {
                ZKLog.d(TAG, "refreshData: 1");
                DataAnalyticsHelper.logEvent("\u8003\u52e4\u7edf\u8ba1-\u4ece\u8bbe\u5907\u83b7\u53d6-\u516c\u53f8", true);

                // Hides the month label again only for company device data, which has no month
                // choice.
                refreshMonth(true);
                getUuDeviceComData(isLastMonth);
            } else {
                ZKLog.d(TAG, "refreshData: 2");
                DataAnalyticsHelper.logEvent("\u8003\u52e4\u7edf\u8ba1-\u4ece\u8bbe\u5907\u83b7\u53d6-\u4e2a\u4eba", true);

                getUuDeviceData(isLastMonth);
            }
        } else {
            if (isComTotal) {
                ZKLog.d(TAG, "refreshData: 3");
                DataAnalyticsHelper.logEvent("\u8003\u52e4\u7edf\u8ba1-\u4ece\u4e91\u7aef\u83b7\u53d6-\u516c\u53f8", true);
                getZKTime5AllAttStatistics();
            } else {
                DataAnalyticsHelper.logEvent("\u8003\u52e4\u7edf\u8ba1-\u4ece\u4e91\u7aef\u83b7\u53d6-\u4e2a\u4eba", true);
                ZKLog.d(TAG, "refreshData: 4");
                getZKTime5MyAttStatistics();
            }
        }
    }

    /**
     * The label text follows isLastMonth even when the label is hidden.
     */
    private void refreshMonth(boolean isCom) {
        mMonth.setText(isLastMonth ? R.string.lastMonth : R.string.thisMonth);
        mMonth.setVisibility(isCom ? View.GONE : View.VISIBLE);
    }

    /**
     * A true argument hides the summary image; only a successful company device load passes false.
     */
    private void refreshSummary(boolean isNull) {
        mSummaryImg.setVisibility(isNull ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        ZKLog.d(TAG, "onResume: ");
        super.onResume();
        // Clears the tap flag when coming back from the detail screen or any other screen.
        isJump2Next = false;
    }
}
