package app.binding;

import com.talrario.yyuanyr.activity.health.HrCheckingActivity;

/**
 * Handler that adds one pulse sample to the chart for each message.
 */
public final class HrCheckingHandler extends android.os.Handler {
    public final HrCheckingActivity activity;

    public HrCheckingHandler(HrCheckingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(android.os.Message message) {
        int shift = 1;
        // beatFlag 1.0 means no beat since the last tick, so a flat value of 10 is drawn. The
        // preview callback sets beatFlag to 0 on each beat.
        if (HrCheckingActivity.beatFlag == 1.0d) {
            activity.pulseValue = 10.0d;
        } else {
            HrCheckingActivity.beatFlag = 1.0d;
            // redAverage holds the mean red level of a frame. Below 200, the finger is treated as off the
            // lens. pulseShape[20] counts these ticks and sends a toast every second tick.
            if (HrCheckingActivity.redAverage < 200) {
                if (activity.pulseShape[20] > 1) {
                    android.widget.Toast.makeText(activity, "请用您的指尖盖住摄像头镜头！", android.widget.Toast.LENGTH_SHORT).show();
                    activity.pulseShape[20] = 0;
                }
                activity.pulseShape[20]++;
                super.handleMessage(message);
                return;
            }
            // Setting 10 makes the next uncovered tick toast at once. beatCount 0 restarts the
            // beat shape.
            activity.pulseShape[20] = 10;
            HrCheckingActivity.beatCount = 0;
        }
        int beatCount = HrCheckingActivity.beatCount;
        // For 20 ticks after a beat, pulseShape[0..19] supply the drawn shape. pulseShape[20] is the
        // counter, not part of the shape.
        if (beatCount < 20) {
            activity.pulseValue = activity.pulseShape[beatCount];
            HrCheckingActivity.beatCount = beatCount + 1;
        }
        // The series is detached while holding the dataset's lock, then re-added after it is
        // rebuilt.
        synchronized (activity.dataset) {
            activity.dataset.seriesList.remove(activity.series);
        }
        // Rebuild the series with the new sample first; once 300 points are kept, older x values shift left by one
        int count = activity.series.getItemCount();
        if (count > 300) {
            count = 300;
        } else {
            shift = 0;
        }
        // With 301 points, count is 300: old x values drop by one and the new sample goes in at x 300.
        // xValues and yValues must hold at least 300 entries.
        activity.pulseX = count;
        for (int i = 0; i < count; i++) {
            activity.xValues[i] = ((int) activity.series.getX(i)) - shift;
            activity.yValues[i] = (int) activity.series.getY(i);
        }
        activity.series.clear();
        activity.dataset.addSeries(activity.series);
        activity.series.add(activity.pulseX, activity.pulseValue);
        for (int i = 0; i < count; i++) {
            activity.series.add(activity.xValues[i], activity.yValues[i]);
        }
        activity.chartView.invalidate();
        super.handleMessage(message);
    }
}
