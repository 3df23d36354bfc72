/*
 * Displays a static content layout. Its only behaviour is padding the root view by the system bar
 * insets.
 */
package com.talrario.yyuanyr.activity.health

import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import by.kirich1409.viewbindingdelegate.viewBinding
import com.talrario.yyuanyr.R
import com.talrario.yyuanyr.databinding.ActivityScience1ContentBinding
import com.velvivel.ctl.app.BaseActivity

class ScienceContent1Activity : BaseActivity(R.layout.activity_science_1_content) {

    private val viewBinding by viewBinding(ActivityScience1ContentBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The insets are returned unconsumed so child views still receive them. The padding is
        // reapplied on every inset dispatch.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }
}
