// Stand-in for the AChartEngine XYMultipleSeriesRenderer: titles, colours, switches and the axis ranges of a chart.
package h3;

import android.graphics.Paint;

import java.util.List;
import java.util.Map;

public class XYMultipleSeriesRenderer {
    public String a, b;
    public boolean c;
    public int d;
    public boolean e;
    public int f;
    public float g;
    public boolean h;
    public float i;
    public boolean j, k;
    /** One renderer per series of the dataset. */
    public List<XYSeriesRenderer> l;
    public boolean m;
    /** Margins: top, left, bottom, right. */
    public int[] n;
    public int o;
    public String q;
    public String[] r;
    public float s;
    /** Per scale: x minimum, x maximum, y minimum, y maximum. */
    public double[] t, u, v, w;
    public int x, y;
    public int P;
    public Map<Double, String> z;
    public Map<Integer, Map<Double, String>> A;
    /** Pan x, pan y, zoom x, zoom y. */
    public boolean B, C, D, E;
    public int F;
    public Map<Integer, double[]> G;
    public float H;
    public int I;
    public int J;
    public Paint.Align K;
    public Paint.Align[] L, M;
    public int N;
    public int[] O;

    /** Zoom enabled? */
    public boolean a() {
        return D || E;
    }

    /** Pan enabled? */
    public boolean b() {
        return B || C;
    }

    /** Sets the x maximum of a scale. */
    public void c(double value, int scale) {
        u[scale] = value;
    }

    /** Sets the x minimum of a scale. */
    public void d(double value, int scale) {
        t[scale] = value;
    }

    /** Sets the y maximum of a scale. */
    public void e(double value, int scale) {
        w[scale] = value;
    }

    /** Sets the y minimum of a scale. */
    public void f(double value, int scale) {
        v[scale] = value;
    }
}
