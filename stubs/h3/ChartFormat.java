// Stand-in for the AChartEngine chart orientation: the one layout the chart uses.
package h3;

public enum ChartFormat {
    defaultStyle
}
