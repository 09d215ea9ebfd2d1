// Stand-in for AChartEngine's SimpleSeriesRenderer: colour and value display of one series.
package org.achartengine.renderer;

import android.graphics.Color;

import java.text.NumberFormat;

public class SimpleSeriesRenderer {
    private int mColor = Color.BLUE;
    private NumberFormat mChartValuesFormat;
    private boolean mGradientEnabled;
    private double mGradientStartValue, mGradientStopValue;
    private int mGradientStartColor, mGradientStopColor;
    private boolean mDisplayChartValues;

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public NumberFormat getChartValuesFormat() {
        return mChartValuesFormat;
    }

    public void setChartValuesFormat(NumberFormat format) {
        mChartValuesFormat = format;
    }

    public boolean isGradientEnabled() {
        return mGradientEnabled;
    }

    public void setGradientEnabled(boolean enabled) {
        mGradientEnabled = enabled;
    }

    // The gradient runs from the colour at value start to the colour at value stop.
    public void setGradientStart(double start, int color) {
        mGradientStartValue = start;
        mGradientStartColor = color;
    }

    public void setGradientStop(double stop, int color) {
        mGradientStopValue = stop;
        mGradientStopColor = color;
    }

    public double getGradientStartValue() {
        return mGradientStartValue;
    }

    public int getGradientStartColor() {
        return mGradientStartColor;
    }

    public double getGradientStopValue() {
        return mGradientStopValue;
    }

    public int getGradientStopColor() {
        return mGradientStopColor;
    }

    public boolean isDisplayChartValues() {
        return mDisplayChartValues;
    }

    public void setDisplayChartValues(boolean display) {
        mDisplayChartValues = display;
    }
}
