/*
 * Builds achartengine views for attendance screens through one eagerly created instance. The pie
 * chart gets one slice per ZKAttendanceSummary, coloured from R.array.exception_colors. The
 * doughnut chart draws two fixed values. The weekly bar chart sorts ZKWeekdayWorkHour entries by
 * date with workHourComparator, then plots hours per day after a month label. Each builder makes
 * its own series and renderers, adding every value and its renderer in the same order.
 */
package com.dranolix.timecubeapp.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.dranolix.android.api.attendance.meta.ZKAttendanceSummary;
import com.dranolix.android.api.attendance.meta.ZKWeekdayWorkHour;
import com.dranolix.timecubeapp.R;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 统计图工具类
 */
public class ChartUtil {
    private static ChartUtil ourInstance = new ChartUtil();

    public static ChartUtil getInstance() {
        return ourInstance;
    }

    private ChartUtil() {
    }

    /**
     * Orders entries by ascending date using comparisons instead of subtraction, so the int result
     * cannot overflow. Because it is a non-static inner class, it can only be created through a
     * ChartUtil instance.
     */
    public class workHourComparator implements Comparator<ZKWeekdayWorkHour> {
        @Override
        public int compare(ZKWeekdayWorkHour z1, ZKWeekdayWorkHour z2) {
            int i = 0;
            if (z1.getDate() < z2.getDate())
                i = -1;
            else if (z1.getDate() == z2.getDate())
                i = 0;
            else if (z1.getDate() > z2.getDate())
                i = 1;
            return i;
        }
    }

    /**
     * 饼状图
     */
    public GraphicalView getPieChartView(Context context, List<ZKAttendanceSummary> list) {
        // The list must not be longer than this array, because slice i takes colors[i] and an
        // extra entry throws ArrayIndexOutOfBoundsException. An empty list gives a chart with no
        // slices.
        int[] colors = context.getResources().getIntArray(R.array.exception_colors);
        int size = list.size();
        CategorySeries distributionSeries = new CategorySeries("Vehicles Chart");
        DefaultRenderer defaultRenderer = new DefaultRenderer();
        for (int i = 0; i < size; i++) {
            distributionSeries.add(list.get(i).getName(), list.get(i).getValue());
            final SimpleSeriesRenderer r = new SimpleSeriesRenderer();
            r.setColor(colors[i]);
            r.setChartValuesFormat(NumberFormat.getNumberInstance());
            defaultRenderer.addSeriesRenderer(r);
        }
        defaultRenderer.setShowLabels(true);
        defaultRenderer.setLabelsColor(Color.BLACK);
        defaultRenderer.setLabelsTextSize(20);
        defaultRenderer.setBackgroundColor(Color.TRANSPARENT);
        defaultRenderer.setPanEnabled(false);
        defaultRenderer.setScale(1f);
        defaultRenderer.setInScroll(true);
        defaultRenderer.setStartAngle(90);

        defaultRenderer.setShowLegend(false);
        defaultRenderer.setDisplayValues(true);
        defaultRenderer.setClickEnabled(true);
        defaultRenderer.setSelectableBuffer(100);

        return ChartFactory.getPieChartView(context, distributionSeries, defaultRenderer);
    }

    /**
     * 甜甜圈统计图
     */
    public GraphicalView getDoughnutChartView(Context context) {
        // The chart always shows these two values, labelled "15h" and "10h" by the %.0f format.
        // The first renderer uses the normal colour and the second the exception colour, in that
        // order.
        double[] values = {15, 10};
        String[] legend = {String.format("%.0fh", values[0]), String.format("%.0fh", values[1])};
        MultipleCategorySeries multipleSeries = new MultipleCategorySeries("Vehicles Chart");
        multipleSeries.add(legend, values);

        DefaultRenderer renderer = new DefaultRenderer();

        final SimpleSeriesRenderer r1 = new SimpleSeriesRenderer();
        r1.setColor(context.getResources().getColor(R.color.attendance_normal_start));
        r1.setChartValuesFormat(NumberFormat.getNumberInstance());
        renderer.addSeriesRenderer(r1);

        final SimpleSeriesRenderer r2 = new SimpleSeriesRenderer();
        r2.setColor(context.getResources().getColor(R.color.attendance_exception_start));
        r2.setChartValuesFormat(NumberFormat.getNumberInstance());
        renderer.addSeriesRenderer(r2);

        renderer.setShowLabels(true);
        renderer.setLabelsColor(Color.BLACK);
        renderer.setLabelsTextSize(20);
        renderer.setBackgroundColor(Color.TRANSPARENT);
        renderer.setPanEnabled(false);
        renderer.setScale(1.2f);
        renderer.setInScroll(true);
        renderer.setShowLegend(false);
        renderer.setDisplayValues(true);
        renderer.setClickEnabled(true);
        renderer.setSelectableBuffer(10);

        return ChartFactory.getDoughnutChartView(context, multipleSeries, renderer);
    }

