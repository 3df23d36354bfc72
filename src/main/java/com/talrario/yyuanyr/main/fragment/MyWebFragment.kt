/*
 * Hosts a WebView that loads a fixed page, passing load-state and progress callbacks to
 * LoadStateWebClient and ProgressChromeClient, each built with index 0 and this fragment. The
 * container's top margin is kept below the system bars.
 */
package com.talrario.yyuanyr.main.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import app.clicks.LoadStateWebClient
import app.clicks.ProgressChromeClient
import com.talrario.yyuanyr.R
import com.talrario.yyuanyr.databinding.FragmentWebviewBinding

class MyWebFragment :Fragment(R.layout.fragment_webview) {
    @get:JvmName("getBinding")
    val viewBinding by viewBinding(FragmentWebviewBinding::bind)

    private val webViewClient = LoadStateWebClient(0, this)
    private val webChromeClient = ProgressChromeClient(0, this)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The top margin is set to the system-bar height, and the insets are then consumed so
        // children receive none. The cast requires the container's parent to be a LinearLayout.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding!!.container){ v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val params = v.layoutParams as LinearLayout.LayoutParams
            params.topMargin = systemBars.top
            v.layoutParams = params
            WindowInsetsCompat.CONSUMED
        }

        // Both clients are attached before loadUrl, so the first load reports to them.
        viewBinding?.webview?.webChromeClient = webChromeClient
        viewBinding?.webview?.webViewClient = webViewClient

        viewBinding?.webview?.loadUrl("https://portal.example/cms/")

        val settings = viewBinding!!.webview.settings
        // JavaScript, windows opened by script, and DOM storage are enabled for the page.
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.domStorageEnabled = true
    }
}
