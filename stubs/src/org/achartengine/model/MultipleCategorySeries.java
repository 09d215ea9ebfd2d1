// Stand-in for AChartEngine's MultipleCategorySeries: one titled value set per doughnut ring.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class MultipleCategorySeries {
    private final String mTitle;
    private final List<String[]> mTitles = new ArrayList<>();
    private final List<double[]> mValues = new ArrayList<>();

    public MultipleCategorySeries(String title) {
        mTitle = title;
    }

    public void add(String[] titles, double[] values) {
        mTitles.add(titles);
        mValues.add(values);
    }

    public int getCategoriesCount() {
        return mTitles.size();
    }

    public String[] getTitles(int index) {
        return mTitles.get(index);
    }

    public double[] getValues(int index) {
        return mValues.get(index);
    }
}
