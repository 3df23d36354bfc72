// Stand-in for the AChartEngine chart check: refuses a chart that is not an XY chart.
package checks;

public final class ChartAssertions {
    private ChartAssertions() {
    }

    public static void fail(Object chart) {
        throw new IllegalStateException("Not an XY chart: " + chart);
    }
}
