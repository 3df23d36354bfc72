// Stand-in for the MPAndroidChart Description: the chart's caption, which can be switched off.
package chart;

public class Description extends ComponentBase {
}
