package app.clicks

import android.content.Intent
import android.view.View
import com.bumptech.glide.d_2
import com.talrario.yyuanyr.MainActivity
import com.talrario.yyuanyr.activity.health.HrCheckActivity
import com.talrario.yyuanyr.activity.health.InfoActivity
import com.talrario.yyuanyr.activity.health.ScienceContent1Activity
import com.talrario.yyuanyr.activity.health.ScienceContent2Activity
import com.talrario.yyuanyr.activity.health.ScienceContent3Activity
import com.talrario.yyuanyr.main.fragment.NewHomeFragment

class NewHomeClickListener(private val owner: NewHomeFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val this_ = owner
        // kind picks the action. Any value outside 0 to 5 toggles the isShow flag.
        when (kind) {
            0 -> {
                this_.startActivity(Intent(this_.requireContext(), ScienceContent1Activity::class.java))
            }
            1 -> {
                this_.startActivity(Intent(this_.requireContext(), ScienceContent2Activity::class.java))
            }
            2 -> {
                this_.startActivity(Intent(this_.requireContext(), ScienceContent3Activity::class.java))
            }
            3 -> {
                (this_.requireActivity() as MainActivity).viewBinding.viewPager.setCurrentItem(1, false)
            }
            4 -> {
                this_.startActivity(Intent(this_.requireContext(), HrCheckActivity::class.java))
            }
            5 -> {
                this_.startActivity(Intent(this_.requireContext(), InfoActivity::class.java))
            }
            else -> {
                this_.isShow = !this_.isShow
                // The field is flipped first so the stored value matches it. apply() writes in the
                // background, and refreshInfo runs right after.
                with(d_2.f.edit()) {
                    putBoolean("isShow", this_.isShow)
                    apply()
                }
                this_.refreshInfo()
            }
        }
    }
}
