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

    @Override // android.os.Handler
    public final void handleMessage(android.os.Message message) {
        int i = 1;
        // beatFlag 1.0 means no beat since the last tick, so a flat value of 10 is drawn. The
        // preview callback sets beatFlag to 0 on each beat.
        if (HrCheckingActivity.beatFlag == 1.0d) {
            activity.pulseValue = 10.0d;
        } else {
            HrCheckingActivity.beatFlag = 1.0d;
            // bpm holds the mean red level of a frame. Below 200, the finger is treated as off the
            // lens. weights[20] counts these ticks and sends a toast every second tick.
            if (HrCheckingActivity.bpm < 200) {
                if (activity.weights[20] > 1) {
                    android.widget.Toast.makeText(activity, "请用您的指尖盖住摄像头镜头！", android.widget.Toast.LENGTH_SHORT).show();
                    activity.weights[20] = 0;
                }
                activity.weights[20]++;
                super.handleMessage(message);
                return;
            }
            // Setting 10 makes the next uncovered tick toast at once. beatCount 0 restarts the
            // beat shape.
            activity.weights[20] = 10;
            HrCheckingActivity.beatCount = 0;
        }
        int i2 = HrCheckingActivity.beatCount;
        // For 20 ticks after a beat, weights[0..19] supply the drawn shape. weights[20] is the
        // counter, not part of the shape.
        if (i2 < 20) {
            activity.pulseValue = activity.weights[i2];
            HrCheckingActivity.beatCount = i2 + 1;
        }
        // The series is detached while holding the dataset's lock, then re-added after it is
        // rebuilt.
        synchronized (activity.dataset) {
            activity.dataset.seriesList.remove(activity.series);
        }
        // Rebuild the series with the new sample first; once 300 points are kept, older x values shift left by one
        int c = activity.series.getItemCount();
        if (c > 300) {
            c = 300;
        } else {
            i = 0;
        }
        // With 301 points, c is 300: old x values drop by one and the new sample goes in at x 300.
        // redBuffer and greenBuffer must hold at least 300 entries.
        activity.lastPeak = c;
        for (int i3 = 0; i3 < c; i3++) {
            activity.redBuffer[i3] = ((int) activity.series.getX(i3)) - i;
            activity.greenBuffer[i3] = (int) activity.series.getY(i3);
        }
        activity.series.clear();
        activity.dataset.addSeries(activity.series);
        activity.series.add(activity.lastPeak, activity.pulseValue);
        for (int i4 = 0; i4 < c; i4++) {
            activity.series.add(activity.redBuffer[i4], activity.greenBuffer[i4]);
        }
        activity.chartView.invalidate();
        super.handleMessage(message);
    }
}
