// Stand-in for the MPAndroidChart LineData: the data of a line chart.
package chart;

public class LineData extends ChartData {
}
