// Stand-in for the AChartEngine chart orientation: the one layout the chart uses.
package chartrenderer;

public enum ChartFormat {
    defaultStyle
}
