// Stand-in for the AChartEngine multi-touch handler: zoom and pan.
package chartview;

import charttools.PanListener;

public class TouchZoomTool extends AbstractZoomTool {
    public PanListener pan;
}
