/*
 * Drives a fragment screen that, on each resume, finds which of twelve two-hour periods the device
 * clock falls in and fills a header with that period's entry, image and neighbouring labels. The
 * entries come from the JSON array in foodJson, parsed into dataList. One zero-based position
 * indexes dataList, the slot list and the image list, so all three must stay in the same order.
 * onViewCreated runs first: it applies system-bar padding, attaches click listeners, looks up two
 * fixed lists of recipe names through FoodRepository.recipeDao, and sets up a vertical search list
 * and a horizontal list of six items.
 */
package com.talrario.yyuanyr.main.fragment

import app.clicks.FoodItemListener
import app.clicks.FragmentClickListener
import app.clicks.RecipeItemBinder
import app.clicks.ScienceSearchListener
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.d_2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrario.yyuanyr.R
import com.talrario.yyuanyr.adapter.ByxpFoodAdapter
import com.talrario.yyuanyr.adapter.SearchAdapter
import com.talrario.yyuanyr.databinding.NewLayoutAppMainScienceFoodBinding
import com.talrario.yyuanyr.db.data.DlData
import com.talrario.yyuanyr.db.data.DlTimeData
import java.time.LocalTime
import kotlin.jvm.internal.Ref
import recipes.FoodRepository
import ui.ViewAnimator

