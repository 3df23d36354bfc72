// Stand-in for the MPAndroidChart LineDataSet: a labelled list of entries drawn in one colour.
package chart;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {
    private final String label;
    private final List<Entry> entries;
    private int color = Color.BLUE;

    public LineDataSet(String label, List<Entry> entries) {
        this.label = label;
        this.entries = entries;
    }

    public String getLabel() {
        return label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
