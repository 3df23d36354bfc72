// Stand-in for the AChartEngine LineChart: draws each series as a line in its renderer's colour and width.
package charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import chartmodel.XYMultipleSeriesDataset;
import chartmodel.XYSeries;
import chartrenderer.XYMultipleSeriesRenderer;
import chartrenderer.XYSeriesRenderer;

public class ChartRenderer extends LineChart2 {
    public ChartScale pointsChart;

    public ChartRenderer(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
    }

    /**
     * Draws only the series lines, whereas AChartEngine's XY chart also draws axes, grid, labels,
     * titles and legend.
     */
    @Override
    public void draw(Canvas canvas, Rect area, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        synchronized (dataset) {
            for (int s = 0; s < dataset.seriesList.size(); s++) {
                XYSeries series = dataset.seriesList.get(s);
                XYSeriesRenderer seriesRenderer = renderer.seriesRenderers.get(Math.min(s, renderer.seriesRenderers.size() - 1));
                Path path = new Path();
                for (int i = 0; i < series.getItemCount(); i++) {
                    float x = screenX(series.getX(i), area);
                    float y = screenY(series.getY(i), area);
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                paint.setColor(seriesRenderer.color);
                paint.setStrokeWidth(seriesRenderer.lineWidth);
                canvas.drawPath(path, paint);
            }
        }
        if (pointsChart != null) {
            pointsChart.draw(canvas, area, paint);
        }
    }
}
