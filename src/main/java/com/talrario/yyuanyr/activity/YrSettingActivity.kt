/*
 * Settings screen that shows the cache size and clears the cache after the user confirms in a
 * dialog.
 */
package com.talrario.yyuanyr.activity

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import by.kirich1409.viewbindingdelegate.viewBinding
import com.talrario.yyuanyr.R
import com.talrario.yyuanyr.databinding.ActivitySettingBinding
import com.velvivel.ctl.app.BaseActivity

class YrSettingActivity : BaseActivity(R.layout.activity_setting) {

    //viewBinding
    val viewBinding: ActivitySettingBinding by viewBinding(ActivitySettingBinding::bind)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding.back.setOnClickListener {
            finish()
        }

        //缓存的展示
        val totalCache: String = util.CacheUtils.getCacheSize(this)
        // getCacheSize returns the size as text, so the unit is appended here.
        viewBinding.cacheSize.text = totalCache + "MB"
        // A new dialog is built on each tap, using the custom_dialog theme.
        viewBinding.cacheSize.setOnClickListener {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.custom_dialog)
            builder.setMessage(getString(R.string.clear_cache_dialog_title))
            builder.setNegativeButton(R.string.cancel) { dialogInterface, i ->
                dialogInterface.dismiss()
            }

            builder.setPositiveButton(R.string.confirm_cache) { dialogInterface, i ->
                util.CacheUtils.clearCache(this)
                // The label is set to 0MB directly and is not measured again after clearing.
                viewBinding.cacheSize.text = "0MB"
            }
            builder.create().show()
        }

    }
}
