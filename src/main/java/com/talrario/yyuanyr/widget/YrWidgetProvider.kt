/*
 * Drives a home-screen widget. Each update draws an image into every widget instance and wires a
 * tap on it to an ACTION_CLICK broadcast aimed at AppKeys.widgetProviderClass. It then sets an
 * exact wake-up alarm that sends ACTION_APPWIDGET_UPDATE with all current widget ids, so onUpdate
 * runs again and the cycle continues. onReceive lets the base class dispatch first and does
 * nothing more for ACTION_CLICK. Removing a widget posts a RetryRunnable(0) to the main thread for
 * one minute later.
 */
package com.talrario.yyuanyr.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.widget.RemoteViews
import com.talrario.yyuanyr.R
import app.init.AppKeys
import tasks.RetryRunnable

class YrWidgetProvider : AppWidgetProvider() {
    companion object {
        /**
         * Request code for the click PendingIntent, shared by every widget instance.
         */
        const val defaultCode = 0
        private const val ACTION_CLICK = "ACTION_CLICK" // 自定义广播动作
    }

    private fun logE(message: String) {
        // Logs at error level under the tag "TimeTick".
        Log.e("TimeTick", message)
    }

    /**
     * 刷新小部件时回调
     *
     * @param context          上下文
     * @param appWidgetManager appWidget的管理者
     * @param appWidgetIds     appWidget的Id
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        refreshWidgets(context, appWidgetManager, appWidgetIds)
    }


    override fun onReceive(context: Context, intent: Intent) {
        // The base class turns system widget broadcasts, including the alarm's
        // ACTION_APPWIDGET_UPDATE, into calls to onUpdate and onDeleted.
        super.onReceive(context, intent)
        if (intent.action == ACTION_CLICK) {
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        val delayedTask = RetryRunnable(0)
        // A Handler delay runs only while the process stays alive; it does not survive the process
        // being killed.
        Handler(Looper.getMainLooper()).postDelayed(delayedTask, 60 * 1000L) // 一分钟后执行
    }

    private fun refreshWidgets(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        logE("触发刷新")

        // 遍历更新每个Widget
        for (appWidgetId in appWidgetIds) {
            // A fresh RemoteViews per widget carries the full layout and changes, since
            // updateAppWidget replaces the widget's views.
            val views = RemoteViews(context.packageName, R.layout.item_d_new_system_widget)
            // 创建一个PendingIntent
            val intent = Intent(context, AppKeys.widgetProviderClass).apply {
                action = ACTION_CLICK
            }
            // The intent and request code are identical for every widget, so all of them share one
            // PendingIntent, and FLAG_UPDATE_CURRENT refreshes it rather than creating another.
            val pendingIntent = PendingIntent.getBroadcast(
                context, defaultCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // 设置按钮点击事件
            views.setOnClickPendingIntent(R.id.system_widget_iv1, pendingIntent)
            views.setImageViewResource(R.id.system_widget_iv1, R.drawable.yyuanyr_ic_launcher_background)

            // 更新小部件
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }

        // 设置刷新间隔（例如每1分钟刷新一次）
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Sent to the provider class itself, so the broadcast comes back through onReceive.
        val intent = Intent(context, AppKeys.widgetProviderClass).apply {
            action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            // Without the ids AppWidgetProvider.onReceive does not call onUpdate.
            putExtra(
                AppWidgetManager.EXTRA_APPWIDGET_IDS,
                appWidgetManager.getAppWidgetIds(ComponentName(context, AppKeys.widgetProviderClass))
            )
        }
        // Request code 0 equals defaultCode, but the action differs from ACTION_CLICK, so this
        // stays a separate PendingIntent from the click one.
        val pendingIntent = PendingIntent.getBroadcast(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // setExact fires once; the alarm runs onUpdate, whose refresh schedules the next, 60000 ms
        // (one minute) on, waking the device. Same request code and intent, so a new alarm replaces
        // the pending one.
        alarmManager.setExact(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + 60000, pendingIntent
        )
    }

}
