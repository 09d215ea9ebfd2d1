/*
 * Draws a ring chart itself, taking only settings from the library chart object: start angle,
 * inner radius fraction, label style, centre text, paints, legend visibility and click flags.
 * onDraw first measures the legend to reserve its width, sizes the ring to the area left, draws
 * each slice with a positive percentage as a thick arc with its label, then the centre text, then
 * the legend. The centre and radius saved while drawing are what sliceAt uses to map a touch back
 * to a slice index, so hit-testing matches the last draw.
 */
package com.quanetia.android.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.xclcharts.chart.DountChart;
import org.xclcharts.chart.PieData;
import org.xclcharts.renderer.XEnum;

import java.util.LinkedList;

/**
 * Donut chart: one ring segment per PieData (its percentage of the circle, its colour), the
 * slice labels inside or outside the ring, the centre text, and a legend of the non-empty keys
 * on the right unless hidden. Touching a slice (after ActiveListenItemClick) reports
 * (tag, slice index) to the listener.
 */
public class DountChartView extends View {

    public interface IDountChartTouchListener {
        void onDountChartTouch(int tag, int position);
    }

    private final DountChart mChart = new DountChart();
    private LinkedList<PieData> mPieData = new LinkedList<PieData>();
    private IDountChartTouchListener mIDountChartTouchListener;
    /**
     * Index into mPieData of the last tapped slice, -1 for none; reset whenever the data is
     * replaced.
     */
    private int mSelected = -1;

    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * Written by onDraw and read by sliceAt, so taps are matched against the geometry of the last
     * draw.
     */
    private float mCx, mCy, mRadius;

    public DountChartView(Context context) {
        super(context);
        float sp = getResources().getDisplayMetrics().scaledDensity;
        mChart.getLabelPaint().setTextSize(12 * sp);
        mChart.getCenterTextPaint().setTextSize(16 * sp);
        mLegendPaint.setTextSize(12 * sp);
        mLegendPaint.setColor(Color.DKGRAY);
        mSlicePaint.setStyle(Paint.Style.STROKE);
    }

    public DountChart getChart() {
        return mChart;
    }

    /**
     * Keeps the caller's list itself, so changes made to it later show on the next draw.
     */
    public void setlPieData(LinkedList<PieData> data) {
        mPieData = data;
        mSelected = -1;
        invalidate();
    }

    public void setmIDountChartTouchListener(IDountChartTouchListener listener) {
        mIDountChartTouchListener = listener;
    }

    /** Applies the settings made on getChart(). */
    public void initView() {
        // Only requests a redraw; onDraw reads the chart's settings each time.
        invalidate();
    }

    /** Ring starting at 12 o'clock, labels inside, no legend, with the given centre text. */
    public void setDefaultStyle(LinkedList<PieData> data, String centerText) {
        setlPieData(data);
        // Canvas angles grow clockwise from 3 o'clock, so 270 degrees is 12 o'clock.
        mChart.setInitialAngle(270f);
        // The hole's radius is 60% of the ring's outer radius.
        mChart.setInnerRadius(0.6f);
        mChart.setLabelStyle(XEnum.SliceLabelStyle.INSIDE);
        mChart.setCenterText(centerText);
        mChart.getPlotLegend().hide();
        initView();
    }

    private static boolean hasArea(PieData d) {
        return d.getPercentage() > 0;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The first pass only measures, so the ring's area leaves out the legend column.
        float legendWidth = drawLegend(canvas, false);
        float areaW = getWidth() - getPaddingLeft() - getPaddingRight() - legendWidth;
        float areaH = getHeight() - getPaddingTop() - getPaddingBottom();
        boolean outside = mChart.getLabelStyle() == XEnum.SliceLabelStyle.OUTSIDE;
        // Outside labels need room, so the ring uses 70% of the half-side instead of 90%; e.g. a
        // 300x200 area gives radius 90 with inside labels or 70 with outside ones.
        mRadius = Math.min(areaW, areaH) / 2 * (outside ? 0.7f : 0.9f);
        mCx = getPaddingLeft() + areaW / 2;
        mCy = getPaddingTop() + areaH / 2;
        float inner = mRadius * mChart.getInnerRadius();
        // A selected slice grows outward by 8% of the radius when click focus is on.
        float focus = mRadius * 0.08f;
        Paint labelPaint = mChart.getLabelPaint();

        float start = mChart.getInitialAngle();
        for (int i = 0; i < mPieData.size(); i++) {
            PieData d = mPieData.get(i);
            if (!hasArea(d)) {
                continue;
            }
            // 3.6 degrees per percent, e.g. 25% sweeps 90 degrees; the ring closes only when the
            // percentages sum to 100.
            float sweep = (float) (d.getPercentage() * 3.6);
            float outer = mRadius + (mChart.isClickedFocus() && i == mSelected ? focus : 0);
            // A stroke centred on the mid radius, as wide as outer minus inner, fills the band;
            // e.g. outer 90 and inner 54 give mid 72 and width 36.
            float mid = (outer + inner) / 2;
            mOval.set(mCx - mid, mCy - mid, mCx + mid, mCy + mid);
            mSlicePaint.setColor(d.getSliceColor());
            mSlicePaint.setStrokeWidth(outer - inner);
            canvas.drawArc(mOval, start, sweep, false, mSlicePaint);

            if (!isEmpty(d.getLabel())) {
                double angle = Math.toRadians(start + sweep / 2);
                // Inside labels sit at the band's middle; outside ones half a text size beyond the
                // outer edge, both at the slice's middle angle.
                float r = outside ? outer + labelPaint.getTextSize() / 2 : mid;
                float x = mCx + (float) (Math.cos(angle) * r);
                float y = mCy + (float) (Math.sin(angle) * r);
                if (outside && labelPaint.getTextAlign() == Paint.Align.CENTER) {
                    // For centred text, pushes an outside label half its width further left or
                    // right, away from the ring.
                    x += Math.signum(Math.cos(angle)) * labelPaint.measureText(d.getLabel()) / 2;
                }
                // Subtracting the averaged ascent and descent centres the text vertically on y.
                canvas.drawText(d.getLabel(), x, y - (labelPaint.ascent() + labelPaint.descent()) / 2, labelPaint);
            }
            // Skipped slices never advance the angle, the same rule sliceAt follows.
            start += sweep;
        }

        String center = mChart.getCenterText();
        if (!isEmpty(center)) {
            Paint p = mChart.getCenterTextPaint();
            canvas.drawText(center, mCx, mCy - (p.ascent() + p.descent()) / 2, p);
        }
        // The second pass draws the legend, now centred on the mCy just computed.
        drawLegend(canvas, true);
    }

