// Stand-in for the AChartEngine XYSeries: a titled list of (x, y) points.
package chartmodel;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
    public final String title;
    private final List<double[]> points = new ArrayList<>();

    public XYSeries(String title) {
        this.title = title;
    }

    public synchronized int getItemCount() {
        return points.size();
    }

    public synchronized double getX(int index) {
        return points.get(index)[0];
    }

    public synchronized double getY(int index) {
        return points.get(index)[1];
    }

    public synchronized void clear() {
        points.clear();
    }

    /**
     * Only appends the point, whereas AChartEngine's XYSeries also tracks the minimum and maximum
     * x and y.
     */
    public synchronized void add(double x, double y) {
        points.add(new double[]{x, y});
    }
}
