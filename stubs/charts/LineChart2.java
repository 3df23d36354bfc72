// Stand-in for the AChartEngine XY chart: a dataset with its renderer, drawn into a rectangle.
package charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import g3.XYMultipleSeriesDataset;
import h3.XYMultipleSeriesRenderer;

public abstract class LineChart2 {
    public XYMultipleSeriesDataset dataset;
    public XYMultipleSeriesRenderer renderer;

    public LineChart2(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public abstract void draw(Canvas canvas, Rect area, Paint paint);

    /** Screen x of value x in scale 0's x range t..u. */
    protected float screenX(double x, Rect area) {
        return (float) (area.left + (x - renderer.t[0]) / (renderer.u[0] - renderer.t[0]) * area.width());
    }

    /** Screen y of value y in scale 0's y range v..w. */
    protected float screenY(double y, Rect area) {
        return (float) (area.bottom - (y - renderer.v[0]) / (renderer.w[0] - renderer.v[0]) * area.height());
    }
}
