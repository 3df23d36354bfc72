// Stand-in for the AChartEngine point chart: draws a dot of pointSize at each point of each series.
package charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import chartmodel.XYMultipleSeriesDataset;
import chartmodel.XYSeries;
import chartrenderer.XYMultipleSeriesRenderer;

public class ChartScale extends LineChart2 {
    public float pointSize = 3f;

    public ChartScale(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
    }

    /**
     * Always draws filled circles of this class's own pointSize, whereas AChartEngine's point
     * chart draws each series' point style.
     */
    @Override
    public void draw(Canvas canvas, Rect area, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        synchronized (dataset) {
            for (int s = 0; s < dataset.seriesList.size(); s++) {
                XYSeries series = dataset.seriesList.get(s);
                paint.setColor(renderer.seriesRenderers.get(Math.min(s, renderer.seriesRenderers.size() - 1)).color);
                for (int i = 0; i < series.getItemCount(); i++) {
                    canvas.drawCircle(screenX(series.getX(i), area), screenY(series.getY(i), area), pointSize / 2, paint);
                }
            }
        }
    }
}
