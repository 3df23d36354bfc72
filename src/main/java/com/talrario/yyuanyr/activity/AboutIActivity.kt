/*
 * Shows an About screen with a back button and the app's version name, which it reads from the
 * package manager for its own package.
 */
package com.talrario.yyuanyr.activity

import android.content.pm.PackageInfo
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import by.kirich1409.viewbindingdelegate.viewBinding
import com.talrario.yyuanyr.R
import com.talrario.yyuanyr.databinding.ActivityAboutUsBinding
import com.velvivel.ctl.app.BaseActivity

class AboutIActivity : BaseActivity(R.layout.activity_about_us) {

    //viewBinding
    private val viewBinding: ActivityAboutUsBinding by viewBinding(ActivityAboutUsBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Because edge-to-edge is on, the root view is padded by the system bar insets so content
        // stays clear of the status and navigation bars. Returning insets passes them on
        // unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        //返回上级
        viewBinding.back.setOnClickListener { finish() }

        //我的关于，显示的版本号
        val pckMan = application.packageManager
        val packageInfo: PackageInfo = pckMan.getPackageInfo(application.packageName, 0)
        // Kotlin string concatenation turns a null versionName into the text "null" after the
        // prefix.
        val defaultVersionName = "版本V" + packageInfo.versionName
        viewBinding.versionText.text = defaultVersionName

    }
}
