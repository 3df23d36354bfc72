/*
 * Shows the splash screen. When the "show_agreement" flag is not set it first shows the agreement
 * dialog, and after a timed display it opens MainActivity. Refusing the agreement finishes the
 * activity; accepting it, or having the flag already set, leads to showSplashAd. Page requests go
 * to MainViewModel only while d_2.H() returns false.
 */
package com.talrario.yyuanyr.activity

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.ViewModelProvider
import com.talrario.yyuanyr.MainActivity
import com.talrario.yyuanyr.R
import com.talrario.yyuanyr.dialog.AgreementDialog
import com.velvivel.ctl.app.BaseActivity
import com.velvivel.ctl.common.viewmodel.MainViewModel
import ui.ViewAnimator

/**
 * Passes 0 where other activities pass a layout resource; the layout is set by setContentView in
 * onCreate.
 */
class SplashAdActivity : BaseActivity(SPLASH_STATE) {

    companion object {
        public const val SPLASH_STATE = 0
    }

    //splash展示时长,控制
    private val splashDuration = 6000L

    lateinit var mainViewModel: MainViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_ad_splash)

        // Initialize ViewModel with ViewModelProvider
        mainViewModel = ViewModelProvider(this).get(MainViewModel::class.java)

        if (!com.bumptech.glide.d_2.H()) {
            mainViewModel.requestPage(this, "splashPage")
        }


        //未同意隐私协议时显示弹窗
        var sp = com.bumptech.glide.d_2.sp
        // A missing flag reads as false, so the agreement dialog shows. Needs d_2.sp to be non-null
        // here, or the !! below throws.
        var isShow = sp?.getBoolean("show_agreement", false)

        if (!isShow!!) {
            if (!com.bumptech.glide.d_2.H()) {
                mainViewModel.requestPage(this, "showAgreement")
            }
            AgreementDialog.show(supportFragmentManager,
                { //拒绝
                    finish()
                }) { //同意-按钮
                showSplashAd()
            }
        } else {
            showSplashAd()
        }
    }

    //跳转主页面
    private fun showSplashAd() {
        // Shows fl_ad for splashDuration, which is 6000 ms. The callback then starts MainActivity
        // and finishes this activity, so Back does not return to the splash.
        ViewAnimator.showWithDuration(splashDuration, findViewById<ViewGroup>(R.id.fl_ad)) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

}
