// Stand-in for the AChartEngine GraphicalView: a view that draws its chart.
package chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;

import charts.LineChart2;
import chartrenderer.XYMultipleSeriesRenderer;

public class ChartView extends View {
    public Rect rect;
    public RectF zoomRect;
    public Paint paint;
    public LineChart2 chart;
    public Handler handler;
    public XYMultipleSeriesRenderer renderer;
    public AbstractZoomTool touchHandler;

    public ChartView(Context context) {
        super(context);
    }

    public RectF getZoomRectangle() {
        return zoomRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (chart == null) {
            return;
        }
        // The chart fills the view; the series lines go inside the margins the renderer gives
        // (top, left, bottom, right).
        int[] m = renderer != null && renderer.margins != null ? renderer.margins : new int[4];
        rect.set(m[1], m[0], getWidth() - m[3], getHeight() - m[2]);
        chart.draw(canvas, rect, paint);
    }
}
