/*
 * Runs a measuring screen that pairs a live camera preview with a line chart drawn on a ChartView.
 * onCreate builds one XYSeries, a dataset and a renderer with fixed axes of 0 to 300 and 4 to 16,
 * wraps them in a ChartView whose touch tool is chosen by platform level, then starts a
 * HrCheckingHandler, a 20 ms timer task, the preview surface callback and a screen wake lock.
 * onResume and onPause open and release the camera and hold and drop the wake lock, so onCreate
 * must run first, and onDestroy stops the timer. Counters, buffers, callbacks and the camera sit
 * in static fields, so every instance shares them and they outlive re-creation.
 */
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

import chartmodel.XYMultipleSeriesDataset;
import chartmodel.XYSeries;

import chartrenderer.XYMultipleSeriesRenderer;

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

public class HrCheckingActivity extends AppCompatActivity {
    public static SurfaceHolder surfaceHolder;

    public static TextView heartRateView;

    public static Camera camera;

    /**
     * Created in onCreate, acquired in onResume and released in onPause, so each release pairs
     * with the acquire of the same resume.
     */
    public static PowerManager.WakeLock wakeLock;

    public static double beatFlag;
    /**
     * Starts false; an AtomicBoolean allows a check-and-set in one step with no lock.
     */
    public static final AtomicBoolean processing;

    public static int beatCount;

    public static double beats;

    public static final int[] redAverages;

    public static final int[] rates;

    public static int redAverageIndex;

    public static long startTime ;

    public static int redAverage;

    public static int phase;

    /**
     * Both callbacks are built once in the static initializer, so every instance registers the
     * same objects.
     */
    public static final PreviewSurfaceCallback surfaceCallback;

    public static final HrPreviewCallback previewCallback;

    /**
     * Per-instance timer started in onCreate and cancelled in onDestroy; a cancelled Timer rejects
     * new tasks, so each instance needs its own.
     */
    public final Timer timer;

    public static int rateIndex;

    public HrCheckingHandler monitor;

    public Context context;

    public double pulseValue;
    public int pulseX;

    public XYMultipleSeriesDataset dataset;

    public XYMultipleSeriesRenderer renderer;

    public ChartView chartView;
    public final String title;
    public XYSeries series;

    /**
     * Both buffers hold 300 entries, the same as the upper bound passed to setXAxisMax() below.
     */
    public final int[] xValues;
    public final int[] yValues;
    /**
     * 21 samples ranging from 6 to 14, all inside the 4 to 16 y range set in onCreate.
     */
    public final int[] pulseShape;

