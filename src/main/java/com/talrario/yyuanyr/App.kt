package com.talrario.yyuanyr

import android.app.Application
import com.bumptech.glide.d_2
import com.kongzue.dialogx.DialogX
import recipes.FoodRepository

/**
 * Opens the app's preferences (d_2.sp), starts DialogX and loads the recipe data; [instance] is the
 * app context for code that runs outside any screen (the widget retry).
 */
class App : Application() {

    companion object {
        @JvmStatic
        lateinit var instance: App
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        d_2.sp = getSharedPreferences("yyuanyr", MODE_PRIVATE)
        DialogX.init(this)
        FoodRepository.load(this)
    }
}
