/*
 * Shows a four-column grid of icon entries that the launching intent passes under iconDataKey, and
 * sends a tapped entry to IconClickRouter. onCreate sets the layout, status bar and navigation bar
 * before init runs, because init uses the inflated rvList.
 */
package com.galbevo.xflm.ui.main

import android.os.Bundle
import app.base.BaseActivity
import app.base.Presenter
import app.home.ui.IconClickRouter
import app.util.misc.DensityUtils
import com.galbevo.commonbase.widget.FullyGridLayoutManager
import com.galbevo.xflm.R
import com.galbevo.xflm.adapter.HomeIconBottomAdapter
import com.galbevo.xflm.entity.IconInfoBean
import kotlinx.android.synthetic.main.activity_all_classify.*
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class AllClassifyActivity : BaseActivity<Presenter>() {

    private lateinit var mHomeIconBottomAdapter: HomeIconBottomAdapter

    companion object {
        /**
         * Callers must put the serialized List<IconInfoBean> under this key. The private setter
         * keeps it read-only outside the class.
         */
        var iconDataKey = "icon_data"
            private set
    }

    private fun init() {
        rvList.layoutManager = FullyGridLayoutManager(getContext(), 4)
        // The divider height is 18dp, converted to pixels for the current screen density.
        rvList.addItemDecoration(HorizontalDividerItemDecoration.Builder(getContext()!!)
            .size(DensityUtils.dp2px(18f))
            .colorResId(R.color.common_divider).build())
        mHomeIconBottomAdapter = HomeIconBottomAdapter(2)
        rvList.adapter = mHomeIconBottomAdapter
        // The cast expects the caller to have stored a List<IconInfoBean> under iconDataKey.
        mHomeIconBottomAdapter.setList(intent.getSerializableExtra(iconDataKey) as List<IconInfoBean>)
        // The clicked item is read from the adapter's own data at the tapped position, so it
        // matches what is on screen.
        mHomeIconBottomAdapter.setOnItemClickListener { adapter, view, position ->
            (IconClickRouter.Companion).route(adapter.data[position] as IconInfoBean, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_classify)
        setImmersionBarColor(R.color.white, true)
        initNavigationBar(true, "全部应用")
        init()
    }

}
