// Stand-in for AChartEngine's BarChart: one bar per XY point, scaled to the axis range, with grid and labels.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.Map;

public class BarChart extends AbstractChart {

    /**
     * Only DEFAULT here; AChartEngine also has STACKED.
     */
    public enum Type {
        DEFAULT
    }

    private static final int GRID_COLOR = Color.argb(75, 200, 200, 200);

    private final XYMultipleSeriesDataset mDataset;
    private final XYMultipleSeriesRenderer mRenderer;

    /**
     * The type argument is ignored.
     */
    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        mDataset = dataset;
        mRenderer = renderer;
    }

    /**
     * Draws no legend, chart title or axis titles, unlike AChartEngine's XYChart.
     */
    @Override
    public void draw(Canvas canvas, int width, int height, Paint paint) {
        XYMultipleSeriesRenderer r = mRenderer;
        int[] m = r.getMargins(); // top, left, bottom, right
        float textSize = r.getLabelsTextSize();
        float left = m[1], top = m[0], right = width - m[3], bottom = height - m[2] - textSize * 1.5f;
        if (r.isApplyBackgroundColor()) {
            paint.setColor(r.getMarginsColor());
            canvas.drawRect(0, 0, width, height, paint);
            paint.setColor(r.getBackgroundColor());
            canvas.drawRect(left, top, right, bottom, paint);
        }
        if (right <= left || bottom <= top) {
            return;
        }

        // Unset axis bounds come from the data.
        double dxMin = Double.MAX_VALUE, dxMax = -Double.MAX_VALUE, dyMin = 0, dyMax = 0;
        int maxCount = 0;
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            maxCount = Math.max(maxCount, series.getItemCount());
            for (int i = 0; i < series.getItemCount(); i++) {
                dxMin = Math.min(dxMin, series.getX(i));
                dxMax = Math.max(dxMax, series.getX(i));
                dyMin = Math.min(dyMin, series.getY(i));
                dyMax = Math.max(dyMax, series.getY(i));
            }
        }
        if (maxCount == 0) {
            dxMin = 0;
            dxMax = 1;
        }
        double xMin = Double.isNaN(r.getXAxisMin()) ? dxMin - 0.5 : r.getXAxisMin();
        double xMax = Double.isNaN(r.getXAxisMax()) ? dxMax + 0.5 : r.getXAxisMax();
        double yMin = Double.isNaN(r.getYAxisMin()) ? dyMin : r.getYAxisMin();
        double yMax = Double.isNaN(r.getYAxisMax()) ? dyMax : r.getYAxisMax();
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        double xScale = (right - left) / (xMax - xMin);
        double yScale = (bottom - top) / (yMax - yMin);

        // Grid and y labels.
        paint.setTextSize(textSize);
        int yLabels = Math.max(r.getYLabels(), 1);
        for (int i = 0; i <= yLabels; i++) {
            // Evenly spaced values; AChartEngine rounds label steps to round numbers instead.
            double v = yMin + i * (yMax - yMin) / yLabels;
            float py = (float) (bottom - (v - yMin) * yScale);
            if (r.isShowGrid()) {
                paint.setColor(GRID_COLOR);
                canvas.drawLine(left, py, right, py, paint);
            }
            paint.setColor(r.getYLabelsColor(0));
            paint.setTextAlign(r.getYLabelsAlign());
            float tx = r.getYLabelsAlign() == Paint.Align.LEFT ? 0
                    : r.getYLabelsAlign() == Paint.Align.CENTER ? left / 2 : left - 4;
            canvas.drawText(format(null, v), tx, py + textSize / 3, paint);
        }
        paint.setColor(r.getAxesColor());
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);

        // Bars; several series stand side by side around each x.
        int seriesCount = mDataset.getSeriesCount();
        float barWidth = r.getBarWidth() > 0 ? r.getBarWidth()
                : (float) ((right - left) / Math.max(maxCount, 1) / (1 + r.getBarSpacing()) / Math.max(seriesCount, 1));
        double base = yMin <= 0 && 0 <= yMax ? 0 : yMin;
        float basePx = (float) (bottom - (base - yMin) * yScale);
        for (int s = 0; s < seriesCount; s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            // Renderers are reused cyclically, or a default made, where AChartEngine expects one
            // per series.
            SimpleSeriesRenderer sr = r.getSeriesRendererCount() > 0
                    ? r.getSeriesRendererAt(s % r.getSeriesRendererCount()) : new SimpleSeriesRenderer();
            if (sr.isGradientEnabled()) {
                float y0 = (float) (bottom - (sr.getGradientStartValue() - yMin) * yScale);
                float y1 = (float) (bottom - (sr.getGradientStopValue() - yMin) * yScale);
                paint.setShader(new LinearGradient(0, y0, 0, y1, sr.getGradientStartColor(),
                        sr.getGradientStopColor(), Shader.TileMode.CLAMP));
            }
            for (int i = 0; i < series.getItemCount(); i++) {
                double x = series.getX(i);
                if (x < xMin || x > xMax) {
                    continue;
                }
                double y = Math.max(yMin, Math.min(yMax, series.getY(i)));
                float cx = (float) (left + (x - xMin) * xScale) + (s - (seriesCount - 1) / 2f) * barWidth;
                float py = (float) (bottom - (y - yMin) * yScale);
                paint.setColor(sr.getColor());
                canvas.drawRect(cx - barWidth / 2, Math.min(py, basePx), cx + barWidth / 2, Math.max(py, basePx), paint);
                if (sr.isDisplayChartValues()) {
                    Shader shader = paint.getShader();
                    paint.setShader(null);
                    paint.setTextAlign(Paint.Align.CENTER);
                    // Values use the labels text size here, not the series renderer's chart values
                    // text size as in AChartEngine.
                    canvas.drawText(format(sr.getChartValuesFormat(), series.getY(i)), cx, Math.min(py, basePx) - 4, paint);
                    paint.setShader(shader);
                }
            }
            paint.setShader(null);
        }

        // X labels: the text labels, plus numeric ones when a count is set.
        paint.setColor(r.getXLabelsColor());
        paint.setTextAlign(r.getXLabelsAlign());
        float ty = bottom + textSize * 1.2f;
        for (Map.Entry<Double, String> label : r.getXTextLabels().entrySet()) {
            double x = label.getKey();
            if (x >= xMin && x <= xMax) {
                canvas.drawText(label.getValue(), (float) (left + (x - xMin) * xScale), ty, paint);
            }
        }
        for (int i = 0; r.getXLabels() > 0 && i <= r.getXLabels(); i++) {
            double x = xMin + i * (xMax - xMin) / r.getXLabels();
            canvas.drawText(format(null, x), (float) (left + (x - xMin) * xScale), ty, paint);
        }
    }
}
