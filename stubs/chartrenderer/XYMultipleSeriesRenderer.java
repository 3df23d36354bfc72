// Stand-in for the AChartEngine XYMultipleSeriesRenderer: titles, colours, switches and the axis ranges of a chart.
package chartrenderer;

import android.graphics.Paint;

import java.util.List;
import java.util.Map;

public class XYMultipleSeriesRenderer {
    public String chartTitle, b;
    public boolean c;
    public int d;
    public boolean e;
    public int f;
    public float g;
    public boolean h;
    public float i;
    public boolean j, k;
    /** One renderer per series of the dataset. */
    public List<XYSeriesRenderer> seriesRenderers;
    public boolean m;
    /** Top, left, bottom, right. */
    public int[] margins;
    public int o;
    public String xTitle;
    public String[] yTitles;
    public float s;
    /** Per scale. */
    public double[] minX, maxX, minY, maxY;
    public int x, y;
    public int P;
    public Map<Double, String> z;
    public Map<Integer, Map<Double, String>> A;
    public boolean panXEnabled, panYEnabled, zoomXEnabled, zoomYEnabled;
    public int F;
    /** Per scale: minX, maxX, minY, maxY as first set. */
    public Map<Integer, double[]> initialRange;
    public float pointSize;
    public int I;
    public int J;
    public Paint.Align K;
    public Paint.Align[] L, M;
    public int N;
    public int[] O;

    public boolean isZoomEnabled() {
        return zoomXEnabled || zoomYEnabled;
    }

    public boolean isPanEnabled() {
        return panXEnabled || panYEnabled;
    }

    public void setXAxisMax(double value, int scale) {
        maxX[scale] = value;
    }

    public void setXAxisMin(double value, int scale) {
        minX[scale] = value;
    }

    public void setYAxisMax(double value, int scale) {
        maxY[scale] = value;
    }

    public void setYAxisMin(double value, int scale) {
        minY[scale] = value;
    }
}
