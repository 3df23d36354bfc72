// Stand-in for the AChartEngine touch handler: what a touch on the chart would zoom.
package chartview;

import android.graphics.RectF;

import chartrenderer.XYMultipleSeriesRenderer;
import charttools.ZoomListener;

public abstract class AbstractZoomTool {
    public RectF zoomRect;
    public ChartView view;
    public XYMultipleSeriesRenderer renderer;
    public ZoomListener zoom;
}