    /**
     * Sets only instance fields; static state comes from the static initializer once and is not
     * reset when a new instance is built.
     */
    public HrCheckingActivity() {
        this.timer = new Timer();
        this.title = "pulse";
        this.pulseX = -1;
        this.xValues = new int[300];
        this.yValues = new int[300];
        this.pulseShape = new int[]{9, 10, 11, 12, 13, 14, 13, 12, 11, 10, 9, 8, 7, 6, 7, 8, 9, 10, 11, 10, 10};
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_hr_checking);
        this.findViewById(R.id.iv_checking_back).setOnClickListener(view -> this.finish());
        // The application context, not the activity, is what later goes to the ChartView
        // constructor.
        this.context = this.getApplicationContext();
        ViewGroup layout = this.findViewById(R.id.ll_chart);
        this.series = new XYSeries(this.title);
        this.dataset = new XYMultipleSeriesDataset();
        // The list must exist before addSeries(series) adds the series to it.
        this.dataset.seriesList = new ArrayList<>();
        this.dataset.addSeries(this.series);
        this.renderer = new XYMultipleSeriesRenderer();
        this.renderer.chartTitle = "";
        // Renderer defaults are set field by field here; several of them (d, f, j, k, I, x, y, h
        // and the titles) are overwritten further down, and the later value is the one that
        // applies.
        this.renderer.b = chartrenderer.ChartFormat.defaultStyle.toString();
        this.renderer.c = true;
        this.renderer.d = Color.LTGRAY;
        this.renderer.e = true;
        this.renderer.f = Color.LTGRAY;
        this.renderer.g = 10.0F;
        this.renderer.h = true;
        this.renderer.i = 12.0F;
        this.renderer.j = false;
        this.renderer.k = false;
        this.renderer.seriesRenderers = new ArrayList<>();
        this.renderer.m = true;
        this.renderer.margins = new int[]{20, 30, 10, 20};
        this.renderer.o = 15;
        this.renderer.xTitle = "";
        this.renderer.s = 12.0F;
        this.renderer.x = 5;
        this.renderer.y = 5;
        this.renderer.P = 1;
        this.renderer.z = new HashMap<>();
        this.renderer.A = new LinkedHashMap<>();
        this.renderer.panXEnabled = true;
        this.renderer.panYEnabled = true;
        this.renderer.zoomXEnabled = true;
        this.renderer.zoomYEnabled = true;
        this.renderer.F = 0;
        this.renderer.initialRange = new LinkedHashMap<>();
        this.renderer.pointSize = 3.0F;
        this.renderer.I = Color.argb(75, 200, 200, 200);
        this.renderer.K = Paint.Align.CENTER;
        this.renderer.N = Color.LTGRAY;
        this.renderer.J = 1;
        this.renderer.yTitles = new String[1];
        this.renderer.L = new Paint.Align[1];
        this.renderer.M = new Paint.Align[1];
        this.renderer.O = new int[1];
        this.renderer.minX = new double[1];
        this.renderer.maxX = new double[1];
        this.renderer.minY = new double[1];
        // yMax is the same array as renderer.maxY and is read when the range is copied below.
        double[] yMax = this.renderer.maxY = new double[1];
        int index = 0;
        int count = this.renderer.O.length;
        // O has length 1, so this loop runs once and sets O[0] to LTGRAY.
        while (count > index) {
            this.renderer.O[index] = Color.LTGRAY;
            ++index;
        }
        // Each bound starts inverted, with the minimum at Double.MAX_VALUE and the maximum at its
        // negative.
        this.renderer.minX[0] = Double.MAX_VALUE;
        this.renderer.maxX[0] = -Double.MAX_VALUE;
        this.renderer.minY[0] = Double.MAX_VALUE;
        this.renderer.maxY[0] = -Double.MAX_VALUE;
        // The array put into initialRange copies the four doubles as they stand now, which are the
        // inverted starting values.
        Map<Integer, double[]> map = this.renderer.initialRange;
        double[] xMin = this.renderer.minX;
        double[] xMax = this.renderer.maxX;
        double[] yMin = this.renderer.minY;
        // Holds the bounds of scale 0 in the order minX, maxX, minY, maxY.
        map.put(0, new double[]{xMin[0], xMax[0], yMin[0], yMax[0]});
        this.renderer.yTitles[0] = "";
        this.renderer.A.put(0, new HashMap<>());
        this.renderer.L[0] = Paint.Align.CENTER;
        this.renderer.M[0] = Paint.Align.LEFT;
        chartrenderer.XYSeriesRenderer seriesRenderer = new chartrenderer.XYSeriesRenderer();
        seriesRenderer.color = Color.BLUE;
        seriesRenderer.b = 10.0F;
        seriesRenderer.c = 6;
        // color was set to BLUE just above; this later write to RED is the one that stays.
        seriesRenderer.color = Color.RED;
        seriesRenderer.lineWidth = 1.0F;
        // seriesRenderers needs one entry per series in the dataset, or the check below fails.
        this.renderer.seriesRenderers.add(seriesRenderer);
        this.renderer.chartTitle = this.title;
        this.renderer.xTitle = "X";
        this.renderer.yTitles[0] = "Y";
        // All four limits go to scale 0, the only one the one-element arrays above provide.
        this.renderer.setXAxisMin(0.0, 0);
        this.renderer.setXAxisMax(300.0, 0);
        this.renderer.setYAxisMin(4.0, 0);
        this.renderer.setYAxisMax(16.0, 0);
        this.renderer.d = Color.WHITE;
        this.renderer.f = Color.WHITE;
        this.renderer.j = true;
        this.renderer.k = true;
        this.renderer.I = Color.GREEN;
        this.renderer.x = 20;
        this.renderer.y = 10;
        this.renderer.xTitle = "Time";
        this.renderer.yTitles[0] = "mmHg";
        this.renderer.L[0] = Paint.Align.RIGHT;
        this.renderer.pointSize = 3.0F;
        this.renderer.h = false;
        // With one series and one series renderer added above, both counts are 1 and this branch
        // is taken; otherwise the else throws IllegalArgumentException.
        if (!(dataset == null) && !(renderer == null) && dataset.getSeriesCount() == renderer.seriesRenderers.size()) {
            charts.ChartRenderer chart = new charts.ChartRenderer(dataset, renderer);
            XYMultipleSeriesRenderer chartRenderer = chart.renderer;
            charts.ChartScale pointsChart = new charts.ChartScale(dataset, renderer);
            pointsChart.pointSize = renderer.pointSize;
            chart.pointsChart = pointsChart;
            ChartView view = new ChartView(context);
            view.rect = new Rect();
            view.zoomRect = new RectF();
            Paint zoomPaint = new Paint();
            view.paint = zoomPaint;
            view.chart = chart;
            view.handler = new Handler();
            view.renderer = chartRenderer;
            // F was set to 0 earlier, so this always takes the new Paint's default colour.
            if (chartRenderer.F == 0) {
                chartRenderer.F = zoomPaint.getColor();
            }
            chartview.AbstractZoomTool zoomTool;
            boolean legacy;
            // An SDK string that can't be parsed selects the multi-touch handler
            try {
                legacy = Integer.valueOf(Build.VERSION.SDK).intValue() < Build.VERSION_CODES.ECLAIR_MR1;
            } catch (Exception exception) {
                legacy = false;
            }
            // legacy is true only when the parsed SDK level is below ECLAIR_MR1; a LegacyZoomTool
            // then gets a ZoomListener when zoom is enabled and no pan listener.
            if (legacy) {
                chartview.LegacyZoomTool zoom = new chartview.LegacyZoomTool();
                zoomTool = zoom;
                zoom.zoomRect = new RectF();
                zoom.view = view;
                zoom.zoomRect = view.getZoomRectangle();
                zoom.renderer = chartRenderer;
                if (chartRenderer.isZoomEnabled()) {
                    zoom.zoom = new charttools.ZoomListener(chart);
                }
            } else {
                chartview.TouchZoomTool touch = new chartview.TouchZoomTool();
                zoomTool = touch;
                touch.zoomRect = new RectF();
                touch.view = view;
                touch.zoomRect = view.getZoomRectangle();
                // The touch tool reads its renderer from the chart as a LineChart2 and adds a
                // ZoomListener or PanListener only for what that renderer enables; any other chart
                // type goes to ChartAssertions.fail, and if that returns, throw null raises a
                // NullPointerException.
                if (chart instanceof LineChart2) {
                    XYMultipleSeriesRenderer touchRenderer = ((LineChart2) chart).renderer;
                    touch.renderer = touchRenderer;
                    if (touchRenderer.isZoomEnabled()) {
                        touch.zoom = new charttools.ZoomListener(chart);
                    }
                    if (touchRenderer.isPanEnabled()) {
                        touch.pan = new charttools.PanListener(chart);
                    }
                } else {
                    checks.ChartAssertions.fail(chart);
                    throw null;
                }
            }
            view.touchHandler = zoomTool;
            this.chartView = view;
            layout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.monitor = new HrCheckingHandler(this);
            DialogDismissTask task = new DialogDismissTask(this, 0);
            // First run after 1 ms, then every 20 ms, about 50 runs a second, on the Timer's own
            // background thread rather than the UI thread.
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
        // Runs once when the class loads; these starting values, such as beatFlag 1.0 and phase 1,
        // are not restored for later instances.
        processing = new AtomicBoolean(false);
        redAverageIndex = 0;
        redAverages = new int[4];
        rates = new int[3];
        previewCallback = new HrPreviewCallback();
        surfaceCallback = new PreviewSurfaceCallback();
        beatFlag = 1.0D;
        phase = 1;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
    }

    @Override
    public final void onDestroy() {
        // Cancelling stops further runs of the 20 ms task; a run already in progress still
        // finishes.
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
        // wakeLock must already exist from onCreate; acquire without a timeout holds it until
        // onPause releases it.
        HrCheckingActivity.wakeLock.acquire();
        // The camera is opened anew on each resume, since onPause released and cleared it, and
        // startTime restarts the clock each time too.
        HrCheckingActivity.camera = Camera.open();
        HrCheckingActivity.startTime = System.currentTimeMillis();
    }
}
