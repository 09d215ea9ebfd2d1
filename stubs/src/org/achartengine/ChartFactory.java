// Stand-in for AChartEngine's ChartFactory: builds a GraphicalView that draws the chart.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.chart.RoundChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

    private ChartFactory() {
    }

    public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
                                                XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        // No series-count check against the renderer here; AChartEngine throws
        // IllegalArgumentException on a mismatch.
        return new GraphicalView(context, new BarChart(dataset, renderer, type));
    }

    public static GraphicalView getPieChartView(Context context, CategorySeries series, DefaultRenderer renderer) {
        // Likewise unchecked here.
        return new GraphicalView(context, new RoundChart(series, renderer));
    }

    public static GraphicalView getDoughnutChartView(Context context, MultipleCategorySeries series,
                                                     DefaultRenderer renderer) {
        return new GraphicalView(context, new RoundChart(series, renderer));
    }
}
