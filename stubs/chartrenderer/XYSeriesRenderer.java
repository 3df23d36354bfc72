// Stand-in for the AChartEngine XYSeriesRenderer: how one series is drawn.
package chartrenderer;

public class XYSeriesRenderer {
    public int color;
    public float b;
    public int c;
    public float lineWidth = 1f;
}
