// Stand-in for AChartEngine's GraphicalView: a plain View that draws its chart.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.AbstractChart;

/**
 * No touch, zoom or pan handling, unlike AChartEngine's GraphicalView.
 */
public class GraphicalView extends View {
    private final AbstractChart mChart;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, AbstractChart chart) {
        super(context);
        mChart = chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mChart.draw(canvas, getWidth(), getHeight(), mPaint);
    }
}
