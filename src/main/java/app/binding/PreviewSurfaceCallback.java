package app.binding;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.talrario.yyuanyr.activity.health.HrCheckingActivity;

import java.io.IOException;
import java.util.List;

/**
 * Shows the camera preview on the measuring screen's surface and hands each frame to
 * HrCheckingActivity.previewCallback, with the torch on where the camera has one. The activity
 * opens and releases the camera.
 */
public final class PreviewSurfaceCallback implements SurfaceHolder.Callback {
    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        Camera camera = HrCheckingActivity.camera;
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(HrCheckingActivity.previewCallback);
        } catch (IOException e) {
            Log.e("--------->", "---------->setPreviewDisplay failed", e);
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Camera camera = HrCheckingActivity.camera;
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // The smallest supported size keeps the per-frame red sum cheap; without a list the
        // surface's own size is used.
        Camera.Size smallest = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (smallest == null || size.width * size.height < smallest.width * smallest.height) {
                    smallest = size;
                }
            }
        }
        if (smallest != null) {
            parameters.setPreviewSize(smallest.width, smallest.height);
        } else {
            parameters.setPreviewSize(width, height);
        }
        // The fingertip over the lens reaches the red level HrPreviewCallback counts only when lit.
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
        camera.setParameters(parameters);
        camera.startPreview();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // onPause stops the preview and releases the camera.
    }
}
