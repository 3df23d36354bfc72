package app.binding;

import android.content.SharedPreferences;
import android.hardware.Camera;
import android.util.Log;

import com.talrario.yyuanyr.activity.health.HrCheckingActivity;

/**
 * Estimates heart rate from changes in the mean red level of each camera preview frame.
 */
public final class HrPreviewCallback implements Camera.PreviewCallback {
    @Override // android.hardware.Camera.PreviewCallback
    public final void onPreviewFrame(byte[] bArr, Camera camera) {
        bArr.getClass();
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size previewSize = parameters.getPreviewSize();
        previewSize.getClass();
        // compareAndSet drops frames while an earlier one is still in progress. Every exit below
        // must reset processing, or all later frames are skipped.
        if (HrCheckingActivity.processing.compareAndSet(false, true)) {
            int i = previewSize.width;
            int i2 = previewSize.height;
            byte[] bArr_clone = (byte[]) bArr.clone();
            // Assumes a Y plane of width × height bytes, followed by interleaved V and U bytes
            // starting at that offset, as in NV21.
            int i3 = i2 * i;
            int i4 = 0;
            int i5 = 0;
            int i7 = 0;
            // Sum the red channel of every pixel after converting the YUV frame to RGB
            while (i4 < i) {
                int i8 = (i4 >> 1) * i2;
                int i9 = 0;
                int i10 = 0;
                int i11 = 0;
                while (i9 < i2) {
                    int i12 = i7 + 1;
                    int i13 = (bArr_clone[i7] & 255) - 16;
                    if (i13 < 0) {
                        i13 = 0;
                    }
                    if ((i9 & 1) == 0) {
                        i11 = (bArr_clone[i3 + i8] & 255) - 128;
                        i8 += 2;
                        i10 = (bArr_clone[(i3 + i8) - 1] & 255) - 128;
                    }
                    // Fixed-point conversion scaled by 1024, with each channel clamped to 18 bits.
                    // For example, Y 235 with V and U at 128 gives 219 × 1192 = 261048, and red is
                    // 261048 >> 10 = 254.
                    int i14 = i13 * 1192;
                    int i15 = (i11 * 1634) + i14;
                    int i16 = (i14 - (i11 * 833)) - (i10 * 400);
                    int i17 = (i10 * 2066) + i14;
                    if (i15 < 0) {
                        i15 = 0;
                    } else if (i15 > 262143) {
                        i15 = 262143;
                    }
                    if (i16 < 0) {
                        i16 = 0;
                    } else if (i16 > 262143) {
                        i16 = 262143;
                    }
                    if (i17 < 0) {
                        i17 = 0;
                    } else if (i17 > 262143) {
                        i17 = 262143;
                    }
                    // Packing the value and taking bits 16–23 keeps only red, which equals the
                    // clamped i15 >> 10.
                    i5 += (((((i15 << 6) & 16711680) | 0xff000000) | ((i16 >> 2) & 65280) | ((i17 >> 10) & 255)) >> 16) & 255;
                    i9++;
                    i7 = i12;
                }
                i4++;
            }
            // This is the mean red value, 0–255. Even 1920 × 1080 × 255 stays below the int limit.
            int i18 = i5 / i3;
            HrCheckingActivity.bpm = i18;
            // All-dark or saturated frames are skipped before history is updated. bpm is still set
            // to the new value.
            if (i18 == 0 || i18 == 255) {
                HrCheckingActivity.processing.set(false);
                return;
            }
            // The mean of the recent averages in rgbSums ignores zero (unfilled) slots. With no
            // filled slots, the baseline is 0.
            int[] iArr = HrCheckingActivity.rgbSums;
            int iLength = iArr.length;
            int i19 = 0;
            int i20 = 0;
            for (int i21 = 0; i21 < iLength; i21++) {
                int i22 = iArr[i21];
                if (i22 > 0) {
                    i20 += i22;
                    i19++;
                }
            }
            int i23 = i19 > 0 ? i20 / i19 : 0;
            int i24 = HrCheckingActivity.step;
            // A drop below the baseline counts one beat, but only on entering step 2. Rising above
            // returns to step 1, and an equal value keeps the current step.
            if (i18 < i23) {
                if (2 != i24) {
                    HrCheckingActivity.smoothedValue += 1.0d;
                    i24 = 2;
                    HrCheckingActivity.beatFlag = 0.0d;
                } else {
                    i24 = 2;
                }
            } else if (i18 > i23) {
                i24 = 1;
            }
            // The index wraps at 4 before writing, so rgbSums needs at least 4 slots.
            if (HrCheckingActivity.peakIndex == 4) {
                HrCheckingActivity.peakIndex = 0;
            }
            int[] iArr2 = HrCheckingActivity.rgbSums;
            int i25 = HrCheckingActivity.peakIndex;
            iArr2[i25] = i18;
            HrCheckingActivity.peakIndex = i25 + 1;
            if (i24 != HrCheckingActivity.step) {
                HrCheckingActivity.step = i24;
            }
            // Rate is beats ÷ elapsed seconds × 60 over a window of at least 2 s. For example, 3
            // beats in 2.5 s gives 72.
            double elapsedSeconds = (System.currentTimeMillis() - HrCheckingActivity.startTime) / 1000.0d;
            if (elapsedSeconds >= 2.0d) {
                int i26 = (int) ((HrCheckingActivity.smoothedValue / elapsedSeconds) * 60.0d);
                // A rate outside 30–180, or a frame red mean below 200, discards the window and
                // restarts timing.
                if (i26 < 30 || i26 > 180 || i18 < 200) {
                    HrCheckingActivity.startTime = System.currentTimeMillis();
                    HrCheckingActivity.smoothedValue = 0.0d;
                    HrCheckingActivity.processing.set(false);
                    return;
                }
                if (HrCheckingActivity.sampleIndex == 3) {
                    HrCheckingActivity.sampleIndex = 0;
                }
                // A ring of the last 3 accepted rates. The slot just written is at least 30, so
                // i28 is never 0 in the division.
                int[] iArr3 = HrCheckingActivity.channelSums;
                int i27 = HrCheckingActivity.sampleIndex;
                iArr3[i27] = i26;
                HrCheckingActivity.sampleIndex = i27 + 1;
                int length = iArr3.length;
                int i28 = 0;
                int i29 = 0;
                for (int i30 = 0; i30 < length; i30++) {
                    int i31 = iArr3[i30];
                    if (i31 > 0) {
                        i29 += i31;
                        i28++;
                    }
                }
                int i32 = i29 / i28;
                HrCheckingActivity.heartRateView.setText(String.valueOf(i32));
                if (i32 > 0) {
                    Log.e("------------->", "----------------->beatsAvg=" + i32);
                    SharedPreferences sharedPreferences = com.bumptech.glide.d_2.sp;
                    if (sharedPreferences != null) {
                        // The smoothed rate is kept under "xl_result", then a new timing window
                        // starts.
                        sharedPreferences.edit().putInt("xl_result", i32).apply();
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sp");
                        throw null;
                    }
                }
                HrCheckingActivity.startTime = System.currentTimeMillis();
                HrCheckingActivity.smoothedValue = 0.0d;
            }
            HrCheckingActivity.processing.set(false);
        }
    }
}
