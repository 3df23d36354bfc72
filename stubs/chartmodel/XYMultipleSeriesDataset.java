// Stand-in for the AChartEngine XYMultipleSeriesDataset: the series one chart shows.
package chartmodel;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
    public List<XYSeries> seriesList = new ArrayList<>();

    public synchronized void addSeries(XYSeries series) {
        seriesList.add(series);
    }

    public synchronized int getSeriesCount() {
        return seriesList.size();
    }
}
