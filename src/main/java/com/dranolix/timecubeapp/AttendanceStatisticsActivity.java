/*
 * Shows this month's attendance figures as donut charts, either for the signed-in employee or for
 * the whole company. onCreate binds the views and starts the personal query. Each query method
 * first checks its cached list and queries only when that list is empty. Its callback fills fields
 * and lists, then calls a chart builder that wraps them in a DountChartView and places it in a
 * layout. The personal view has a total chart (worked against exception hours) and a detail chart
 * (hours per category), the company view has one chart of counts per category, and the right
 * header button switches views through mIsUseAdmin.
 */
package com.dranolix.timecubeapp;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranolix.android.api.attendance.meta.ZKAttendanceSummary;
import com.dranolix.android.api.attendance.meta.ZKTime5AllAtt;
import com.dranolix.android.api.attendance.meta.ZKTime5AllTotal;
import com.dranolix.android.api.attendance.meta.ZKTime5MyAtt;
import com.dranolix.android.api.attendance.meta.ZKTime5MyTotal;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.services.StatisticsService;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.widget.view.DountChartView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xclcharts.chart.PieData;
import org.xclcharts.renderer.XEnum;

/**
 * Registers itself as the slice-touch listener of the detail and company charts.
 */
public class AttendanceStatisticsActivity extends BaseActivity implements DountChartView.IDountChartTouchListener {

    /**
     * Tags set on each chart view, one value per chart kind, so a view can be told apart by
     * getTag().
     */
    public static final int ATT_SATTISTIC_TOTAL = 1001;
    public static final int ATT_SATTISTIC_DETAIL = 1002;
    public static final int ATT_SATTISTIC_ADMIN = 1003;

    /**
     * Defaults kept until a query callback overwrites them; only getAttStatistics assigns the day
     * counts, while both personal queries assign the hour values.
     */
    private int workDays = 20;
    private double workHours = 150;
    private int standardDays = 23;
    private double standardHours = 206;

    /**
     * Hours outside normal work, taken from the monthly summary and drawn as the orange slice of
     * the total chart; it stays 0 until the personal query returns.
     */
    private double excepptionsHours = 0;

    /**
     * Running sums that the detail and company builders recompute on each build and use as the
     * denominator of slice percentages.
     */
    private double totalExceptionNum, totalExceptionHours;
    private long totalPersons;

    /**
     * The cached strings let a view that is shown again restore its header texts without a new
     * query.
     */
    private TextView mAttendanceMonthActual, mAttendanceMonthActualText;
    private TextView mStandard;
    private String mStandHourAndDay, mActualHourAndDay;

    private String mCompanyTotalPerson, mMonthActAttStatus;
    private TextView mSubTitle;

    /**
     * Containers the chart builders fill; switching views only hides them, so their charts survive
     * a switch.
     */
    LinearLayout mTotalLayout, mDetailLayout, mAdminLayout;

    public int getLayoutId() {
        return R.layout.activity_attendance_statistics;
    }

