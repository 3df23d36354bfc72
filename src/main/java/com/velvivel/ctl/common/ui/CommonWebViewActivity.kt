/*
 * Opens a web page in a full-screen activity. It pads the root by the system bar insets and wires
 * the back button to finish. It then sets the title from the intent, attaches both web clients
 * with JavaScript on, and loads the url extra when it is present.
 */
package com.velvivel.ctl.common.ui

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.clicks.LoadStateWebClient
import app.clicks.ProgressChromeClient
import com.talrario.yyuanyr.R
import com.talrario.yyuanyr.databinding.ActivityCommonWebviewBinding
import com.velvivel.ctl.app.BaseActivity

/**
 * Shows the "url" extra under the "title" extra. With showWebTitle the page's own title replaces
 * the given one (ProgressChromeClient).
 */
class CommonWebViewActivity : BaseActivity(R.layout.activity_common_webview) {

    /**
     * Assigned in onCreate; reading it earlier throws.
     */
    lateinit var binding: ActivityCommonWebviewBinding

    /**
     * Starts false and is not set anywhere in this class.
     */
    @JvmField
    var showWebTitle = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw under the system bars; the insets listener below then pads it back
        // inside them.
        enableEdgeToEdge()
        binding = ActivityCommonWebviewBinding.bind(findViewById(R.id.main))
        // The insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.main) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        binding.back.setOnClickListener { finish() }
        binding.titleView.text = intent.getStringExtra("title")
        binding.webView.webViewClient = LoadStateWebClient(1, this)
        binding.webView.webChromeClient = ProgressChromeClient(1, this)
        binding.webView.settings.javaScriptEnabled = true
        // Without a url extra the page stays blank, but the title and back button still work.
        intent.getStringExtra("url")?.let { binding.webView.loadUrl(it) }
    }
}
