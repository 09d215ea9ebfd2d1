// Stand-in for AChartEngine's XYSeriesRenderer: its point and line settings do not apply to bars.
package org.achartengine.renderer;

public class XYSeriesRenderer extends SimpleSeriesRenderer {

    public void setFillPoints(boolean fill) {
    }

    public void setLineWidth(float width) {
    }
}
