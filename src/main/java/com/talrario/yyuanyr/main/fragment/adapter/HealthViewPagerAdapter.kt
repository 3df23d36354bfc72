package com.talrario.yyuanyr.main.fragment.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talrario.yyuanyr.main.fragment.HealthFragment

/**
 * The home page's health pager: page 0 blood pressure, 1 blood sugar, 2 heart rate.
 */
class HealthViewPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment = HealthFragment(position)
}
