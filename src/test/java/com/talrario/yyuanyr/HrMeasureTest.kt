package com.talrario.yyuanyr

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.hardware.Camera
import android.os.Looper.getMainLooper
import android.provider.Settings
import android.view.SurfaceView
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.talrario.yyuanyr.activity.health.HrCheckActivity
import com.talrario.yyuanyr.activity.health.HrCheckingActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HrMeasureTest {
    private lateinit var camera: ShadowCamera
    private val frames = HashMap<Int, ByteArray>()

    @Before
    fun reset() {
        c_2.reports.clear()
        c_2.setMember(false)
        // The measurement keeps its running values in statics, which outlive a test in this JVM as in an app process.
        HrCheckingActivity.redAverages.fill(0)
        HrCheckingActivity.rates.fill(0)
        HrCheckingActivity.redAverageIndex = 0
        HrCheckingActivity.rateIndex = 0
        HrCheckingActivity.phase = 1
        HrCheckingActivity.beats = 0.0
        HrCheckingActivity.beatFlag = 1.0
    }

    /** The measuring screen, with the preview surface created by the device and the camera, which has a torch, previewing lit. */
    private fun measuring(): ActivityController<HrCheckingActivity> {
        val screen = Robolectric.buildActivity(HrCheckingActivity::class.java).setup()
        val holder = shadowOf(screen.get().findViewById<SurfaceView>(R.id.sv_preview)).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        val parameters = HrCheckingActivity.camera.parameters
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH)
        HrCheckingActivity.camera.parameters = parameters
        holder.emitSurfaceChanged(PixelFormat.RGBX_8888, 96, 96)
        camera = shadowOf(HrCheckingActivity.camera)
        assertTrue(camera.isPreviewing)
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, HrCheckingActivity.camera.parameters.flashMode)
        return screen
    }

    /** An NV21 frame of one luma and neutral chroma: its mean red is (luma - 16) * 1192 >> 10 (235 -> 254, 187 -> 199). */
    private fun frame(luma: Int) = frames.getOrPut(luma) {
        val size = HrCheckingActivity.camera.parameters.previewSize
        val y = size.width * size.height
        ByteArray(y * 3 / 2) { (if (it < y) luma else 128).toByte() }
    }

    /**
     * [ms] of camera time at 30 frames a second. The code's clock is now - startTime, so before each frame startTime is
     * set back by the camera time passed since the code last began its window.
     */
    private fun feed(ms: Int, luma: (Int) -> Int) {
        var windowStart = 0
        for (t in 0 until ms step 33) {
            val start = System.currentTimeMillis() - (t - windowStart)
            HrCheckingActivity.startTime = start
            camera.invokePreviewCallback(frame(luma(t)))
            if (HrCheckingActivity.startTime != start) windowStart = t
        }
    }

    /** A mean red swinging 72 times a minute. */
    private fun swing(high: Int, low: Int) = { t: Int -> if (t % 833 < 416) high else low }

    @Test
    fun cameraPermissionIsAskedThenSettingsThenMeasuring() {
        val controller = Robolectric.buildActivity(HrCheckActivity::class.java).setup()
        val check = controller.get()
        check.findViewById<View>(R.id.start).performClick()
        assertEquals(View.VISIBLE, check.viewBinding.permissionTip.visibility)
        val ask = shadowOf(check).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), ask.requestedPermissions)
        check.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        check.findViewById<View>(R.id.open).performClick()
        val settings = shadowOf(check).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${check.packageName}", settings.dataString)
        check.findViewById<View>(R.id.start).performClick()
        assertEquals("请到设置页面打开对应权限", ShadowToast.getTextOfLatestToast())
        // Granted on the settings page: back from it, the open button asks again, and the grant opens the measurement.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        controller.pause().resume()
        check.findViewById<View>(R.id.open).performClick()
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(check).nextStartedActivity.action)
        check.onRequestPermissionsResult(0, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(HrCheckingActivity::class.java.name, shadowOf(check).nextStartedActivity.component!!.className)
        assertTrue(check.isFinishing)
        // Once granted, the start button opens the measurement at once.
        val again = Robolectric.buildActivity(HrCheckActivity::class.java).setup().get()
        again.findViewById<View>(R.id.start).performClick()
        assertEquals(HrCheckingActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun pauseWithoutABackCamera() {
        val screen = Robolectric.buildActivity(HrCheckingActivity::class.java).setup()
        HrCheckingActivity.camera = null // what Camera.open() gives where the device has no back-facing camera
        screen.pause().stop().destroy()
    }

    @Test
    fun measurementShowsAndStoresTheRate() {
        val screen = measuring()
        val checking = screen.get()
        val points = checking.series.itemCount
        feed(8000, swing(235, 225))
        val rate = checking.shownText(R.id.tv_rate).toInt()
        assertTrue("rate $rate", rate in 65..80)
        assertEquals(rate, d_2.sp.getInt("xl_result", 0))
        Thread.sleep(100)
        shadowOf(getMainLooper()).idle()
        assertTrue(checking.series.itemCount > points)
        assertNull(ShadowToast.getTextOfLatestToast())
        checking.findViewById<View>(R.id.iv_checking_back).performClick()
        assertTrue(checking.isFinishing)
        screen.pause().stop().destroy()
        assertEquals("$rate", healthMain(R.id.mine).get().shownText(R.id.xl_result))
    }

    @Test
    fun darkFramesAskToCoverTheLens() {
        val screen = measuring()
        feed(3000, swing(150, 140))
        Thread.sleep(50)
        shadowOf(getMainLooper()).idle()
        assertEquals("请用您的指尖盖住摄像头镜头！", ShadowToast.getTextOfLatestToast())
        assertEquals("--", screen.get().shownText(R.id.tv_rate))
        assertFalse(d_2.sp.contains("xl_result"))
        screen.pause().stop().destroy()
    }

    @Test
    fun rateWindowRules() {
        val screen = measuring()
        /** A window of [beats] counted over [ms], closed by a steady frame (no beat of its own unless darker). */
        fun window(beats: Int, ms: Int, luma: Int = 235): String {
            HrCheckingActivity.beats = beats.toDouble()
            HrCheckingActivity.startTime = System.currentTimeMillis() - ms
            camera.invokePreviewCallback(frame(luma))
            return screen.get().shownText(R.id.tv_rate)
        }
        assertEquals("--", window(3, 1900)) // under 2 s: no rate yet
        assertEquals("--", window(2, 4100)) // 29 a minute: dropped
        assertEquals("30", window(4, 7950)) // 30: kept
        assertEquals("30", window(20, 6580)) // 182: dropped
        assertEquals("105", window(30, 9950)) // 180: kept, (30 + 180) / 2
        assertEquals("94", window(12, 9950)) // 72: (30 + 180 + 72) / 3
        assertEquals("108", window(12, 9950)) // the oldest leaves: (180 + 72 + 72) / 3
        assertEquals("108", window(12, 9950, 187)) // mean red 199: dropped
        assertEquals("72", window(12, 9950, 188)) // mean red 200: kept
        assertEquals(72, d_2.sp.getInt("xl_result", 0))
        screen.pause().stop().destroy()
    }
}
