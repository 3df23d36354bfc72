/*
 * Checks two web screens: the web tab of MainActivity, and CommonWebViewActivity opened from the
 * agreement row of the mine page. Robolectric's WebView loads nothing, so each test reads the last
 * URL the WebView was asked to load and then calls the WebChromeClient and WebViewClient callbacks
 * by hand. The progress bar must take the reported percentage, hide when a page finishes and show
 * again when a page starts.
 */
package com.talrario.yyuanyr

import android.os.Looper.getMainLooper
import android.view.View
import com.talrario.yyuanyr.main.fragment.MineFragment
import com.talrario.yyuanyr.main.fragment.MyWebFragment
import com.velvivel.ctl.common.ui.CommonWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The web tab and the agreement page. */
@RunWith(RobolectricTestRunner::class)
class WebTest {
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun tap(main: MainActivity, item: Int) {
        main.viewBinding.bottomNavigation.findViewById<View>(item).performClick()
        shadowOf(getMainLooper()).idle()
    }

    @Test
    fun webTabProgress() {
        val main = main()
        tap(main, R.id.web)
        val b = main.supportFragmentManager.fragments.filterIsInstance<MyWebFragment>().single().viewBinding
        val url = "https://portal.example/cms/"
        assertEquals(url, shadowOf(b.webview).lastLoadedUrl)
        assertEquals(View.VISIBLE, b.progressBar.visibility)
        b.webview.webChromeClient!!.onProgressChanged(b.webview, 40)
        assertEquals(40, b.progressBar.progress)
        b.webview.webViewClient.onPageFinished(b.webview, url)
        assertEquals(View.GONE, b.progressBar.visibility)
        b.webview.webViewClient.onPageStarted(b.webview, url, null)
        assertEquals(View.VISIBLE, b.progressBar.visibility)
    }

    @Test
    fun agreementPage() {
        val main = main()
        tap(main, R.id.mine)
        // No idle is needed here: the click starts the activity at once, and nextStartedActivity
        // already holds its intent.
        main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().viewBinding.llAppInfo.performClick()
        val intent = shadowOf(main).nextStartedActivity
        val page = Robolectric.buildActivity(CommonWebViewActivity::class.java, intent).setup().get()
        val b = page.binding
        assertEquals("用户协议", b.titleView.text.toString())
        val url = "https://portal.example/web/pages/ys/polices?appKey=yyuanyr"
        assertEquals(url, shadowOf(b.webView).lastLoadedUrl)
        b.webView.webChromeClient!!.onProgressChanged(b.webView, 70)
        assertEquals(70, b.progressBar.progress)
        // The page's own title stays out of the header unless showWebTitle is set.
        b.webView.webChromeClient!!.onReceivedTitle(b.webView, "other")
        assertEquals("用户协议", b.titleView.text.toString())
        b.webView.webViewClient.onPageFinished(b.webView, url)
        assertEquals(View.GONE, b.progressBar.visibility)
        b.webView.webViewClient.onPageStarted(b.webView, url, null)
        assertEquals(View.VISIBLE, b.progressBar.visibility)
        // The back button finishes the page itself.
        b.back.performClick()
        assertTrue(page.isFinishing)
    }
}