    /**
     * initView has to run before the query, because the query method changes visibility on the
     * layout fields it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.title_activity_attendance_statistics), getString(R.string.title_activity_main));
        setRightLayout("");
        // The icon names the view a tap will switch to; mIsUseAdmin starts false, so the personal
        // view is shown first.
        setRightImg(R.drawable.nav_ico_switch_admin);

        initView();

        getZKTime5MyAttStatistics();

    }

    public void initView() {

        mAttendanceMonthActual = (TextView) findViewById(R.id.attendance_month_actual);
        mAttendanceMonthActualText = (TextView) findViewById(R.id.attendance_month_actual_text);
        mStandard = (TextView) findViewById(R.id.standard);
        mSubTitle = (TextView) findViewById(R.id.sub_title);

        mTotalLayout = (LinearLayout) findViewById(R.id.attendace_month_total_layout);
        mDetailLayout = (LinearLayout) findViewById(R.id.attendance_personnal_detail_layout);

        mAdminLayout = (LinearLayout) findViewById(R.id.attendance_admin_layout);
    }

    /**
     * Alternative personal query keyed by a month string and ids, with days and hours returned in
     * params.
     */
    private void getAttStatistics() {
        mTotalLayout.setVisibility(View.VISIBLE);
        mDetailLayout.setVisibility(View.VISIBLE);

        mSubTitle.setVisibility(View.VISIBLE);
        mAdminLayout.setVisibility(View.GONE);

        // A non-empty list means data was loaded earlier, so only the cached header texts are
        // restored.
        if (mAttSatlist != null && mAttSatlist.size() > 0) {
            mAttendanceMonthActual.setText(mActualHourAndDay);
            mStandard.setText(mStandHourAndDay);

        } else {
            final Calendar calendar = Calendar.getInstance();

            calendar.set(Calendar.DAY_OF_MONTH, 1);
            long startTime = calendar.getTimeInMillis();
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            long endTime = calendar.getTimeInMillis();
            try {
                StatisticsService.getInstance().queryPersonalAttStatistics(getApplicationContext(), "201508", UserService.empId,
                        UserService.companyId, new QueryListCallback<ZKAttendanceSummary>() {
                            @Override
                            public void done(Map<String, Object> params, List<ZKAttendanceSummary> list, IZKException exception) {

                                if (exception == null) {

                                    if (params != null) {
                                        // The params values are cast to Integer and unboxed, so a
                                        // missing key throws a NullPointerException inside the
                                        // callback; hours widen to double.
                                        workDays = (Integer) params.get("workDays");
                                        workHours = (Integer) params.get("workHours");

                                        standardDays = (Integer) params.get("standardDays");
                                        standardHours = (Integer) params.get("standardHours");

                                        createAttendanceStatisticsTotalChart();

                                    }

                                    // On an error or an empty list nothing changes and no message
                                    // is shown.
                                    if (list != null && list.size() > 0) {

                                        mAttSatlist = list;

                                        createAttendanceStatisticsDetailChart();
                                    }
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Default personal view, fed by the monthly summary service and called from onCreate and from
     * the header toggle.
     */
    private void getZKTime5MyAttStatistics() {
        mTotalLayout.setVisibility(View.VISIBLE);
        mDetailLayout.setVisibility(View.VISIBLE);

        mSubTitle.setVisibility(View.VISIBLE);
        mAdminLayout.setVisibility(View.GONE);

        // The company chart builder hides this label, so it is shown again here.
        mAttendanceMonthActualText.setVisibility(View.VISIBLE);

        // The charts built earlier still sit in mTotalLayout and mDetailLayout, so making the
        // layouts visible brings them back.
        if (mAttSatlist != null && mAttSatlist.size() > 0) {
            mAttendanceMonthActual.setText(mActualHourAndDay);
            mStandard.setText(mStandHourAndDay);

        } else {
            final Calendar calendar = Calendar.getInstance();
            // Builds year plus two-digit month; Calendar.MONTH is 0-based, so index 2 gives "03".
            String yearMonth = String.format("%d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
            try {
                // The callback cancels this dialog before it checks for an error, so the dialog
                // closes on failure too.
                ZKCustomDialogUtils.show(this, 0);
                StatisticsService.getInstance().queryZKTime5MyAttSum(getApplicationContext(), UserService.jobNumber, yearMonth,
                        UserService.empId, UserService.companyId, new OperateCallback() {

                            @Override
                            public void done(Map<String, Object> params, IZKException exception) {
                                ZKCustomDialogUtils.cancel();
                                if (exception == null) {
                                    // The myStatistics block runs before myTotal, so
                                    // excepptionsHours is already set when
                                    // createAttendanceStatisticsTotalChart reads it.
                                    if (params != null && params.containsKey("myStatistics")) {
                                        ZKTime5MyAtt statistics = (ZKTime5MyAtt) params.get("myStatistics");

                                        excepptionsHours = statistics.count();
                                        // Appends to mAttSatlist, which was empty when this branch
                                        // was taken.
                                        convertMyAttToList(statistics);
                                        createAttendanceStatisticsDetailChart();

                                    }
                                    if (params != null && params.containsKey("myTotal")) {
                                        ZKTime5MyTotal total = (ZKTime5MyTotal) params.get("myTotal");

                                        if (total != null) {
                                            // Converts minutes to hours with one decimal: 125
                                            // minutes is 2.0833 hours, times 10 is 20.833, rounded
                                            // to 21, divided by 10 is 2.1.
                                            workHours = (Math.round((total.getRealMins() / 60.0) * 10)) / 10.0;
                                            // Same one-decimal rounding as the line above; 12360
                                            // minutes gives 206.0 hours.
                                            standardHours = (Math.round((total.getNormalMins() / 60.0) * 10)) / 10.0;
                                            createAttendanceStatisticsTotalChart();
                                        }

                                    }
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds one summary per category with a positive number of minutes, converted to hours; zero
     * categories are skipped, so a month without exceptions leaves the list empty and a null
     * argument adds nothing. The type codes index the detail chart's colorArray: 4 leave, 2
     * absence, 6 early leave, 1 late, 7 trip, 3 overtime. The order of the checks sets the slice
     * order.
     */
    public void convertMyAttToList(ZKTime5MyAtt attstatistics) {
        if (attstatistics != null) {
            if (attstatistics.getTotalLeaveMins() > 0.00) {
                BigDecimal data1 = new BigDecimal(attstatistics.getTotalLeaveMins() / 60.0);
                // Minutes become hours to one decimal, halves rounded up: 95 minutes is 1.58333
                // hours, which becomes 1.6. The BigDecimal is built from the exact binary double,
                // so a value just under .x5 rounds down.
                double value = data1.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                addMyList(getResources().getString(R.string.prompt_ask_for_leave), 4, value);
            }
            if (attstatistics.getAbsenceMins() > 0.00) {
                BigDecimal data1 = new BigDecimal(attstatistics.getAbsenceMins() / 60.0);
                double value = data1.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                addMyList(getResources().getString(R.string.prompt_absent), 2, value);
            }
            if (attstatistics.getEarlyOutMins() > 0.00) {
                BigDecimal data1 = new BigDecimal(attstatistics.getEarlyOutMins() / 60.0);
                double value = data1.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                addMyList(getResources().getString(R.string.prompt_earlyleave), 6, value);
            }
            if (attstatistics.getLateInMins() > 0.00) {
                BigDecimal data1 = new BigDecimal(attstatistics.getLateInMins() / 60.0);
                double value = data1.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                addMyList(getResources().getString(R.string.prompt_late), 1, value);
            }
            if (attstatistics.getTripMins() > 0.00) {
                BigDecimal data1 = new BigDecimal(attstatistics.getTripMins() / 60.0);
                double value = data1.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                addMyList(getResources().getString(R.string.prompt_field_out), 7, value);
            }
            if (attstatistics.getTotalOtMins() > 0.00) {
                BigDecimal data1 = new BigDecimal(attstatistics.getTotalOtMins() / 60.0);
                double value = data1.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                addMyList(getResources().getString(R.string.prompt_over_time), 3, value);
            }

        }
    }

    /**
     * Appends without rounding; callers round to one decimal first.
     */
    public void addMyList(String name, int type, double value) {
        ZKAttendanceSummary summary = new ZKAttendanceSummary();
        summary.setName(name);
        summary.setType(type);
        summary.setValue(value);
        mAttSatlist.add(summary);
    }

    /**
     * Company view fed by a time-range query, which hides every personal container and shows only
     * the admin layout.
     */
    private void getAllAttStatistics() {
        mTotalLayout.setVisibility(View.GONE);
        mDetailLayout.setVisibility(View.GONE);

        mSubTitle.setVisibility(View.GONE);
        mAdminLayout.setVisibility(View.VISIBLE);

        if (mAttSatAllList != null && mAttSatAllList.size() > 0) {
            mAttendanceMonthActual.setText(mMonthActAttStatus);
            mStandard.setText(mCompanyTotalPerson);
        }else{
            final Calendar calendar = Calendar.getInstance();

            // The Calendar keeps the current clock time, so startTime is this time of day on the
            // 1st and endTime the same time on the last day, the 30th in a 30-day month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            long startTime = calendar.getTimeInMillis();
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            long endTime = calendar.getTimeInMillis();
            try {
                StatisticsService.getInstance().queryAllAttStatistics(getApplicationContext(),
                        UserService.companyId, startTime, endTime, new QueryListCallback<ZKAttendanceSummary>() {
                            @Override
                            public void done(Map<String, Object> params, List<ZKAttendanceSummary> list, IZKException exception) {

                                if (exception == null) {
                                    if (params != null) {
                                        // The headcount comes back as an Integer under this key
                                        // and widens to long.
                                        totalPersons = (Integer) params.get("totoalPersons");
                                    }

                                    // Replaces the cached list with whatever the service returned,
                                    // then rebuilds the chart.
                                    mAttSatAllList = list;
                                    createAttendanceStatisticsAdminChart();
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Company view fed by the monthly summary service; the header toggle calls it.
     */
    private void getZKTime5AllAttStatistics() {
        mTotalLayout.setVisibility(View.GONE);
        mDetailLayout.setVisibility(View.GONE);

        mSubTitle.setVisibility(View.GONE);
        mAdminLayout.setVisibility(View.VISIBLE);

        if (mAttSatAllList != null && mAttSatAllList.size() > 0) {
            mAttendanceMonthActual.setText(mMonthActAttStatus);
            mStandard.setText(mCompanyTotalPerson);
        }else{
            final Calendar calendar = Calendar.getInstance();
            String yearMonth = String.format("%d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
            try {
                ZKCustomDialogUtils.show(this, 0);
                StatisticsService.getInstance().queryZKTime5AllAttSum(getApplicationContext(), yearMonth,
                        UserService.companyId, new OperateCallback() {

                            @Override
                            public void done(Map<String, Object> params, IZKException exception) {
                                ZKCustomDialogUtils.cancel();
                                if (exception == null) {
                                    // Headcount is read before the per-category data, so the admin
                                    // chart's header text includes the new total.
                                    if (params != null && params.containsKey("allTotal")) {
                                        ZKTime5AllTotal total = (ZKTime5AllTotal) params.get("allTotal");
                                        totalPersons = total.getTotoalPersons(); //当月全公司人数
                                    }
                                    if (params != null && params.containsKey("allStatistics")) {
                                        ZKTime5AllAtt statistics = (ZKTime5AllAtt) params.get("allStatistics");

                                        convertAllAttToList(statistics);
                                        createAttendanceStatisticsAdminChart();
                                    }
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Works on occurrence counts, not minutes, with the same type codes as the personal
     * conversion; outside work takes type 7, which picks R.color.field_sign. Only positive counts
     * produce an entry, and the entries append to mAttSatAllList.
     */
    public void convertAllAttToList(ZKTime5AllAtt attstatistics) {
        if (attstatistics != null) {
            if (attstatistics.getTotalLeaveTimes() > 0) {
                double value = attstatistics.getTotalLeaveTimes();
                addAllList(getResources().getString(R.string.prompt_ask_for_leave), 4, value);
            }
            if (attstatistics.getAbsenceTimes() > 0) {
                double value = attstatistics.getAbsenceTimes();
                addAllList(getResources().getString(R.string.prompt_absent), 2, value);
            }
            if (attstatistics.getEarlyOutTimes() > 0) {
                double value = attstatistics.getEarlyOutTimes();
                addAllList(getResources().getString(R.string.prompt_earlyleave), 6, value);
            }
            if (attstatistics.getLateInTimes() > 0) {
                double value = attstatistics.getLateInTimes();
                addAllList(getResources().getString(R.string.prompt_late), 1, value);
            }
            if (attstatistics.getOutSideTimes() > 0) {
                double value = attstatistics.getOutSideTimes();
                addAllList(getResources().getString(R.string.prompt_field_out), 7, value);
            }
            if (attstatistics.getTotalOtTimes() > 0) {
                double value = attstatistics.getTotalOtTimes();
                addAllList(getResources().getString(R.string.prompt_over_time), 3, value);
            }
        }
    }

    public void addAllList(String name, int type, double value) {
        // Half-up with scale 0, so counts become whole numbers: 2.5 becomes 3.
        BigDecimal data1 = new BigDecimal(value);
        double pt = data1.setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
        ZKAttendanceSummary summary = new ZKAttendanceSummary();
        summary.setName(name);
        summary.setType(type);
        summary.setValue(pt);
        mAttSatAllList.add(summary);
    }

    /**
     * Builds the two-slice chart of worked against exception hours and caches the header texts.
     * The hours are doubles, so 206 standard hours shows as "206.0" followed by the hour string.
     */
    public void createAttendanceStatisticsTotalChart() {

        double pt1, pt2;

        mStandHourAndDay = standardHours + getResources().getString(R.string.hour);
        mActualHourAndDay = workHours + getResources().getString(R.string.hour);

        mAttendanceMonthActual.setText(mActualHourAndDay);
        mStandard.setText(mStandHourAndDay);

        LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        DountChartView mDountChart = new DountChartView(this);
        mDountChart.setTag(ATT_SATTISTIC_TOTAL);

        LinkedList<PieData> dountData = new LinkedList<PieData>();

        // Splits actual against exception hours into percentages summing to 100. For 150 worked
        // and 10 exception hours that is 93.75 and 6.25. If both are 0, both are 0.
        pt1 = excepptionsHours + workHours == 0 ? 0 : (workHours / ((excepptionsHours + workHours) * 1.0)) * 100;
        pt2 = excepptionsHours + workHours == 0 ? 0 : (excepptionsHours / ((excepptionsHours + workHours) * 1.0)) * 100;

        // Each slice label is its hour value plus the hour string, and its size is the percentage
        // computed above.
        dountData.add(new PieData("", workHours + getResources().getString(R.string.hour), pt1, getResources().getColor(R.color.lightGreen)));
        dountData.add(new PieData("", excepptionsHours + getResources().getString(R.string.hour), pt2, getResources().getColor(R.color.approval_orange)));
        mDountChart.setlPieData(dountData);
        mDountChart.getChart().setInitialAngle(360f);

        mDountChart.getChart().getLabelPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_10));
        mDountChart.getChart().getLabelPaint().setColor(Color.BLACK);
        mDountChart.getChart().setLabelStyle(XEnum.SliceLabelStyle.OUTSIDE);  //标签的显示位置：扇区外部

        mDountChart.getChart().setInnerRadius(Config.INNER_DOUNT_RADIO); //空心
        mDountChart.initView();

        // Clearing first makes a rebuild replace the old chart instead of stacking a second one.
        mTotalLayout.removeAllViews();
        mTotalLayout.addView(mDountChart, mParam);
    }

    /**
     * Draws one slice per mAttSatlist entry, sized by its share of the summed hours. With late 1.5
     * and absent 4.5 the total is 6.0 and the slices are 25 and 75 percent. An empty list gives no
     * slices, because both loops skip.
     */
    public void createAttendanceStatisticsDetailChart() {
        LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        DountChartView mDountChart = new DountChartView(this);

        mDountChart.setTag(ATT_SATTISTIC_DETAIL);
        mDountChart.setmIDountChartTouchListener(this);

        // Indexed by the summary type, so the type must be 0 to 7; type 1 is late and type 7 is
        // field_sign.
        int[] colorArray = {R.color.normal_signin, R.color.late, R.color.absent, R.color.overwork,
                R.color.time_off, R.color.business_trip, R.color.early, R.color.field_sign};

        totalExceptionHours = 0;

        for (int i = 0; i < mAttSatlist.size(); i++) {
            totalExceptionHours = totalExceptionHours + mAttSatlist.get(i).getValue();
        }
        // Rounding the sum to one decimal removes floating drift: 0.1 plus 0.2 sums to
        // 0.30000000000000004 and is shown as 0.3.
        BigDecimal data1 = new BigDecimal(totalExceptionHours);
        totalExceptionHours = data1.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

        LinkedList<PieData> dountData = new LinkedList<PieData>();

        for (int i = 0; i < mAttSatlist.size(); i++) {

            ZKAttendanceSummary statistics = mAttSatlist.get(i);

            double pt = (statistics.getValue() / (totalExceptionHours * 1.0)) * 100;

            // The label joins name, value and hour string with no separator.
            dountData.add(new PieData(statistics.getName(), statistics.getName() + statistics.getValue() + getResources().getString(R.string.hour), pt, getResources().getColor(colorArray[statistics.getType()])));
        }

        mDountChart.setlPieData(dountData);
        // Total exception hours appear in the hole of the donut.
        mDountChart.getChart().setCenterText(totalExceptionHours + getResources().getString(R.string.hour));
        mDountChart.getChart().getLabelPaint().setColor(Color.WHITE);
        mDountChart.getChart().getCenterTextPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_12));
        mDountChart.getChart().getLabelPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_12));
        mDountChart.getChart().getLabelPaint().setTextAlign(Paint.Align.RIGHT);

        mDountChart.getChart().setLabelStyle(XEnum.SliceLabelStyle.INSIDE);
        mDountChart.getChart().setInnerRadius(Config.INNER_DOUNT_RADIO); //空心
        mDountChart.getChart().ActiveListenItemClick();//开启监听
        mDountChart.getChart().showClikedFocus();

        mDountChart.getChart().getPlotLegend().hide();

        mDountChart.initView();

        mDetailLayout.removeAllViews();
        mDetailLayout.addView(mDountChart, mParam);
    }

    /**
     * Shared between query callbacks, converters and chart builders; a non-empty list is what the
     * query methods take as already loaded.
     */
    List<ZKAttendanceSummary> mAttSatlist = new ArrayList<ZKAttendanceSummary>();
     List<ZKAttendanceSummary> mAttSatAllList = new ArrayList<ZKAttendanceSummary>();

    /**
     * True while the company view is shown; onClick flips it after calling the matching query
     * method.
     */
    private boolean mIsUseAdmin = false;

    /**
     * Always updates the header texts, hiding the actual-hours label, but builds a chart only when
     * mAttSatAllList has entries. For counts of 3 late and 1 absent the total is 4, the slices are
     * 75 and 25 percent, and the int casts show "3" rather than "3.0".
     */
    public void createAttendanceStatisticsAdminChart() {

        mCompanyTotalPerson = getResources().getString(R.string.company_total) + totalPersons + getResources().getString(R.string.prompt_person);
        mMonthActAttStatus = getResources().getString(R.string.month_actual_attendance_status);
        mAttendanceMonthActual.setText(mMonthActAttStatus);
        mAttendanceMonthActualText.setVisibility(View.GONE);
        mStandard.setText(mCompanyTotalPerson);

        Log.d("mAttSatAllList", "mAttSatAllList=" + mAttSatAllList.size());
        if (mAttSatAllList != null && mAttSatAllList.size() > 0) {

            LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            DountChartView mDountChart = new DountChartView(this);

            mDountChart.setTag(ATT_SATTISTIC_ADMIN);
            mDountChart.setmIDountChartTouchListener(this);

            // Same type-indexed colors as the detail chart plus a ninth entry.
            int[] colorArray = {R.color.normal_signin, R.color.late, R.color.absent, R.color.overwork,
                    R.color.time_off, R.color.business_trip, R.color.early, R.color.field_sign, R.color.field_out};

            // Counts are already whole numbers from addAllList, so no rounding is needed here.
            totalExceptionNum = 0;

            for (int i = 0; i < mAttSatAllList.size(); i++) {
                totalExceptionNum = totalExceptionNum + mAttSatAllList.get(i).getValue();
            }
            Log.d("mAttSatAllList", "mAttSatAllList totalExceptionNum=" + totalExceptionNum);
            LinkedList<PieData> dountData = new LinkedList<PieData>();

            for (int i = 0; i < mAttSatAllList.size(); i++) {

                ZKAttendanceSummary statistics = mAttSatAllList.get(i);
                Log.d("mAttSatAllList", "mAttSatAllList value=" + statistics.getValue());
                double pt = (statistics.getValue() / (totalExceptionNum * 1.0)) * 100;

                dountData.add(new PieData(statistics.getName(), statistics.getName() + (int) statistics.getValue() + getResources().getString(R.string.num), pt, getResources().getColor(colorArray[statistics.getType()])));
            }

            mDountChart.setlPieData(dountData);

            mDountChart.getChart().setCenterText((int) totalExceptionNum + getResources().getString(R.string.num));
            mDountChart.getChart().getLabelPaint().setColor(Color.WHITE);
            mDountChart.getChart().getCenterTextPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_14));
            mDountChart.getChart().getLabelPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_12));
            mDountChart.getChart().getLabelPaint().setTextAlign(Paint.Align.RIGHT);

            mDountChart.getChart().setLabelStyle(XEnum.SliceLabelStyle.INSIDE);

            mDountChart.getChart().setInnerRadius(Config.INNER_DOUNT_RADIO); //空心
            mDountChart.getChart().ActiveListenItemClick();//开启监听
            mDountChart.getChart().showClikedFocus();

            mDountChart.getChart().getPlotLegend().hide();

            mDountChart.initView();

            // Unlike the personal builders, this appends to mAdminLayout without clearing it, so
            // each build adds another chart view.
            mAdminLayout.addView(mDountChart, mParam);
        }
    }

    /**
     * Receives slice touches from the detail and company charts; the body is empty, so a touch
     * changes nothing in this activity.
     */
    @Override
    public void onDountChartTouch(int type, int position) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // super.onClick runs first, so the base class sees every click before these cases.
        switch (v.getId()) {

            case R.id.left_layout:
                finish();
                break;

            // Switching back reaches a query method whose cached list is usually non-empty, so the
            // stored texts are restored without a new request.
            case R.id.right_layout:
                if (!mIsUseAdmin) {
                    getZKTime5AllAttStatistics();
                    mIsUseAdmin = true;
                    setRightImg(R.drawable.nav_ico_switch_user);
                } else {
                    getZKTime5MyAttStatistics();
                    mIsUseAdmin = false;
                    setRightImg(R.drawable.nav_ico_switch_admin);
                }
                break;
            default:
                break;
        }

    }
}
