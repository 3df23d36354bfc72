package com.talrario.yyuanyr.activity.health;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrario.yyuanyr.R;

import chartview.ChartView;

import charts.LineChart2;

import g3.XYMultipleSeriesDataset;
import g3.XYSeries;

import h3.XYMultipleSeriesRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import app.binding.HrCheckingHandler;
import app.binding.DialogDismissTask;
import app.binding.HrPreviewCallback;
import app.binding.PreviewSurfaceCallback;

/**
 * Camera, holder, wake lock and sampling state are static so that the static preview and surface
 * callbacks can reach them. Only one instance should be resumed at a time.
 */
public class HrCheckingActivity extends AppCompatActivity {
    public static SurfaceHolder surfaceHolder;

    public static TextView heartRateView;

    public static Camera camera;

    public static PowerManager.WakeLock wakeLock;

    public static double beatFlag;
    public static final AtomicBoolean processing;

    public static int beatCount;

    public static double smoothedValue;

    public static final int[] rgbSums;

    public static final int[] channelSums;

    public static int peakIndex;

    public static long startTime ;

    public static int bpm;

    public static int step;

    public static final PreviewSurfaceCallback surfaceCallback;

    public static final HrPreviewCallback previewCallback;

    public final Timer timer;

    public static int sampleIndex;

    public HrCheckingHandler monitor;

    public Context context;

    public double pulseValue;
    public int lastPeak;

    public XYMultipleSeriesDataset dataset;

    public XYMultipleSeriesRenderer renderer;

    public ChartView chartView;
    public final String title;
    public XYSeries series;

    /**
     * Both buffers hold 300 entries, the same as the upper bound passed to c() below.
     */
    public final int[] redBuffer;
    public final int[] greenBuffer;
    public final int[] weights;

