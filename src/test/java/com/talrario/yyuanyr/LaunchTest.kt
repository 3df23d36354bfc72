/*
 * Drives the app from its launcher intent through the agreement dialog and the splash delay into
 * MainActivity, under Robolectric, with the main looper advanced by hand. start() resolves the
 * launcher activity from the manifest and sets it up, and agreement() takes the latest dialog
 * shown. texts() and screen() walk a view tree and print each visible text, so a run of launch()
 * also prints every screen it passes. The tests check which activity is started next and when,
 * what agreeing or refusing stores, which report strings are collected, and which navigation item
 * selects which fragment page.
 */
package com.talrario.yyuanyr

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.init.InitManager
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.talrario.yyuanyr.activity.SplashAdActivity
import com.talrario.yyuanyr.main.fragment.MineFragment
import com.talrario.yyuanyr.main.fragment.MyWebFragment
import com.talrario.yyuanyr.main.fragment.NewHomeFragment
import com.talrario.yyuanyr.main.fragment.ScienceFoodFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The app as a user starts it: launcher, agreement, splash, main screen. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use takes the shadow of the current main looper. Posted work runs only
     * when idle() or idleFor() is called, which is how the tests step through the splash delay.
     */
    private val looper get() = shadowOf(getMainLooper())

    @Before
    fun reset() {
        // c_2 is reached through its class, not an instance, so its reports and member setting can
        // carry over from one test to the next. Clearing them here lets exact lists and counts
        // start from nothing.
        c_2.reports.clear()
        c_2.setMember(false)
        // Only mainActivityUninstallExtraAndPhoneState sets this to true; resetting it keeps that
        // setting out of the other tests.
        InitManager.requestPhoneState = false
    }

    /** The package's launcher activity (MAIN/LAUNCHER from the manifest), started as the launcher does. */
    private fun start(): Activity {
        // getLaunchIntentForPackage gives null when no activity declares MAIN/LAUNCHER; the !!
        // then fails the test at once.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() runs the activity through create, start, resume and visible. idle() then runs
        // what was posted during those steps, so the caller sees the screen as it stands after
        // startup.
        return Robolectric.buildActivity(cls, intent).setup().get().also { looper.idle() }
    }

    /**
     * The cast fails if the most recently shown dialog is not an androidx AlertDialog.
     */
    private fun agreement() = ShadowDialog.getLatestDialog() as AlertDialog

    /** The view that a pager shows at [position] (its other pages lie off screen). */
    private fun pageView(pager: ViewPager2, position: Int) =
        (pager.getChildAt(0) as RecyclerView).layoutManager!!.findViewByPosition(position)

    /**
     * Depth first, in child order. A hidden view drops its whole subtree, since isShown is false
     * for it and all its descendants. WebView and ViewPager2 are both ViewGroups, so their
     * branches must come before the ViewGroup branch. A pager is read only through its current
     * page. Example: a shown layout with TextViews "A", " " and "B" gives [A, B].
     */
    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is WebView -> listOf("[web page ${v.url}]")
        v is ViewPager2 -> texts(pageView(v, v.currentItem)!!)
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Prints a screen: its name, then each shown text on a line. */
    private fun screen(name: String, root: View) {
        println("== $name")
        texts(root).forEach { println("   $it") }
    }

    @Test
    fun launch() {
        val splash = start()
        assertTrue(splash is SplashAdActivity)
        screen("SplashAdActivity", splash.window.decorView)
        // Preferences start empty in each Robolectric test, so the first start shows the
        // agreement.
        val dialog = agreement()
        screen("AgreementDialog", dialog.window!!.decorView)
        val agree = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("同意", agree.text.toString())
        agree.performClick()
        looper.idle()
        // The default false makes the check fail if agreeing never wrote the key.
        assertTrue(d_2.sp.getBoolean("show_agreement", false))
        // Nothing is started at 5.9 s after agreeing, but the next activity is at 6.0 s, so the
        // splash delay lies in the last 100 ms of those six seconds.
        looper.idleFor(Duration.ofMillis(5900))
        assertNull(shadowOf(splash).nextStartedActivity)
        looper.idleFor(Duration.ofMillis(100))
        val next = shadowOf(splash).nextStartedActivity
        assertTrue(splash.isFinishing)

        // The intent the splash started is passed on, so MainActivity gets the same extras the app
        // would give it.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        looper.idle()
        val nav = main.viewBinding.bottomNavigation
        val pages = listOf(NewHomeFragment::class, MyWebFragment::class, ScienceFoodFragment::class, MineFragment::class)
        // Ids, page classes and pager positions share one order: tapping item i must select pager
        // item i, check menu item i and show an instance of pages[i].
        listOf(R.id.home, R.id.web, R.id.today, R.id.mine).forEachIndexed { i, id ->
            nav.findViewById<View>(id).performClick()
            looper.idle()
            assertEquals(i, main.viewBinding.viewPager.currentItem)
            assertTrue(nav.menu.getItem(i).isChecked)
            val shown = pageView(main.viewBinding.viewPager, i)
            // The page's fragment is the one whose root view sits directly in the shown page view;
            // single() fails if none or more than one match.
            val page = main.supportFragmentManager.fragments.single { it.view?.parent == shown }
            assertEquals(pages[i], page::class)
            screen("MainActivity, page ${nav.menu.getItem(i).title} (${page::class.simpleName})", shown!!)
        }
        screen("MainActivity, bottom navigation", nav)
    }

    @Test
    fun refuseThenAgreeThenSkip() {
        val first = start()
        agreement().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Seven seconds is past the six-second delay seen in launch(), so no started activity
        // means refusing stops the start altogether, not that the timer has not fired yet.
        looper.idleFor(Duration.ofSeconds(7))
        assertTrue(first.isFinishing)
        // contains, not getBoolean: refusing must leave no key at all, not a stored false.
        assertFalse(d_2.sp.contains("show_agreement"))
        assertNull(shadowOf(first).nextStartedActivity)
        // Exactly these two reports, in this order, and nothing else from the refused start.
        assertEquals(listOf("page:splashPage", "page:showAgreement"), c_2.reports)

        // Nothing was stored by the refusal, so the second start shows the agreement again;
        // agreeing this time stores it.
        start()
        agreement().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        looper.idle()
        // The third start has the agreement stored: no fragment tagged agreement is added, and
        // MainActivity follows after six seconds.
        val third = start() as FragmentActivity
        assertNull(third.supportFragmentManager.findFragmentByTag("agreement"))
        looper.idleFor(Duration.ofSeconds(6))
        assertEquals(MainActivity::class.java.name, shadowOf(third).nextStartedActivity.component!!.className)
    }

    @Test
    fun mainActivityUninstallExtraAndPhoneState() {
        InitManager.requestPhoneState = true
        val plain = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // API 35 is outside 23-28: no READ_PHONE_STATE request.
        assertNull(shadowOf(plain).lastRequestedPermission)
        // A start with no extras reports the main page but not the uninstall page.
        assertTrue("page:mainPage" in c_2.reports)
        assertFalse("page:uninstall" in c_2.reports)

        val uninstall = Intent(app, MainActivity::class.java).putExtra("uninstall_index", 3)
        Robolectric.buildActivity(MainActivity::class.java, uninstall).setup()
        // With member off, uninstall_index yields exactly one uninstall report; after
        // setMember(true) a further start with the same extra adds none, so the count stays at 1.
        assertEquals(1, c_2.reports.count { it == "page:uninstall" })
        c_2.setMember(true)
        Robolectric.buildActivity(MainActivity::class.java, uninstall).setup()
        assertEquals(1, c_2.reports.count { it == "page:uninstall" })
    }
}
