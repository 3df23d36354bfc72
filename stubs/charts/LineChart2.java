// Stand-in for the AChartEngine XY chart: a dataset with its renderer, drawn into a rectangle.
package charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import chartmodel.XYMultipleSeriesDataset;
import chartrenderer.XYMultipleSeriesRenderer;

public abstract class LineChart2 {
    public XYMultipleSeriesDataset dataset;
    public XYMultipleSeriesRenderer renderer;

    public LineChart2(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public abstract void draw(Canvas canvas, Rect area, Paint paint);

    /** Screen x of value x in scale 0's x range minX..maxX. */
    protected float screenX(double x, Rect area) {
        return (float) (area.left + (x - renderer.minX[0]) / (renderer.maxX[0] - renderer.minX[0]) * area.width());
    }

    /** Screen y of value y in scale 0's y range minY..maxY. */
    protected float screenY(double y, Rect area) {
        return (float) (area.bottom - (y - renderer.minY[0]) / (renderer.maxY[0] - renderer.minY[0]) * area.height());
    }
}
