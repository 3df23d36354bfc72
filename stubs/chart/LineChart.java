// Stand-in for the MPAndroidChart LineChart: keeps what it is given and draws each data set as a line.
package chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    /**
     * The right Y axis and the description are only held; onDraw never draws them, whereas
     * MPAndroidChart draws the axis labels and the description text while they are enabled.
     */
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ChartData data;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.BLACK;
    private boolean touchEnabled = true;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public ChartData getData() {
        return data;
    }

    public void setData(ChartData data) {
        this.data = data;
        invalidate();
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public int getNoDataTextColor() {
        return noDataTextColor;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
        invalidate();
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /**
     * The flag is only stored: this stub handles no touch events, whereas an MPAndroidChart chart
     * with touch enabled responds to drag and pinch-zoom gestures.
     */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    minX = Math.min(minX, e.getX());
                    maxX = Math.max(maxX, e.getX());
                    minY = Math.min(minY, e.getY());
                    maxY = Math.max(maxY, e.getY());
                }
            }
        }
        if (minX > maxX) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(noDataTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float pad = paint.getTextSize() * 2;
        float w = Math.max(getWidth() - 2 * pad, 1);
        float h = Math.max(getHeight() - 2 * pad, 1);
        float spanX = maxX > minX ? maxX - minX : 1;
        float spanY = maxY > minY ? maxY - minY : 1;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            Path path = new Path();
            for (int i = 0; i < entries.size(); i++) {
                float px = pad + (entries.get(i).getX() - minX) / spanX * w;
                float py = pad + h - (entries.get(i).getY() - minY) / spanY * h;
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
        }
        if (!xAxis.getEnabled()) {
            return;
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = (int) Math.ceil(minX); i <= maxX; i++) {
            float px = pad + (i - minX) / spanX * w;
            paint.setColor(Color.LTGRAY);
            paint.setStrokeWidth(1);
            if (xAxis.getDrawGridLines()) {
                canvas.drawLine(px, pad, px, pad + h, paint);
            }
            IndexAxisValueFormatter formatter = xAxis.getValueFormatter();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(formatter != null ? formatter.getFormattedValue(i) : String.valueOf(i), px, getHeight() - pad / 3, paint);
            paint.setStyle(Paint.Style.STROKE);
        }
    }
}
