// Stand-in for the MPAndroidChart XAxis: position, label count, grid switch and label formatter.
package chart;

public class XAxis extends ComponentBase {
    private int position;
    private int labelCount;
    private boolean drawGridLines = true;
    private IndexAxisValueFormatter valueFormatter;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getLabelCount() {
        return labelCount;
    }

    /**
     * Stores any count as given, whereas MPAndroidChart clamps the label count to 2..25.
     */
    public void setLabelCount(int count) {
        labelCount = count;
    }

    public boolean getDrawGridLines() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean draw) {
        drawGridLines = draw;
    }

    public IndexAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(IndexAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }
}