    /** Legend column at the right edge: a colour swatch and the key per slice. Returns its width. */
    private float drawLegend(Canvas canvas, boolean draw) {
        if (!mChart.getPlotLegend().isShown()) {
            return 0;
        }
        // The legend's text size is its unit for swatch size, spacing and row height.
        float size = mLegendPaint.getTextSize();
        float textWidth = 0;
        int rows = 0;
        for (PieData d : mPieData) {
            if (!isEmpty(d.getKey())) {
                textWidth = Math.max(textWidth, mLegendPaint.measureText(d.getKey()));
                rows++;
            }
        }
        if (rows == 0) {
            return 0;
        }
        // Widest key plus 2.5 text sizes for the swatch and gaps; e.g. 12 px text and a 60 px key
        // give 90 px.
        float width = textWidth + size * 2.5f;
        if (draw) {
            float left = getWidth() - getPaddingRight() - width + size / 2;
            // Rows are 1.6 text sizes apart, and the block is centred on the ring's centre.
            float y = mCy - rows * size * 1.6f / 2;
            Paint swatch = new Paint();
            for (PieData d : mPieData) {
                if (isEmpty(d.getKey())) {
                    continue;
                }
                swatch.setColor(d.getSliceColor());
                canvas.drawRect(left, y + size * 0.3f, left + size, y + size * 1.3f, swatch);
                canvas.drawText(d.getKey(), left + size * 1.5f, y + size * 1.1f, mLegendPaint);
                y += size * 1.6f;
            }
        }
        return width;
    }

    /** Index of the slice under (x, y), or -1. */
    private int sliceAt(float x, float y) {
        double dist = Math.hypot(x - mCx, y - mCy);
        // Accepts touches from the inner radius to 8% past the outer radius, which also covers a
        // focused slice's grown edge.
        if (dist < mRadius * mChart.getInnerRadius() || dist > mRadius * 1.08f) {
            return -1;
        }
        // atan2 in screen coordinates gives degrees clockwise from 3 o'clock; subtracting the
        // start angle and wrapping into 0..360 measures from the first slice, e.g. straight below
        // centre is 90, minus 270 gives -180, wrapped to 180.
        double angle = Math.toDegrees(Math.atan2(y - mCy, x - mCx)) - mChart.getInitialAngle();
        angle = ((angle % 360) + 360) % 360;
        double end = 0;
        // Adds up the same sweeps as onDraw; an angle past the last slice, when the percentages
        // sum below 100, returns -1.
        for (int i = 0; i < mPieData.size(); i++) {
            PieData d = mPieData.get(i);
            if (hasArea(d)) {
                end += d.getPercentage() * 3.6;
                if (angle < end) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With item clicks off, touches get the default View handling.
        if (!mChart.isListenItemClick()) {
            return super.onTouchEvent(event);
        }
        // Only the release point is tested; where the press began is not checked.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = sliceAt(event.getX(), event.getY());
            if (index >= 0) {
                mSelected = index;
                invalidate();
                if (mIDountChartTouchListener != null) {
                    // The view's tag is cast to Integer and passed as the chart's identifier, so
                    // callers set an Integer tag before turning on item clicks.
                    mIDountChartTouchListener.onDountChartTouch((Integer) getTag(), index);
                }
            }
        }
        // Consumes every event while listening, so the UP reaches this view.
        return true;
    }
}
