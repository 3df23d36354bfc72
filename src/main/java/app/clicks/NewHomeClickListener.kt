/*
 * Routes clicks on the new home screen by a kind fixed at construction. Kinds 0, 1, 2, 4 and 5
 * each start one activity. Kind 3 switches the main activity's pager to page 1 without animation.
 * Any other kind toggles whether info is shown.
 */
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
        when (kind) {
            0 -> {
                owner.startActivity(Intent(owner.requireContext(), ScienceContent1Activity::class.java))
            }
            1 -> {
                owner.startActivity(Intent(owner.requireContext(), ScienceContent2Activity::class.java))
            }
            2 -> {
                owner.startActivity(Intent(owner.requireContext(), ScienceContent3Activity::class.java))
            }
            // The host activity must be MainActivity, or the cast throws.
            3 -> {
                (owner.requireActivity() as MainActivity).viewBinding.viewPager.setCurrentItem(1, false)
            }
            4 -> {
                owner.startActivity(Intent(owner.requireContext(), HrCheckActivity::class.java))
            }
            5 -> {
                owner.startActivity(Intent(owner.requireContext(), InfoActivity::class.java))
            }
            else -> {
                // The new flag is stored under the key isShow before refreshInfo runs, so the
                // refresh sees the toggled value.
                owner.isShow = !owner.isShow
                with(d_2.sp.edit()) {
                    putBoolean("isShow", owner.isShow)
                    apply()
                }
                owner.refreshInfo()
            }
        }
    }
}
