/*
 * Builds the home tab: a ViewPager2 of health sections, shortcut texts wired to
 * NewHomeClickListener by index 0 to 6, and a card of personal details. The selected page decides
 * which of three title views is visible. On every resume, refreshInfo re-reads the "isShow" flag
 * and the saved InfoData JSON from d_2.sp. It then either fills the card or masks every field with
 * asterisks.
 */
package com.talrario.yyuanyr.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import by.kirich1409.viewbindingdelegate.viewBinding
import app.clicks.NewHomeClickListener
import com.bumptech.glide.d_2
import com.google.gson.Gson
import com.talrario.yyuanyr.R
import com.talrario.yyuanyr.databinding.NewLayoutAppMainHomeBinding
import com.talrario.yyuanyr.main.fragment.adapter.HealthViewPagerAdapter
import model.InfoData
import ui.ViewAnimator

class NewHomeFragment : Fragment(R.layout.new_layout_app_main_home) {

    private val viewBinding by viewBinding(NewLayoutAppMainHomeBinding::bind)
    /**
     * Mirrors the "isShow" preference as of the last refreshInfo: true shows real values, and
     * false masks them.
     */
    var isShow = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns the default view, which is inflated from the layout passed to the Fragment
        // constructor.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.also {
            it.tvJkXc.setOnClickListener(NewHomeClickListener(this, 4))
            it.tvJkGm.setOnClickListener(NewHomeClickListener(this, 5))
            it.ivEye.setOnClickListener(NewHomeClickListener(this, 6))

            it.viewPager.apply {
                adapter = HealthViewPagerAdapter(requireActivity())
                // With a limit of 2, pages on both sides of the current one stay alive, so a
                // three-page adapter is never recreated while swiping.
                offscreenPageLimit = 2
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    // Exactly one title stays visible: position 0 shows noTitleBp, 1 shows
                    // noTitleH, and any other position, such as 2, falls to the else branch and
                    // shows noTitleThird.
                    override fun onPageSelected(position: Int) {
                        when (position) {
                            0 -> {
                                viewBinding.noTitleBp.visibility = View.VISIBLE
                                viewBinding.noTitleH.visibility = View.GONE
                                viewBinding.noTitleThird.visibility = View.GONE
                            }
                            1 -> {
                                viewBinding.noTitleH.visibility = View.VISIBLE
                                viewBinding.noTitleBp.visibility = View.GONE
                                viewBinding.noTitleThird.visibility = View.GONE
                            }
                            else -> {
                                viewBinding.noTitleThird.visibility = View.VISIBLE
                                viewBinding.noTitleH.visibility = View.GONE
                                viewBinding.noTitleBp.visibility = View.GONE
                            }
                        }
                    }
                })
            }

            it.tvJyBg.setOnClickListener(NewHomeClickListener(this, 0))
            it.tvJyXl.setOnClickListener(NewHomeClickListener(this, 1))
            it.tvTnb.setOnClickListener(NewHomeClickListener(this, 2))
            it.tvJkJs.setOnClickListener(NewHomeClickListener(this, 3))
        }
        // The inner ad layout is shown only when d_2.H() returns false.
        if(!d_2.H()){
            ViewAnimator.show(viewBinding.innerAdLayout)
        }
    }

    // 页面显示时刷新数据
    override fun onResume() {
        super.onResume()
        refreshInfo()
    }

    ///某些页面的信息读取
    fun refreshInfo(){
        // The flag defaults to false, so the card stays masked until the preference is set to
        // true.
        isShow = d_2.sp.getBoolean("isShow", false)
        if (isShow) {
            viewBinding.ivEye.setImageResource(R.mipmap.icon_open)
            val content = d_2.sp.getString("info_data", "")
            if (!content.isNullOrEmpty()) {
                val info = Gson().fromJson(content, InfoData::class.java)
                // Zero or empty fields mean the value was never set and show "--"; gender is shown
                // as its raw number.
                viewBinding.gender.text = if (info.gender == 0) "--" else info.gender.toString()
                // Units are appended only to real values, for example height 170 gives "170（cm）".
                viewBinding.height.text = if (info.height == 0) "--" else info.height.toString() + "（cm）"
                viewBinding.weight.text = if (info.weight == 0f) "--" else info.weight.toString() + "（kg）"
                viewBinding.bloodType.text = if (info.bloodType != "") info.bloodType else "--"

            } else {
                // With no saved info, weight and height keep their unit hints beside the "--".
                viewBinding.gender.text = "--"
                viewBinding.weight.text = "-- (kg)"
                viewBinding.height.text = "-- (cm)"
                viewBinding.bloodType.text = "--"
            }
        } else {
            viewBinding.ivEye.setImageResource(R.mipmap.icon_close)
            // The masked state hides all four fields whether or not any info is saved.
            viewBinding.gender.text = "****"
            viewBinding.weight.text = "****"
            viewBinding.height.text = "****"
            viewBinding.bloodType.text = "****"

        }
    }
}
