/*
 * Shows the profile tab: a seven-cell check-in strip, a count of recent blood-pressure statuses,
 * weight and height figures and a stored integer result. All of these are reloaded from
 * preferences on every resume. onViewCreated must run first, because it creates checkInStore and
 * the DkAdapter over dayStates, which onResume then refills and notifies. Clicks on the rows, the
 * sign-in button, the banner and the medicine card all go to MineClickListener, told apart by an
 * index from 0 to 7.
 */
package com.talrario.yyuanyr.main.fragment

import app.checkin.CheckInStore
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import app.clicks.MineClickListener
import com.bumptech.glide.d_2
import com.google.gson.Gson
import com.talrario.yyuanyr.R
import com.talrario.yyuanyr.adapter.DkAdapter
import com.talrario.yyuanyr.databinding.FragmentMineBinding
import com.velvivel.ctl.common.viewmodel.MainViewModel
import model.BpRecord
import model.InfoData
import ui.ViewAnimator

class MineFragment : Fragment(R.layout.fragment_mine){
    /**
     * Set in onViewCreated from the host activity's ViewModelProvider, so it is scoped to that
     * activity rather than to this fragment; it stays null if no activity is attached.
     */
    @JvmField
    var viewModel: MainViewModel? = null
    /**
     * Index i is true when i is below the signed-day count; the same list instance is handed to
     * DkAdapter, so it is refilled in place and never replaced.
     */
    private val dayStates = ArrayList<Boolean>() // 7个状态
    private lateinit var adapter: DkAdapter
    val viewBinding by viewBinding(FragmentMineBinding::bind)
    @JvmField
    var checkInStore: CheckInStore? = null
    @JvmField
    var dataLoaded = false
    private var dayCount = 0
    private val records = ArrayList<BpRecord>()

    override fun onResume() {
        super.onResume()
        // 恢复签到状态
        with(dayStates) {
            // Cleared first so repeated resumes do not append beyond seven entries.
            clear()
        }
        // Runs after onViewCreated, which sets checkInStore. If it is still null here, the `!!`
        // throws.
        dayCount= checkInStore?.getSignedDays()!!
        // Example: dayCount 3 gives [true, true, true, false, false, false, false]; seven or more
        // lights every cell, and 0 lights none.
        for (i in 0 until 7) {
            dayStates.add(i < dayCount) // 前N天亮灯
        }
        viewBinding.tvComboDays.text = " $dayCount "
        // The strip only redraws after this notify, since the list was changed in place.
        adapter.notifyDataSetChanged()
        var successCount = 0
        var unknownCount = 0
        var failCount = 0
        // The blood-pressure records, newest first, as the add screen stores them.
        records.clear()
        // A missing or empty "bp_list" leaves records empty, so all three counts show 0.
        val bpList = d_2.sp.getString("bp_list", "")
        if (!bpList.isNullOrEmpty()) records.addAll(Gson().fromJson(bpList, Array<BpRecord>::class.java))
        // 最多统计前7条记录
        if (records.size > 7) {
            for (i in 0..6) {
                val result =  records[i].status
                // Status 0 counts as success, 3 as unknown, and any other value as failure; for
                // example, statuses [0, 3, 2] give 1, 1 and 1.
                when(result){
                    0->{
                        successCount++
                    }
                    3->{
                        unknownCount++
                    }
                    else->{
                        failCount++
                    }
                }
            }
        } else {
            for (i in records) {
                val result =  i.status
                when(result){
                    0->{
                        successCount++
                    }
                    3->{
                        unknownCount++
                    }
                    else->{
                        failCount++
                    }
                }
            }
        }
        viewBinding.successCount.text = "$successCount" + "天"
        viewBinding.unknownCount.text = "$unknownCount" + "天"
        viewBinding.failCount.text = "$failCount" + "天"

        // 恢复个人信息
        val sp = d_2.sp
        // Saved personal info is JSON under "info_data"; a zero field means it was never set and
        // shows "--".
        val content = sp.getString("info_data", "")

        if (!content.isNullOrEmpty()) {
            val info = Gson().fromJson(content, InfoData::class.java)

            viewBinding.tvAge.text = if (info.height == 0) "--" else info.height.toString()
            // The weight is split at the decimal point of its string form, so 62.5f shows "62"
            // here and ".5" in tvWeightDecimal.
            viewBinding.tvWeightIntNumber.text = if (info.weight == 0f) "--" else info.weight.toString()
                .split(".")[0]
            viewBinding.tvWeightDecimal.text = if (info.weight == 0f) "--" else "." + info.weight.toString()
                .split(".")[1]
        } else {
            // With no saved info, the decimal part is left blank so that only one "--" appears for
            // weight.
            viewBinding.tvWeightIntNumber.text = "--"
            viewBinding.tvWeightDecimal.text = ""
            viewBinding.tvAge.text = "--"
        }

        // The value defaults to 0 when absent, and 0 is shown as "--".
        val xlResult  =  d_2.sp.getInt("xl_result", 0)
        Log.e("------------->","----------------->xlResult="+xlResult)

        if(xlResult == 0){
            viewBinding.xlResult.text = "--"
        }else{
            viewBinding.xlResult.text = xlResult.toString()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = getActivity()
        if (activity != null) {
            viewModel = ViewModelProvider(activity)[MainViewModel::class.java]
        }
        viewBinding.llAppInfo.setOnClickListener(MineClickListener(this, 0))
        viewBinding.llRemind.setOnClickListener(MineClickListener(this, 1))
        viewBinding.llComboRecord.setOnClickListener(MineClickListener(this, 2))
        viewBinding.llSettings.setOnClickListener(MineClickListener(this, 3))
        viewBinding.llCloud.setOnClickListener(MineClickListener(this, 4))


        // checkInStore must exist before onResume, which reads it unconditionally.
        val sp = requireContext().getSharedPreferences("sign_in_prefs", FragmentActivity.MODE_PRIVATE)
        // The check-in store is backed by the private "sign_in_prefs" file and must exist before
        // onResume calls getSignedDays.
        checkInStore = CheckInStore(sp!!)
        viewBinding.btnSignIn.setOnClickListener(MineClickListener(this, 5))


        /* 打卡信息的小格子 */
        adapter = DkAdapter(requireContext(), dayStates)
        viewBinding.rvWeek.adapter = adapter
        viewBinding.rvWeek.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        adapter.notifyDataSetChanged()


        /* 会员中心 */
        viewBinding.clMembershipBanner.setOnClickListener(MineClickListener(this, 6))
        viewBinding.clMedicine.setOnClickListener(MineClickListener(this, 7))
        // The inner ad layout is shown only when d_2.H() returns false.
        if(!d_2.H()){
            ViewAnimator.show(viewBinding.innerAdLayout)
        }

    }
}
