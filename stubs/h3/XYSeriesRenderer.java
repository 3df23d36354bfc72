// Stand-in for the AChartEngine XYSeriesRenderer: how one series is drawn.
package h3;

public class XYSeriesRenderer {
    /** Line colour. */
    public int a;
    public float b;
    public int c;
    /** Line width. */
    public float d = 1f;
}
