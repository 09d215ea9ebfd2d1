// Stand-in for XCL-Charts' DountChart: holds the donut's settings; DountChartView draws it.
package org.xclcharts.chart;

import android.graphics.Color;
import android.graphics.Paint;

import org.xclcharts.renderer.XEnum;

public class DountChart {

    /** The legend (slice colour + key); shown unless hidden. */
    public static class PlotLegend {
        private boolean mShown = true;

        public void hide() {
            mShown = false;
        }

        public boolean isShown() {
            return mShown;
        }
    }

    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PlotLegend mPlotLegend = new PlotLegend();
    private float mInitialAngle;
    private float mInnerRadius = 0.5f;
    private XEnum.SliceLabelStyle mLabelStyle = XEnum.SliceLabelStyle.INSIDE;
    private boolean mListenItemClick;
    private boolean mClickedFocus;
    private String mCenterText;

    public DountChart() {
        mLabelPaint.setColor(Color.BLACK);
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        mCenterTextPaint.setColor(Color.BLACK);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Degrees, clockwise from 3 o'clock, where the first slice starts. */
    public void setInitialAngle(float angle) {
        mInitialAngle = angle;
    }

    public float getInitialAngle() {
        return mInitialAngle;
    }

    public Paint getLabelPaint() {
        return mLabelPaint;
    }

    public void setLabelStyle(XEnum.SliceLabelStyle style) {
        mLabelStyle = style;
    }

    public XEnum.SliceLabelStyle getLabelStyle() {
        return mLabelStyle;
    }

    /** Radius of the hole as a ratio (0..1) of the outer radius. */
    public void setInnerRadius(float ratio) {
        mInnerRadius = ratio;
    }

    public float getInnerRadius() {
        return mInnerRadius;
    }

    /** Makes touches on slices reach the chart's listener. */
    public void ActiveListenItemClick() {
        mListenItemClick = true;
    }

    public boolean isListenItemClick() {
        return mListenItemClick;
    }

    /** Draws the touched slice pulled out. */
    public void showClikedFocus() {
        mClickedFocus = true;
    }

    public boolean isClickedFocus() {
        return mClickedFocus;
    }

    public void setCenterText(String text) {
        mCenterText = text;
    }

    public String getCenterText() {
        return mCenterText;
    }

    public Paint getCenterTextPaint() {
        return mCenterTextPaint;
    }

    public PlotLegend getPlotLegend() {
        return mPlotLegend;
    }
}