class ScienceFoodFragment : Fragment(R.layout.new_layout_app_main_science_food) {
    /**
     * Binds the views of the layout given to the Fragment constructor; onResume also reads it,
     * after onViewCreated has run in the normal lifecycle.
     */
    val viewBinding by viewBinding(NewLayoutAppMainScienceFoodBinding::bind)
    /**
     * JvmField exposes the adapter as a plain public field with no getter or setter.
     */
    @JvmField
    var searchAdapter: SearchAdapter? = null
    /**
     * Backing list handed to SearchAdapter in onViewCreated; code that changes it must then notify
     * searchAdapter for the RecyclerView to redraw.
     */
    @JvmField
    val searchResults = ArrayList<Any>()
    var foodAdapter: ByxpFoodAdapter? = null
    /**
     * Twelve entries with ids 1 to 12; their array order, not the id field, decides which entry
     * each slot index selects in onResume.
     */
    val foodJson = """[{"id": "1", "name": "胆经当令", "jingluo": "足少阳胆经", "time": "23:00 - 1:00", "tips": "深度睡眠 静养心神", "shichen": "子"}, {"id": "2", "name": "肝经当令", "jingluo": "足厥阴肝经", "time": "1:00 - 3:00", "tips": "安卧养气 避免惊扰", "shichen": "丑"}, {"id": "3", "name": "肺经当令", "jingluo": "手太阴肺经", "time": "3:00 - 5:00", "tips": "酣睡养肺 忌过早起身", "shichen": "寅"}, {"id": "4", "name": "大肠经当令", "jingluo": "手太阳大肠经", "time": "5:00 - 7:00", "tips": "晨起排便 温水润喉", "shichen": "卯"}, {"id": "5", "name": "胃经当令", "jingluo": "足阳明胃经", "time": "7:00 - 9:00", "tips": "吃好早餐 细嚼慢咽", "shichen": "辰"}, {"id": "6", "name": "脾经当令", "jingluo": "足太阴脾经", "time": "9:00 - 11:00", "tips": "专注工作 适度补水", "shichen": "巳"}, {"id": "7", "name": "心经当令", "jingluo": "手太阴心经", "time": "11:00 - 13:00", "tips": "短时午休 清淡午餐", "shichen": "午"}, {"id": "8", "name": "小肠经当令", "jingluo": "手太阳小肠经", "time": "13:00 - 15:00", "tips": "适度活动 梳理思绪", "shichen": "未"}, {"id": "9", "name": "膀胱经当令", "jingluo": "足太阳膀胱经", "time": "15:00 - 17:00", "tips": "补充能量 头脑梳理", "shichen": "申"}, {"id": "10", "name": "肾经当令", "jingluo": "足少阴肾经", "time": "17:00 - 19:00", "tips": "散步缓行 清淡晚餐", "shichen": "酉"}, {"id": "11", "name": "心包经当令", "jingluo": "手厥阴心包经", "time": "19:00 - 21:00", "tips": "放松身心 陪伴家人", "shichen": "戌"}, {"id": "12", "name": "三焦经当令", "jingluo": "手少阳三焦经", "time": "21:00 - 23:00", "tips": "泡脚安神 准备入睡", "shichen": "亥"}]"""
    val dataList=ArrayList<DlData>()
    override fun onResume() {
        super.onResume()
        // Cleared first because onResume runs on every return to the screen and would otherwise
        // append a second copy of the twelve entries.
        dataList.clear()
        // The anonymous TypeToken subclass keeps the generic List type at runtime, so Gson builds
        // DlData objects rather than maps.
        dataList.addAll(Gson().fromJson<List<DlData>>(foodJson, object:
            TypeToken<List<DlData?>?> () {
        }.type))
        val currentTime = LocalTime.now()
        // Slots are tested in this order and the first match wins, which decides the result at
        // shared boundary hours.
        val timeSlots = listOf(
            DlTimeData("子时(胆经)", 23, 1, 0),
            DlTimeData("丑时(肝经)", 1, 3, 1),
            DlTimeData("寅时(肺经)", 3, 5, 2),
            DlTimeData("卯时(大肠经)", 5, 7, 3),
            DlTimeData("辰时(胃经)", 7, 9, 4),
            DlTimeData("巳时(脾经)", 9, 11, 5),
            DlTimeData("午时(心经)", 11, 13, 6),
            DlTimeData("未时(小肠经)", 13, 15, 7),
            DlTimeData("申时(膀胱经)", 15, 17, 8),
            DlTimeData("酉时(肾经)", 17, 19, 9),
            DlTimeData("戌时(心包经)", 19, 21, 10),
            DlTimeData("亥时(三焦经)", 21, 23, 11)
        )
        // Every hour of the day matches some slot, so first never throws. Because minute >= 0 is
        // always true, a normal slot covers startTime:00 through endTime:00 inclusive. So 09:00
        // matches the 7-to-9 slot before the 9-to-11 slot is reached, giving index 4, while 09:30
        // fails the 7-to-9 slot and matches the next, giving index 5. At 00:40 only the midnight
        // branch of the first slot holds, since 0 < 1.
        val current = timeSlots.first { slot ->
            when {
                // 情况 1: 普通时间段（开始<结束） 例如 9:00-11:00
                // 结束整点（分钟为0）仍归入本时段
                slot.startTime < slot.endTime -> {
                    (currentTime.hour > slot.startTime || currentTime.hour == slot.startTime && currentTime.minute >= 0) &&
                            (currentTime.hour < slot.endTime || currentTime.hour == slot.endTime && currentTime.minute == 0)
                }
                // 情况 2: 跨午夜时间段（开始>=结束） 例如 23:00-1:00
                // 需要拆分为两段判断：
                // 1. 当前小时 < 结束小时 (例如1点前)
                // 2. 当前小时 >= 开始小时 (例如23点后)
                else -> {
                    (currentTime.hour < slot.endTime || currentTime.hour >= slot.startTime)
                }
            }
        }
        println("当前时间: $currentTime")
        println("当前时段: ${current.name}")
        // Twelve images in the same order as the time slots, so current.index picks the matching
        // one.
        val imageIds = arrayListOf(R.mipmap.ic_science_food_1,
            R.mipmap.ic_science_food_2,
            R.mipmap.ic_science_food_3,
            R.mipmap.ic_science_food_4,
            R.mipmap.ic_science_food_5,
            R.mipmap.ic_science_food_6,
            R.mipmap.ic_science_food_7,
            R.mipmap.ic_science_food_8,
            R.mipmap.ic_science_food_9,
            R.mipmap.ic_science_food_10,
            R.mipmap.ic_science_food_11,
            R.mipmap.ic_science_food_12)

        // current.index ranges 0 to 11 and must stay within the parsed entries; a foodJson with
        // fewer than twelve items would throw IndexOutOfBoundsException here.
        viewBinding.tipsText.text=dataList[current.index].tips
        viewBinding.titleText.text=dataList[current.index].name+" · "+dataList[current.index].time
        viewBinding.shichenImage.setImageResource(imageIds[current.index])
        viewBinding.shichenText.text=dataList[current.index].shichen
        // 显示前一个和后一个时辰，首尾循环
        when(current.index){
            // Index 0 wraps back to the last entry, 11, for the previous label.
            0-> {
                viewBinding.prevShichenText.text=dataList[11].shichen
                viewBinding.nextShichenText.text=dataList[1].shichen
            }
            // Index 11 wraps forward to 0 for the next label; without these two cases index - 1 or
            // index + 1 would leave the 0 to 11 range.
            11->{
                viewBinding.prevShichenText.text=dataList[10].shichen
                viewBinding.nextShichenText.text=dataList[0].shichen
            }
            else-> {
                // For index 5 this shows entries 4 and 6.
                viewBinding.prevShichenText.text=dataList[current.index-1].shichen
                viewBinding.nextShichenText.text=dataList[current.index+1].shichen
            }
        }

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the root by the system bar insets so content clears the status and navigation bars;
        // returning the insets unchanged passes them on to child views.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.rootLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // Each listener gets this fragment and a distinct number: 0 to 4 for the menu items and 5
        // for the search button.
        viewBinding.menuItem1.setOnClickListener (ScienceSearchListener(this@ScienceFoodFragment,0))
        viewBinding.menuItem2.setOnClickListener(ScienceSearchListener(this@ScienceFoodFragment,1))
        viewBinding.menuItem3.setOnClickListener(ScienceSearchListener(this@ScienceFoodFragment,2))
        viewBinding.menuItem4.setOnClickListener(ScienceSearchListener(this@ScienceFoodFragment,3))
        viewBinding.menuItem5.setOnClickListener(ScienceSearchListener(this@ScienceFoodFragment,4))
        // 由点击监听共享的查询结果引用
        val smkSearchList = Ref.ObjectRef<Any?>()

        val menuKeys = listOf("小鸡炖蘑菇", "茯苓糕", "八宝鸭", "太子参烧羊肉", "冰糖桂莲饮", "猪肚汤", "羊肉补气粥", "红枣苁蓉鸡汤", "滋阴乳鸽汤", "玫瑰花茶", "苁蓉虾丸", "红枣益脾糕")
        // The lookup runs once per view creation and is stored in the ObjectRef, so the four card
        // listeners, given positions 0 to 3, and FoodItemListener all read the same result object.
        smkSearchList.element = FoodRepository.recipeDao.queryByNames(menuKeys)
        viewBinding.recipeCard1.setOnClickListener(FragmentClickListener(this@ScienceFoodFragment,smkSearchList,0))
        viewBinding.recipeCard2.setOnClickListener(FragmentClickListener(this@ScienceFoodFragment,smkSearchList,1))
        viewBinding.recipeCard3.setOnClickListener(FragmentClickListener(this@ScienceFoodFragment,smkSearchList,2))
        viewBinding.recipeCard4.setOnClickListener(FragmentClickListener(this@ScienceFoodFragment,smkSearchList,3))
        searchAdapter = SearchAdapter(requireContext(), searchResults)
        //设置【搜索】适配器
        viewBinding.searchRecyclerView.layoutManager= LinearLayoutManager(requireContext())
        viewBinding.searchRecyclerView.adapter = searchAdapter
        searchAdapter?.notifyDataSetChanged()

        viewBinding.searchButton.setOnClickListener (ScienceSearchListener(this@ScienceFoodFragment,5))
        searchAdapter?.let{
            // RecipeItemBinder is given 0 and this fragment, and is attached after the adapter is
            // already set on the RecyclerView.
            it.listener=RecipeItemBinder(0, this@ScienceFoodFragment)
        }

        //设置【食疗】适配器
        val imageIds = arrayListOf(
            R.mipmap.icon_byxp_1,
            R.mipmap.icon_byxp_2,
            R.mipmap.icon_byxp_3,
            R.mipmap.icon_byxp_4,
            R.mipmap.icon_byxp_5,
            R.mipmap.icon_byxp_6
        )
        // 未附加到 Context 时会抛出异常
        requireContext()
        // The six images pair by position with the six names assigned to names below.
        foodAdapter = ByxpFoodAdapter().also{
            it.imageIds=imageIds
        }
        viewBinding.foodRecyclerView.layoutManager = LinearLayoutManager(requireContext()).also {
            it.orientation = LinearLayoutManager.HORIZONTAL
        }
        viewBinding.foodRecyclerView.adapter = foodAdapter
        foodAdapter?.notifyDataSetChanged()
        // These are the last six names of menuKeys, so the same recipes appear in both lookups.
        val collectList = listOf("羊肉补气粥", "红枣苁蓉鸡汤", "滋阴乳鸽汤", "玫瑰花茶", "苁蓉虾丸", "红枣益脾糕")
        foodAdapter?.names = collectList
        val collectDataList = Ref.ObjectRef<Any?>()
        // A second ObjectRef holds this smaller lookup; FoodItemListener receives both it and the
        // menu lookup.
        collectDataList.element = FoodRepository.recipeDao.queryByNames(collectList)
        foodAdapter?.listener= FoodItemListener(this@ScienceFoodFragment,smkSearchList,collectDataList)

        requireContext()
        // The inner layout is shown through ViewAnimator only when d_2.H() returns false;
        // otherwise its visibility stays as the layout defines it.
        if (!d_2.H()) {
            ViewAnimator.show(viewBinding.innerAdLayout)
        }
    }
}
