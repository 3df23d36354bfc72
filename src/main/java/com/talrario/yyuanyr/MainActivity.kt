/*
 * Hosts the app's four main pages in a ViewPager2 and keeps the bottom navigation in step with it
 * both ways: a menu tap sets the pager's current item, and a page change checks the matching menu
 * item. onCreate also asks MainViewModel to request the "mainPage" page, may ask for the
 * phone-state permission, and handles an "uninstall_index" extra. The fragment list order, the
 * menu order and the indices in onNavigationItemSelected must all agree.
 */
package com.talrario.yyuanyr

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.enableEdgeToEdge
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.init.InitManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.navigation.NavigationBarView
import com.talrario.yyuanyr.databinding.ActivityMainBinding
import com.talrario.yyuanyr.main.fragment.MineFragment
import com.talrario.yyuanyr.main.fragment.MyWebFragment
import com.talrario.yyuanyr.main.fragment.NewHomeFragment
import com.talrario.yyuanyr.main.fragment.ScienceFoodFragment
import com.talrario.yyuanyr.main.fragment.adapter.MainViewPagerAdapter
import com.velvivel.ctl.app.BaseActivity
import com.velvivel.ctl.common.viewmodel.MainViewModel
import ui.ViewAnimator

class MainActivity : BaseActivity(R.layout.activity_main),
    NavigationBarView.OnItemSelectedListener {

    /**
     * Assigned in onCreate before any use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainViewModel: MainViewModel
    // Fragment集合数据
    private val fragments = arrayListOf<Fragment>()

    //viewBinding
    val viewBinding: ActivityMainBinding by viewBinding(ActivityMainBinding::bind)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Initialize ViewModel with ViewModelProvider
        mainViewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        mainViewModel.requestPage(this, "mainPage")

        //1---初始化Fragment集合---
        fragments.add(NewHomeFragment())
        fragments.add(MyWebFragment()) //web
        fragments.add(ScienceFoodFragment()) //食谱
        fragments.add(MineFragment()) //我的

        //2---设置ViewAdapter---
        val mainViewPagerAdapter = MainViewPagerAdapter(this, fragments)
        // The adapter gets the fragments in the order they were added, so page 0 is
        // NewHomeFragment and page 3 is MineFragment, matching the indices set in
        // onNavigationItemSelected.
        viewBinding?.viewPager?.adapter = mainViewPagerAdapter

        //3---设置ViewPager---
        viewBinding?.viewPager?.offscreenPageLimit = 2
        // With swiping turned off, pages change only when the bottom navigation sets currentItem.
        viewBinding?.viewPager?.isUserInputEnabled = false  //设置滑动切换的开关
        // Keeps the menu in step whenever the page changes. getItem(position) needs the menu to
        // have at least as many items as there are pages.
        viewBinding?.viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                viewBinding?.bottomNavigation?.menu?.getItem(position)?.isChecked = true
            }
        })
        //4--底部Itemicon
        viewBinding?.bottomNavigation?.isItemActiveIndicatorEnabled = false // 更改图标下是否显示指示器
        // Checks the first item so the menu matches the pager's starting page 0.
        viewBinding?.bottomNavigation?.menu?.getItem(0)?.isChecked = true
        // A null tint list lets the icons keep their own drawable colors instead of being tinted.
        viewBinding?.bottomNavigation?.itemIconTintList = null
        viewBinding?.bottomNavigation?.setOnItemSelectedListener(this)

        //判断权限，版本>=6.0且<10
        if (InitManager.requestPhoneState) {
            // Runs only on API 23 through 28, from M up to but not including Q. Below 23
            // permissions are granted at install, so no runtime request is made there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1000 tags this request when the permission result comes back.
                    ActivityCompat.requestPermissions(
                        this, arrayOf(Manifest.permission.READ_PHONE_STATE), 1000
                    )
                }
            }
        }


        com.bumptech.glide.c_2.b0()

        //从卸载点跳转来
        val index = intent.getIntExtra("uninstall_index", 0)
        // The extra defaults to 0 when it is absent, so only an intent carrying 3 enters this
        // branch. If d_2.H() returns true, onCreate returns without requesting the "uninstall"
        // page; otherwise that page is requested.
        if (index == 3) {
            ViewAnimator.show(viewBinding.main, null)
            if (com.bumptech.glide.d_2.H()){
                return
            }else{
                mainViewModel.requestPage(this, "uninstall")
            }
        }

    }

    /**navigation切换*/
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Returning true marks the tapped item as selected. An unrecognized id falls through to
        // false and leaves the selection unchanged.
        when (item.itemId) {
            R.id.home -> {
                viewBinding?.viewPager?.currentItem = 0
                return true
            }
            R.id.web -> {
                viewBinding?.viewPager?.currentItem = 1
                return true
            }

            R.id.today -> {
                viewBinding?.viewPager?.currentItem = 2
                return true
            }

            R.id.mine -> {
                // 切换到Mine ViewPager的fragment
                viewBinding?.viewPager?.currentItem = 3
                return true
            }
        }
        return false
    }
}
