// Stand-in for AChartEngine's DefaultRenderer: chart-wide look; the stand-in view takes no touch input.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
    private final List<SimpleSeriesRenderer> mRenderers = new ArrayList<>();
    private boolean mShowLabels = true;
    private int mLabelsColor = Color.LTGRAY;
    private float mLabelsTextSize = 10;
    private int mBackgroundColor = Color.BLACK;
    private boolean mApplyBackgroundColor;
    private float mScale = 1;
    private float mStartAngle;
    private boolean mDisplayValues;
    private int mAxesColor = Color.LTGRAY;
    private int[] mMargins = {20, 30, 10, 20};
    private int mMarginsColor = Color.TRANSPARENT;
    private boolean mShowGrid;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        mRenderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return mRenderers.size();
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return mRenderers.get(index);
    }

    public boolean isShowLabels() {
        return mShowLabels;
    }

    public void setShowLabels(boolean show) {
        mShowLabels = show;
    }

    public int getLabelsColor() {
        return mLabelsColor;
    }

    public void setLabelsColor(int color) {
        mLabelsColor = color;
    }

    public float getLabelsTextSize() {
        return mLabelsTextSize;
    }

    public void setLabelsTextSize(float size) {
        mLabelsTextSize = size;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public boolean isApplyBackgroundColor() {
        return mApplyBackgroundColor;
    }

    public void setApplyBackgroundColor(boolean apply) {
        mApplyBackgroundColor = apply;
    }

    public float getScale() {
        return mScale;
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public float getStartAngle() {
        return mStartAngle;
    }

    public void setStartAngle(float angle) {
        mStartAngle = angle;
    }

    public boolean isDisplayValues() {
        return mDisplayValues;
    }

    public void setDisplayValues(boolean display) {
        mDisplayValues = display;
    }

    public int getAxesColor() {
        return mAxesColor;
    }

    public void setAxesColor(int color) {
        mAxesColor = color;
    }

    // top, left, bottom, right
    public int[] getMargins() {
        return mMargins;
    }

    public void setMargins(int[] margins) {
        mMargins = margins;
    }

    public int getMarginsColor() {
        return mMarginsColor;
    }

    public void setMarginsColor(int color) {
        mMarginsColor = color;
    }

    public boolean isShowGrid() {
        return mShowGrid;
    }

    public void setShowGrid(boolean show) {
        mShowGrid = show;
    }

    // No legend is drawn.
    public void setShowLegend(boolean show) {
    }

    // The view is not interactive: no pan, zoom, scroll handling or clicks.
    public void setPanEnabled(boolean enabled) {
    }

    public void setInScroll(boolean inScroll) {
    }

    /**
     * Ignored in this stub, whereas in AChartEngine setting this to true lets a touch on the chart
     * select the nearest series point.
     */
    public void setClickEnabled(boolean enabled) {
    }

    /**
     * The value is dropped in this stub, whereas AChartEngine uses it as the touch radius in
     * pixels when picking a clicked point.
     */
    public void setSelectableBuffer(int buffer) {
    }

    /**
     * Ignored in this stub, so no zoom buttons ever appear, whereas AChartEngine draws zoom
     * buttons on the chart when this is set to true.
     */
    public void setZoomButtonsVisible(boolean visible) {
    }
}
