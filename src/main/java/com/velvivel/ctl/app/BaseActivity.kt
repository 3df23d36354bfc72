package com.velvivel.ctl.app

import androidx.appcompat.app.AppCompatActivity

/**
 * Sets the given layout as the content view; 0 sets none.
 */
open class BaseActivity(layoutId: Int) : AppCompatActivity(layoutId)
