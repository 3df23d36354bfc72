// Stand-in for the AChartEngine pan tool: the chart it pans.
package charttools;

import charts.LineChart2;

public class PanListener {
    public final LineChart2 chart;

    public PanListener(LineChart2 chart) {
        this.chart = chart;
    }
}