    /**
     * 周视图条形统计图
     */
    public GraphicalView getWeeklyBarChart(Context context, List<ZKWeekdayWorkHour> datas, int stdH) {

        // Sorts the caller's list in place, and the block below also inserts an entry into it, so
        // the caller sees both changes.
        Collections.sort(datas, new workHourComparator());

        XYSeries xySeries = new XYSeries("Work Hours");
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        renderer.setGradientEnabled(true);
        renderer.setGradientStart(0, context.getResources().getColor(R.color.attendance_normal_start));    // 起始颜色
        renderer.setGradientStop(10, context.getResources().getColor(R.color.attendance_normal_stop));  // 结束颜色
        renderer.setFillPoints(true);
        renderer.setLineWidth(1);
        renderer.setDisplayChartValues(false);

        XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
        multiRenderer.setXLabels(0); // X 轴不显示任何数据，默认为前面的数据
        multiRenderer.setZoomButtonsVisible(false); // 是否显示放大缩小按钮
        multiRenderer.setShowLegend(false); // 是否显示图例

        multiRenderer.setAxesColor(context.getResources().getColor(R.color.transparent)); // 边框颜色
        multiRenderer.setXLabelsColor(context.getResources().getColor(R.color.bg_gray)); // X 轴 数字颜色
        multiRenderer.setYLabelsColor(0, context.getResources().getColor(R.color.bg_gray)); // Y 轴 数字颜色
        multiRenderer.setLabelsTextSize(context.getResources().getDimension(R.dimen.text_size_10)); // 数字大小
        multiRenderer.setXLabelsAlign(Paint.Align.CENTER); // X 轴数字刻度对齐位置
        multiRenderer.setXLabelsAlign(Paint.Align.CENTER); // X 轴分类名显示位置
        multiRenderer.setYAxisAlign(Paint.Align.CENTER, 0); // Y 轴数字刻度对齐位置
        multiRenderer.setApplyBackgroundColor(true); // 设置为可以重置背景色
        multiRenderer.setBackgroundColor(Color.WHITE); // 背景色
        multiRenderer.setMarginsColor(Color.WHITE); // 边框颜色
        multiRenderer.setMargins(new int[]{10, 30, 0, 30}); // top, left, bottom, right 设置图表四周边框的宽度
        multiRenderer.setPanEnabled(false); // 是否可以平移
        multiRenderer.setClickEnabled(true); // 是否可以点击
        multiRenderer.setBarSpacing(5); // 两个柱状图之间的距离
        multiRenderer.setBarWidth(context.getResources().getDimension(R.dimen.bar_width)); // 单个柱状图宽度
        // From -1 to 7 there is room for the month label at -1 and seven daily bars at 0 to 6. Any
        // further entries fall outside the visible range.
        multiRenderer.setXAxisMin(-1);
        multiRenderer.setXAxisMax(7); // 最大的X坐标

        // With setYAxisMin(0) below, the visible range is fixed at 0 to 14 hours, whatever the
        // data holds.
        multiRenderer.setYAxisMax(14.0d); // 最大 Y 坐标
        multiRenderer.setYLabels(2); // Y 轴上显示数字的个数,总个数为setYLabels+1
        multiRenderer.setYLabelsAlign(Paint.Align.CENTER); // 数字刻度显示的位置
        multiRenderer.setYAxisMin(0); // 最小 Y坐标
        multiRenderer.setShowGrid(true); // 是否显示网格

        String month = ""; // xText
        if (datas != null) {
            // An empty list skips the insertion and the loop adds nothing, so the chart has no
            // bars or labels.
            if (datas.size() > 0) {
                // A zero-minute copy of the earliest date is inserted at index 0 to hold the month
                // label. Calendar.MONTH counts from zero, hence the +1.
                long startTime = datas.get(0).getDate();
                ZKWeekdayWorkHour weekdayWorkHour = new ZKWeekdayWorkHour();
                weekdayWorkHour.setDate(startTime);
                weekdayWorkHour.setWorkMins(0);
                datas.add(0, weekdayWorkHour);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startTime);
                int currentIntMonth = calendar.get(Calendar.MONTH) + 1;
                month = currentIntMonth + context.getResources().getString(R.string.month);
            }
            // Entry i is plotted at x = i - 1. With three sorted days, the month label sits at -1
            // with value 0 and the days at 0, 1 and 2. Each day is labelled with its day of the
            // month plus R.string.date_day, and its height is work minutes divided by 60.
            for (int i = 0; i < datas.size(); i++) {
                if (i == 0) {
                    multiRenderer.addXTextLabel(i - 1, month);
                    xySeries.add(i - 1, 0);
                } else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(datas.get(i).getDate());
                    int currentIntDate = calendar.get(Calendar.DATE);
                    multiRenderer.addXTextLabel(i - 1, currentIntDate + context.getString(R.string.date_day));
                    xySeries.add(i - 1, datas.get(i).getWorkMins() / 60);
                }
            }
        }

        // 添加要显示的数据
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(xySeries);
        // 设置显示渲染的图形样式, 多次调用以添加多个系列，Add multiple series renderers
        multiRenderer.addSeriesRenderer(renderer);
        // 生成柱状图
        return ChartFactory.getBarChartView(context, dataset, multiRenderer, BarChart.Type.DEFAULT);
    }

}
