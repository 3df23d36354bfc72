// Stand-in for the AChartEngine multi-touch handler: zoom and pan.
package chartview;

import i3.PanListener;

public class TouchZoomTool extends AbstractZoomTool {
    public PanListener pan;
}