    public HrCheckingActivity() {
        this.timer = new Timer();
        this.title = "pulse";
        this.lastPeak = -1;
        this.redBuffer = new int[300];
        this.greenBuffer = new int[300];
        this.weights = new int[]{9, 10, 11, 12, 13, 14, 13, 12, 11, 10, 9, 8, 7, 6, 7, 8, 9, 10, 11, 10, 10};
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_hr_checking);
        this.findViewById(R.id.iv_checking_back).setOnClickListener(view -> this.finish());
        this.context = this.getApplicationContext();
        ViewGroup layout = this.findViewById(R.id.ll_chart);
        this.series = new XYSeries(this.title);
        this.dataset = new XYMultipleSeriesDataset();
        // The list must exist before addSeries(series) adds the series to it.
        this.dataset.seriesList = new ArrayList<>();
        this.dataset.addSeries(this.series);
        this.renderer = new XYMultipleSeriesRenderer();
        this.renderer.a = "";
        this.renderer.b = h3.ChartFormat.defaultStyle.toString();
        this.renderer.c = true;
        this.renderer.d = Color.LTGRAY;
        this.renderer.e = true;
        this.renderer.f = Color.LTGRAY;
        this.renderer.g = 10.0F;
        this.renderer.h = true;
        this.renderer.i = 12.0F;
        this.renderer.j = false;
        this.renderer.k = false;
        this.renderer.l = new ArrayList<>();
        this.renderer.m = true;
        this.renderer.n = new int[]{20, 30, 10, 20};
        this.renderer.o = 15;
        this.renderer.q = "";
        this.renderer.s = 12.0F;
        this.renderer.x = 5;
        this.renderer.y = 5;
        this.renderer.P = 1;
        this.renderer.z = new HashMap<>();
        this.renderer.A = new LinkedHashMap<>();
        this.renderer.B = true;
        this.renderer.C = true;
        this.renderer.D = true;
        this.renderer.E = true;
        this.renderer.F = 0;
        this.renderer.G = new LinkedHashMap<>();
        this.renderer.H = 3.0F;
        this.renderer.I = Color.argb(75, 200, 200, 200);
        this.renderer.K = Paint.Align.CENTER;
        this.renderer.N = Color.LTGRAY;
        this.renderer.J = 1;
        this.renderer.r = new String[1];
        this.renderer.L = new Paint.Align[1];
        this.renderer.M = new Paint.Align[1];
        this.renderer.O = new int[1];
        XYMultipleSeriesRenderer rangeRenderer = this.renderer;
        rangeRenderer.t = new double[1];
        rangeRenderer.u = new double[1];
        rangeRenderer.v = new double[1];
        // The minimums start at Double.MAX_VALUE and the maximums at its negative, so the first
        // real bound always replaces them.
        double[] yMax = rangeRenderer.w = new double[1];
        int index = 0;
        // O has length 1, so this loop runs once.
        int count = rangeRenderer.O.length;
        while (count > index) {
            rangeRenderer.O[index] = Color.LTGRAY;
            ++index;
        }
        rangeRenderer.t[0] = Double.MAX_VALUE;
        rangeRenderer.u[0] = -Double.MAX_VALUE;
        rangeRenderer.v[0] = Double.MAX_VALUE;
        rangeRenderer.w[0] = -Double.MAX_VALUE;
        Map<Integer, double[]> map = this.renderer.G;
        double[] xMin = this.renderer.t;
        double[] xMax = this.renderer.u;
        double[] yMin = this.renderer.v;
        // Holds the bounds of scale 0 in the order t, u, v, w.
        map.put(0, new double[]{xMin[0], xMax[0], yMin[0], yMax[0]});
        this.renderer.r[0] = "";
        this.renderer.A.put(0, new HashMap<>());
        this.renderer.L[0] = Paint.Align.CENTER;
        this.renderer.M[0] = Paint.Align.LEFT;
        h3.XYSeriesRenderer r = new h3.XYSeriesRenderer();
        r.a = Color.BLUE;
        r.b = 10.0F;
        r.c = 6;
        // The series line ends up red; this replaces the colour set above.
        r.a = Color.RED;
        r.d = 1.0F;
        // l needs one entry per series in the dataset, or the check below fails.
        this.renderer.l.add(r);
        this.renderer.a = this.title;
        this.renderer.q = "X";
        this.renderer.r[0] = "Y";
        // Sets the bounds for scale 0: 0 to 300 and 4 to 16.
        this.renderer.d(0.0, 0);
        this.renderer.c(300.0, 0);
        this.renderer.f(4.0, 0);
        this.renderer.e(16.0, 0);
        this.renderer.d = Color.WHITE;
        this.renderer.f = Color.WHITE;
        this.renderer.j = true;
        this.renderer.k = true;
        this.renderer.I = Color.GREEN;
        this.renderer.x = 20;
        this.renderer.y = 10;
        this.renderer.q = "Time";
        this.renderer.r[0] = "mmHg";
        this.renderer.L[0] = Paint.Align.RIGHT;
        this.renderer.H = 3.0F;
        this.renderer.h = false;
        Context context = this.context;
        XYMultipleSeriesDataset dataset2 = this.dataset;
        XYMultipleSeriesRenderer renderer = this.renderer;
        // On a mismatch, the IllegalArgumentException below stops onCreate, so the timer, surface
        // callback, view lookups and wake lock are never set up.
        if (!(dataset2 == null) && !(renderer == null) && dataset2.c() == renderer.l.size()) {
            charts.ChartRenderer renderer1 = new charts.ChartRenderer(dataset2, renderer);
            XYMultipleSeriesRenderer renderer12 = renderer1.renderer;
            charts.ChartScale scale = new charts.ChartScale(dataset2, renderer);
            scale.pointSize = renderer.H;
            renderer1.pointsChart = scale;
            ChartView view = new ChartView(context);
            view.rect = new Rect();
            view.zoomRect = new RectF();
            Paint zoomPaint = new Paint();
            view.paint = zoomPaint;
            view.chart = renderer1;
            view.handler = new Handler();
            view.renderer = renderer12;
            // A value of 0 means unset, so it falls back to a fresh Paint's default colour.
            if (renderer12.F == 0) {
                renderer12.F = zoomPaint.getColor();
            }
            chartview.AbstractZoomTool zoomTool;
            boolean legacy;
            // An SDK string that can't be parsed selects the multi-touch handler
            try {
                legacy = Integer.valueOf(Build.VERSION.SDK).intValue() < Build.VERSION_CODES.ECLAIR_MR1;
            } catch (Exception exception) {
                legacy = false;
            }
            if (legacy) {
                chartview.LegacyZoomTool zoom = new chartview.LegacyZoomTool();
                zoomTool = zoom;
                zoom.zoomRect = new RectF();
                zoom.view = view;
                zoom.zoomRect = view.getZoomRectangle();
                zoom.renderer = renderer12;
                if (renderer12.a()) {
                    zoom.zoom = new i3.ZoomListener(renderer1);
                }
            } else {
                chartview.TouchZoomTool touch = new chartview.TouchZoomTool();
                zoomTool = touch;
                touch.zoomRect = new RectF();
                touch.view = view;
                touch.zoomRect = view.getZoomRectangle();
                // Only LineChart2 gets the touch tool. Any other chart ends in fail(), and throw
                // null is reached only if fail() returns.
                if (renderer1 instanceof LineChart2) {
                    XYMultipleSeriesRenderer rend = ((LineChart2) renderer1).renderer;
                    touch.renderer = rend;
                    if (rend.a()) {
                        touch.zoom = new i3.ZoomListener(renderer1);
                    }
                    if (rend.b()) {
                        touch.pan = new i3.PanListener(renderer1);
                    }
                } else {
                    checks.ChartAssertions.fail(renderer1);
                    throw null;
                }
            }
            view.touchHandler = zoomTool;
            this.chartView = view;
            layout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.monitor = new HrCheckingHandler(this);
            DialogDismissTask task = new DialogDismissTask(this, 0);
            // Runs every 20 ms after a 1 ms delay on the Timer's own thread, not the UI thread.
            // onDestroy cancels it.
            this.timer.schedule(task, 1L, 20L);
            surfaceHolder = ((SurfaceView) this.findViewById(R.id.sv_preview)).getHolder();
            surfaceHolder.addCallback(surfaceCallback);
            // Older platforms need push buffers for a camera preview; newer ones ignore it.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            heartRateView = this.findViewById(R.id.tv_rate);
            PowerManager manager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            // Keeps the screen and keyboard lit. onResume acquires it and onPause releases it.
            wakeLock = manager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
        } else {
            throw new IllegalArgumentException("Dataset and renderer should be not null and should have the same number of series");
        }
    }

    static {
        // These run once per process, so every instance of the activity shares the same callbacks
        // and counters.
        processing = new AtomicBoolean(false);
        peakIndex = 0;
        rgbSums = new int[4];
        channelSums = new int[3];
        previewCallback = new HrPreviewCallback();
        surfaceCallback = new PreviewSurfaceCallback();
        beatFlag = 1.0D;
        step = 1;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
    }

    @Override
    public final void onDestroy() {
        this.timer.cancel();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The preview callback is cleared before stopPreview and release so that no frame is
        // delivered to a released camera. camera is then null until the next onResume; it is
        // null already where the device has no back-facing camera.
        HrCheckingActivity.wakeLock.release();
        if (HrCheckingActivity.camera != null) {
            HrCheckingActivity.camera.setPreviewCallback(null);
            HrCheckingActivity.camera.stopPreview();
            HrCheckingActivity.camera.release();
            HrCheckingActivity.camera = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        HrCheckingActivity.wakeLock.acquire();
        // Camera.open() returns the first back-facing camera, or null if the device has none.
        HrCheckingActivity.camera = Camera.open();
        // Reset on every resume, so timing restarts after each pause.
        HrCheckingActivity.startTime = System.currentTimeMillis();
    }
}
