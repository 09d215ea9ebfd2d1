// Stand-in for AChartEngine's CategorySeries: named values for a pie chart.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Lacks AChartEngine's per-item get, set and remove methods.
 */
public class CategorySeries {
    private final String mTitle;
    private final List<String> mCategories = new ArrayList<>();
    private final List<Double> mValues = new ArrayList<>();

    public CategorySeries(String title) {
        mTitle = title;
    }

    public void add(String category, double value) {
        mCategories.add(category);
        mValues.add(value);
    }

    public String[] getCategories() {
        return mCategories.toArray(new String[0]);
    }

    public double[] getValues() {
        double[] values = new double[mValues.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = mValues.get(i);
        }
        return values;
    }
}
