// Stand-in for the MPAndroidChart YAxis: a value axis that can be switched off.
package chart;

public class YAxis extends ComponentBase {
}
