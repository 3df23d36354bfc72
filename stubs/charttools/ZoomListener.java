// Stand-in for the AChartEngine zoom tool: the chart it zooms.
package charttools;

import charts.LineChart2;

public class ZoomListener {
    public final LineChart2 chart;

    public ZoomListener(LineChart2 chart) {
        this.chart = chart;
    }
}
