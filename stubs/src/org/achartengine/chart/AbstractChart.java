// Stand-in for AChartEngine's AbstractChart: the drawing contract of the charts.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.text.NumberFormat;

public abstract class AbstractChart {

    /**
     * Takes no x, y origin, unlike AChartEngine's draw.
     */
    public abstract void draw(Canvas canvas, int width, int height, Paint paint);

    protected static String format(NumberFormat format, double value) {
        if (format != null) {
            return format.format(value);
        }
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
