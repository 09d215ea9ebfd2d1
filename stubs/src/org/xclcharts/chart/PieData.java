// Stand-in for XCL-Charts' PieData: one slice of a pie or donut chart.
package org.xclcharts.chart;

public class PieData {
    private final String mKey;
    private final String mLabel;
    private final double mPercentage;
    private final int mColor;

    /** percentage is 0..100 of the full circle. */
    public PieData(String key, String label, double percentage, int color) {
        mKey = key;
        mLabel = label;
        mPercentage = percentage;
        mColor = color;
    }

    public String getKey() {
        return mKey;
    }

    public String getLabel() {
        return mLabel;
    }

    public double getPercentage() {
        return mPercentage;
    }

    public int getSliceColor() {
        return mColor;
    }
}
