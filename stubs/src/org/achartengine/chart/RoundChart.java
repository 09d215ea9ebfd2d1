// Stand-in for AChartEngine's pie and doughnut charts: one arc per value, labelled with its category.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class RoundChart extends AbstractChart {
    private final CategorySeries mSeries;
    private final MultipleCategorySeries mRings;
    private final DefaultRenderer mRenderer;

    public RoundChart(CategorySeries series, DefaultRenderer renderer) {
        mSeries = series;
        mRings = null;
        mRenderer = renderer;
    }

    public RoundChart(MultipleCategorySeries series, DefaultRenderer renderer) {
        mSeries = null;
        mRings = series;
        mRenderer = renderer;
    }

    @Override
    public void draw(Canvas canvas, int width, int height, Paint paint) {
        if (mRenderer.isApplyBackgroundColor()) {
            paint.setColor(mRenderer.getBackgroundColor());
            canvas.drawRect(0, 0, width, height, paint);
        }
        float cx = width / 2f, cy = height / 2f;
        float radius = Math.min(Math.min(width, height) * 0.35f * mRenderer.getScale(), Math.min(width, height) / 2f);
        paint.setTextSize(mRenderer.getLabelsTextSize());
        if (mSeries != null) {
            drawRing(canvas, mSeries.getCategories(), mSeries.getValues(), cx, cy, radius, 0, paint);
        } else {
            // Doughnut: one ring per category set, from the outside in.
            int count = mRings.getCategoriesCount();
            float ring = radius * 0.5f / Math.max(count, 1);
            for (int k = 0; k < count; k++) {
                float outer = radius - k * ring;
                drawRing(canvas, mRings.getTitles(k), mRings.getValues(k), cx, cy, outer, outer - ring * 0.9f, paint);
            }
        }
    }

    private void drawRing(Canvas canvas, String[] names, double[] values, float cx, float cy, float outer,
                          float inner, Paint paint) {
        double total = 0;
        for (double v : values) {
            total += v;
        }
        if (total <= 0) {
            return;
        }
        float mid = (outer + inner) / 2;
        RectF oval = inner > 0 ? new RectF(cx - mid, cy - mid, cx + mid, cy + mid)
                : new RectF(cx - outer, cy - outer, cx + outer, cy + outer);
        float angle = mRenderer.getStartAngle();
        int renderers = mRenderer.getSeriesRendererCount();
        for (int i = 0; i < values.length; i++) {
            float sweep = (float) (values[i] / total * 360);
            // Renderers repeat cyclically or default here; AChartEngine needs one per value.
            SimpleSeriesRenderer sr = renderers > 0 ? mRenderer.getSeriesRendererAt(i % renderers) : new SimpleSeriesRenderer();
            paint.setColor(sr.getColor());
            if (inner > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(outer - inner);
                canvas.drawArc(oval, angle, sweep, false, paint);
                paint.setStyle(Paint.Style.FILL);
            } else {
                canvas.drawArc(oval, angle, sweep, true, paint);
            }
            double rad = Math.toRadians(angle + sweep / 2);
            if (mRenderer.isShowLabels()) {
                float r = outer + mRenderer.getLabelsTextSize();
                paint.setColor(mRenderer.getLabelsColor());
                paint.setTextAlign(Math.cos(rad) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(names[i], cx + (float) (Math.cos(rad) * r), cy + (float) (Math.sin(rad) * r), paint);
            }
            if (mRenderer.isDisplayValues()) {
                float r = inner > 0 ? mid : outer * 0.6f;
                paint.setColor(mRenderer.getLabelsColor());
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(format(sr.getChartValuesFormat(), values[i]),
                        cx + (float) (Math.cos(rad) * r), cy + (float) (Math.sin(rad) * r), paint);
            }
            angle += sweep;
        }
    }
}
