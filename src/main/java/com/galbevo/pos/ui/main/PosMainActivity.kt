/*
 * Shows product pages in a ViewPager, with a four-column grid of tab labels above it, and keeps
 * the selected tab and the current page in step. The pager adapter reads titles from tabTitles and
 * pages from fragments by the same position, so each fragment needs a title at its index. onCreate
 * must set the layout before init, because init touches the synthetic views. init fills fragments
 * before attaching the adapter, then wires the listeners.
 */
package com.galbevo.pos.ui.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.galbevo.pos.R
import com.galbevo.pos.adapter.PosTypeAdapter
import app.base.BaseActivity
import app.base.Presenter
import androidx.fragment.app.FragmentStatePagerAdapter
import kotlinx.android.synthetic.main.pos_activity_pos_main.*

class PosMainActivity : BaseActivity<Presenter>() {

    //标题
    private val tabTitles = arrayListOf("融享付电签")
    private val fragments = ArrayList<Fragment>()
    private val typeAdapter by lazy { PosTypeAdapter() }
    private lateinit var mAdapter: PosMainPagerAdapter

    inner class PosMainPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getPageTitle(position: Int): CharSequence? = tabTitles[position]
        override fun getItem(position: Int): Fragment = fragments[position]
        override fun getCount(): Int = fragments.size
    }

    private fun setupListeners() {
        //TAB
        typeAdapter.setOnItemClickListener { _, _, position ->
            vp.currentItem = position
        }
        //ViewPager变化事件
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // A swipe moves the tab highlight to match the page. A tab click sets
                // vp.currentItem, which brings the pager to that page.
                typeAdapter.selectedPosition = position
            }
        })
        vp.currentItem = 0
    }

    private fun init() {
        typeAdapter.setList(tabTitles)
        // Four spans lay the tabs out four per row, so the single title fills one quarter of the
        // row.
        tabRv.layoutManager = GridLayoutManager(this@PosMainActivity, 4)
        tabRv.adapter = typeAdapter
        mAdapter = PosMainPagerAdapter(supportFragmentManager)
        //首页拼接
        fragments.add(ARouter.getInstance().build("/rxfepos/home").navigation() as Fragment)
        vp.adapter = mAdapter
        vp.offscreenPageLimit = 3
        setupListeners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pos_activity_pos_main)
        initNavigationBar(true, "我的产品")
        setImmersionTransparent(false)
        init()
    }
}
