/*
 * Turns camera preview frames into a heart rate estimate, using state shared through static fields
 * of HrCheckingActivity. A frame is processed only if the processing flag flips from false to
 * true, so frames that arrive during processing are dropped. Each frame's mean red level is
 * compared with the mean of recent levels to count beats. Once at least two seconds have passed,
 * the beat count becomes a rate, which is averaged with recent rates, shown, and saved under
 * "xl_result". Each return after processing starts clears the flag so the next frame can be taken.
 */
package app.binding;

import android.content.SharedPreferences;
import android.hardware.Camera;
import android.util.Log;

import com.talrario.yyuanyr.activity.health.HrCheckingActivity;

public final class HrPreviewCallback implements Camera.PreviewCallback {
    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        // Calling getClass() works as a null check: a null frame or preview size throws
        // NullPointerException here.
        data.getClass();
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size previewSize = parameters.getPreviewSize();
        previewSize.getClass();
        if (HrCheckingActivity.processing.compareAndSet(false, true)) {
            int width = previewSize.width;
            int height = previewSize.height;
            // Every read below uses this copy rather than the camera's own buffer.
            byte[] yuv = data.clone();
            // The width × height luma bytes come first, so frameSize is also where the interleaved
            // chroma bytes begin.
            int frameSize = height * width;
            int line = 0;
            int redSum = 0;
            int yIndex = 0;
            // Sum the red channel of every pixel after converting the YUV frame to RGB
            while (line < width) {
                int uvIndex = (line >> 1) * height;
                int column = 0;
                int u = 0;
                int v = 0;
                while (column < height) {
                    int nextYIndex = yIndex + 1;
                    int y = (yuv[yIndex] & 255) - 16;
                    if (y < 0) {
                        y = 0;
                    }
                    // One chroma pair is read on each even column and reused for the odd column
                    // that follows it. V is read first, then U from the next byte.
                    if ((column & 1) == 0) {
                        v = (yuv[frameSize + uvIndex] & 255) - 128;
                        uvIndex += 2;
                        u = (yuv[(frameSize + uvIndex) - 1] & 255) - 128;
                    }
                    // For example, y = 100 after the offset with v = 0 gives r = 119200. That r
                    // passes the clamp and adds 119200 >> 10 = 116 to redSum.
                    int y1192 = y * 1192;
                    int r = (v * 1634) + y1192;
                    int g = (y1192 - (v * 833)) - (u * 400);
                    int b = (u * 2066) + y1192;
                    if (r < 0) {
                        r = 0;
                    } else if (r > 262143) {
                        r = 262143;
                    }
                    if (g < 0) {
                        g = 0;
                    } else if (g > 262143) {
                        g = 262143;
                    }
                    if (b < 0) {
                        b = 0;
                    } else if (b > 262143) {
                        b = 262143;
                    }
                    // Packing the value and taking bits 16–23 keeps only red, which equals the
                    // clamped r >> 10.
                    redSum += (((((r << 6) & 16711680) | 0xff000000) | ((g >> 2) & 65280) | ((b >> 10) & 255)) >> 16) & 255;
                    column++;
                    yIndex = nextYIndex;
                }
                line++;
            }
            int redAverage = redSum / frameSize;
            HrCheckingActivity.redAverage = redAverage;
            // All-dark or saturated frames are skipped before history is updated. redAverage is still set
            // to the new value.
            if (redAverage == 0 || redAverage == 255) {
                HrCheckingActivity.processing.set(false);
                return;
            }
            // The mean of the recent averages in redAverages ignores zero (unfilled) slots. With no
            // filled slots, the baseline is 0.
            int[] redAverages = HrCheckingActivity.redAverages;
            int slots = redAverages.length;
            int count = 0;
            int total = 0;
            for (int slot = 0; slot < slots; slot++) {
                int value = redAverages[slot];
                if (value > 0) {
                    total += value;
                    count++;
                }
            }
            // For example, slots [210, 220, 0, 0] give count 2 and baseline 215.
            int baseline = count > 0 ? total / count : 0;
            int phase = HrCheckingActivity.phase;
            // A drop below the baseline counts one beat, but only on entering phase 2. Rising above
            // returns to phase 1, and an equal value keeps the current phase.
            if (redAverage < baseline) {
                if (2 != phase) {
                    HrCheckingActivity.beats += 1.0d;
                    phase = 2;
                    // A beatFlag of 0 tells HrCheckingHandler to restart its drawn pulse shape on
                    // its next tick.
                    HrCheckingActivity.beatFlag = 0.0d;
                } else {
                    phase = 2;
                }
            } else if (redAverage > baseline) {
                phase = 1;
            }
            // The index wraps at 4 before writing, so redAverages needs at least 4 slots.
            if (HrCheckingActivity.redAverageIndex == 4) {
                HrCheckingActivity.redAverageIndex = 0;
            }
            int averageIndex = HrCheckingActivity.redAverageIndex;
            redAverages[averageIndex] = redAverage;
            HrCheckingActivity.redAverageIndex = averageIndex + 1;
            if (phase != HrCheckingActivity.phase) {
                HrCheckingActivity.phase = phase;
            }
            // startTime and beats start a new window whenever a rate is taken or rejected, so each
            // rate covers only the beats since then. For example, 3 beats in 2.5 s gives (3 / 2.5)
            // × 60 = 72.
            double elapsedSeconds = (System.currentTimeMillis() - HrCheckingActivity.startTime) / 1000.0d;
            if (elapsedSeconds >= 2.0d) {
                int rate = (int) ((HrCheckingActivity.beats / elapsedSeconds) * 60.0d);
                // A rate outside 30 to 180, or a frame whose red level is below 200, throws the
                // window away without touching the rate ring or the display.
                if (rate < 30 || rate > 180 || redAverage < 200) {
                    HrCheckingActivity.startTime = System.currentTimeMillis();
                    HrCheckingActivity.beats = 0.0d;
                    HrCheckingActivity.processing.set(false);
                    return;
                }
                // Like redAverageIndex, this index wraps before the write, so rates needs at least
                // 3 slots.
                if (HrCheckingActivity.rateIndex == 3) {
                    HrCheckingActivity.rateIndex = 0;
                }
                // A ring of the last 3 accepted rates. The slot just written is at least 30, so
                // rateCount is never 0 in the division.
                int[] rates = HrCheckingActivity.rates;
                int rateIndex = HrCheckingActivity.rateIndex;
                rates[rateIndex] = rate;
                HrCheckingActivity.rateIndex = rateIndex + 1;
                int length = rates.length;
                int rateCount = 0;
                int rateTotal = 0;
                for (int rateSlot = 0; rateSlot < length; rateSlot++) {
                    int storedRate = rates[rateSlot];
                    if (storedRate > 0) {
                        rateTotal += storedRate;
                        rateCount++;
                    }
                }
                // For example, rates [72, 78, 0] average to 75, because zero slots are skipped
                // until the ring fills.
                int beatsAvg = rateTotal / rateCount;
                HrCheckingActivity.heartRateView.setText(String.valueOf(beatsAvg));
                // The average is saved under "xl_result" with apply(). A null sp instead throws
                // UninitializedPropertyAccessException naming sp.
                if (beatsAvg > 0) {
                    Log.e("------------->", "----------------->beatsAvg=" + beatsAvg);
                    SharedPreferences sharedPreferences = com.bumptech.glide.d_2.sp;
                    if (sharedPreferences != null) {
                        sharedPreferences.edit().putInt("xl_result", beatsAvg).apply();
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sp");
                        throw null;
                    }
                }
                HrCheckingActivity.startTime = System.currentTimeMillis();
                HrCheckingActivity.beats = 0.0d;
            }
            HrCheckingActivity.processing.set(false);
        }
    }
}
