// Stand-in for the AChartEngine single-touch handler (platforms before API 7).
package chartview;

public class LegacyZoomTool extends AbstractZoomTool {
}
