// Stand-in for the MPAndroidChart ChartData: the data sets a chart shows.
package chart;

import java.util.ArrayList;
import java.util.List;

public class ChartData {
    private final List<LineDataSet> dataSets = new ArrayList<>();

    public void addDataSet(LineDataSet set) {
        dataSets.add(set);
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
