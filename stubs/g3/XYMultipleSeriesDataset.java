// Stand-in for the AChartEngine XYMultipleSeriesDataset: the series one chart shows.
package g3;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
    public List<XYSeries> seriesList = new ArrayList<>();

    public synchronized void addSeries(XYSeries series) {
        seriesList.add(series);
    }

    /** The number of series. */
    public synchronized int c() {
        return seriesList.size();
    }
}
