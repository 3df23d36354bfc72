/*
 * Opens MainActivity on its mine page and checks what the page's rows lead to: the agreement and
 * privacy rows start a web page with a title and URL, the contact row shows a dialog whose copy
 * button fills the clipboard, and two rows open the about and cache screens. Two more tests drive
 * the home screen widget provider: its icon, its click broadcast, its one-minute update alarm and
 * what a deleted widget leads to. mine() builds the activity and taps the mine item; open() taps a
 * row and returns the intent it started, which the test builds into the next activity itself.
 */
package com.talrario.yyuanyr

import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper.getMainLooper
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.c_2
import com.talrario.yyuanyr.activity.AboutIActivity
import com.talrario.yyuanyr.activity.YrSettingActivity
import com.talrario.yyuanyr.widget.YrWidgetProvider
import com.velvivel.ctl.common.ui.CommonWebViewActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MineTest {
    /**
     * Reports are cleared so the event filter in the first test sees only events from that test.
     */
    @Before fun setUp() { c_2.setMember(false); c_2.reports.clear() }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Runs only what is due at the current looper time; delayed work waits for idleFor.
     */
    private fun idle() = shadowOf(getMainLooper()).idle()
    /**
     * Idling after the click lets work posted by the click handler run before the caller checks
     * the result.
     */
    private fun click(root: View, id: Int) { root.findViewById<View>(id).performClick(); idle() }

    /** MainActivity on its mine page. */
    private fun mine(): MainActivity {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // findViewById from the decor view returns the first view in the whole window with that
        // id.
        click(a.window.decorView, R.id.mine)
        return a
    }

    /** Taps a mine row and opens the screen it started. */
    private fun open(row: Int): Intent {
        val a = mine()
        click(a.window.decorView, row)
        // nextStartedActivity removes the intent it returns, so each call yields the next start;
        // it is null if the row started nothing.
        return shadowOf(a).nextStartedActivity
    }

    @Test fun agreementAndPrivacyRowsOpenTheirPages() {
        val a = mine()
        // Each triple holds a row, the expected title and the last path part of the URL; the two
        // URLs differ only in that part.
        for ((row, title, page) in listOf(Triple(R.id.ll_app_info, "用户协议", "polices"), Triple(R.id.ll_remind, "隐私政策", "privacy"))) {
            click(a.window.decorView, row)
            val intent = shadowOf(a).nextStartedActivity
            assertEquals(CommonWebViewActivity::class.java.name, intent.component!!.className)
            assertEquals(title, intent.getStringExtra("title"))
            assertEquals("https://portal.example/web/pages/ys/$page?appKey=yyuanyr", intent.getStringExtra("url"))
        }
        // Only event: entries are compared, in tap order; page: reports from opening MainActivity
        // are filtered out.
        assertEquals(listOf("event:userAgreementClick", "event:privacyClick"), c_2.reports.filter { it.startsWith("event:") })
    }

    @Test fun contactDialogShowsCopiesAndCloses() {
        val a = mine()
        val root = a.window.decorView
        // The dialog is opened twice and closed once by copy and once by close. tv_contact is
        // looked up in the activity's own decor view, so the dialog's views sit in the activity
        // window, and each pass gives up to two seconds of looper time for them to be removed.
        for (button in listOf(R.id.tv_copy, R.id.tv_dialog_close)) {
            click(root, R.id.ll_combo_record)
            assertEquals("qq:100000001", root.findViewById<TextView>(R.id.tv_contact).text.toString())
            click(root, button)
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertEquals(null, root.findViewById<View>(R.id.tv_contact))
        }
        val clip = a.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("qq:100000001", clip.getItemAt(0).text.toString())
    }

    @Test fun aboutShowsTheVersion() {
        val intent = open(R.id.ll_settings)
        val about = Robolectric.buildActivity(AboutIActivity::class.java, intent).setup().get()
        assertEquals("版本V1.0.0", about.findViewById<TextView>(R.id.version_text).text.toString())
    }

    @Test fun settingsShowsAndClearsTheCache() {
        // 1 MiB in the cache root plus 512 KiB in a subfolder: 1,048,576 + 524,288 = 1,572,864
        // bytes, shown as 1.50MB, so the size counts nested files and divides by 1024 × 1024.
        File(app.cacheDir, "a.bin").writeBytes(ByteArray(1024 * 1024))
        File(app.cacheDir, "img").apply { mkdirs() }.resolve("b.bin").writeBytes(ByteArray(512 * 1024))
        val intent = open(R.id.ll_cloud)
        val settings = Robolectric.buildActivity(YrSettingActivity::class.java, intent).setup().get()
        val size = settings.findViewById<TextView>(R.id.cache_size)
        assertEquals("1.50MB", size.text.toString())
        // Negative first: cancelling must close the dialog and leave both entries, a.bin and the
        // img folder. Positive then empties the cache and the label reads 0MB.
        for (button in listOf(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE)) {
            assertEquals(2, app.cacheDir.listFiles()!!.size)
            size.performClick(); idle()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.getButton(button).performClick(); idle()
            assertEquals(false, dialog.isShowing)
        }
        assertEquals("0MB", size.text.toString())
        assertEquals(0, app.cacheDir.listFiles()!!.size)
    }

    @Test fun widgetUpdateSetsIconClickAndAlarm() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // Two widgets are bound to the provider, so the update runs with two ids.
        val ids = widgets.createWidgets(YrWidgetProvider::class.java, R.layout.item_d_new_system_widget, 2)
        for (id in ids) {
            val icon = widgets.getViewFor(id).findViewById<ImageView>(R.id.system_widget_iv1)
            assertEquals(R.drawable.yyuanyr_ic_launcher_background, shadowOf(icon.drawable).createdFromResId)
            icon.performClick(); idle()
            // The last broadcast is the one this click sent: an explicit ACTION_CLICK addressed to
            // the provider.
            val sent = shadowOf(app).broadcastIntents.last()
            assertEquals("ACTION_CLICK", sent.action)
            assertEquals(YrWidgetProvider::class.java.name, sent.component!!.className)
        }
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // Two widgets still leave exactly one scheduled alarm, not one per widget.
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type)
        // The looper clock stands still between idles, so the current elapsed time equals the time
        // the alarm was set, and it fires one minute later.
        assertEquals(SystemClock.elapsedRealtime() + 60_000, alarm.triggerAtTime)
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, shadowOf(alarm.operation).savedIntent.action)
        // The alarm's own broadcast refreshes every widget and sets the next alarm.
        widgets.setAlwaysRecreateViewsDuringUpdate(true)
        val views = ids.map { widgets.getViewFor(it) }
        // Moving the clock a minute forward means the next alarm is checked against the later
        // time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1))
        alarms.fireAlarm(alarm); idle()
        for ((id, old) in ids.zip(views)) {
            assertNotSame(old, widgets.getViewFor(id))
            val icon = widgets.getViewFor(id).findViewById<ImageView>(R.id.system_widget_iv1)
            assertEquals(R.drawable.yyuanyr_ic_launcher_background, shadowOf(icon.drawable).createdFromResId)
        }
        assertEquals(SystemClock.elapsedRealtime() + 60_000, alarms.scheduledAlarms.single().triggerAtTime)
    }

    @Test fun widgetDeletionRetriesAMinuteLater() {
        val manager = AppWidgetManager.getInstance(app)
        // Without pin support the shadow adds no widget for a pin request, and the count would
        // stay at 0.
        shadowOf(manager).setRequestPinAppWidgetSupported(true)
        val provider = ComponentName(app, YrWidgetProvider::class.java)
        // The deleted broadcast goes straight to a new provider instance, for widget id 7.
        YrWidgetProvider().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7))
        // Nothing is added at 59 s and one widget exists at 60 s: the follow-up waits exactly one
        // minute on the main looper.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(59))
        assertEquals(0, manager.getAppWidgetIds(provider).size)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, manager.getAppWidgetIds(provider).size)
    }
}
