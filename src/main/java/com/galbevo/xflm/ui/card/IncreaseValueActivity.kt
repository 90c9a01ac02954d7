/*
 * Shows a list of value-added entries taken from static resources and opens a screen chosen by the
 * tapped entry's key. setupViews requests the resources and stores their incrementList, wires the
 * RecyclerView to the adapter, then hands incrementList to the adapter. IncreaseAdapter draws each
 * entry's svalue as a rounded image. onCreate sets the content view before calling setupViews,
 * because setupViews reads rvList from that layout.
 */
package com.galbevo.xflm.ui.card

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.base.Presenter
import app.common.support.StaticResourceHolder
import app.common.support.StaticResourceLoader
import app.util.misc.ImageLoader2
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.commonbase.adapter.HcBaseQuickAdapter
import com.galbevo.commonbusiness.entity.StaticResources.StaticCommonBean
import com.galbevo.xflm.R
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_increase_value.*
import com.alibaba.android.arouter.launcher.ARouter

class IncreaseValueActivity : BaseActivity<Presenter>() {

    /**
     * Null until the resource callback supplies a list; setList receives whatever value this holds
     * when setupViews reaches that call.
     */
    private var incrementList: List<StaticCommonBean>? = null
    private val mAdapter: IncreaseAdapter by lazy { IncreaseAdapter() }

    private fun setupViews() {
        // 加载静态资源数据
        StaticResourceLoader.loadStaticResources(object : StaticResourceLoader.StaticResourceCallback {
            override fun onResourcesLoaded(holder: StaticResourceHolder) {
                incrementList = holder.resources?.incrementList
            }
        })

        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = mAdapter
        // The item is looked up by position in the adapter's own data, so it matches the row on
        // screen; a key other than the two below does nothing.
        mAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as StaticCommonBean
            when (item.skey) {
                "increm_yjl_pic" -> {
                    ARouter.getInstance().build("/valvivel/galdavelMain").navigation()
                    MobclickAgent.onEvent(this, "addValueBusiness", "锦鲤卡")
                }
                "increm_loan_pic" -> {
                    // The entry's extendColumn becomes the web page path.
                    ARouter.getInstance().build("/hclm/commonWeb")
                        .withString("path", item.extendColumn)
                        .withString("title", "贷款中心")
                        .navigation()
                }
            }

        })
        mAdapter.setList(incrementList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_increase_value)
        initNavigationBar(true, "增值中心")
        setImmersionBarColor(R.color.blue_1865FB, true)
        setupViews()

    }

    /**
     * 增值中心
     */
    inner class IncreaseAdapter : HcBaseQuickAdapter<StaticCommonBean, BaseViewHolder>(R.layout.item_increase_value) {
        override fun convert(helper: BaseViewHolder, item: StaticCommonBean) {
            val ivIcon = helper.getView<ImageView>(R.id.ivIcon)
            // The dp_40 dimension comes back in pixels, and toInt drops any fraction before it is
            // passed as the rounding size.
            ImageLoader2.loadRounded(item.svalue, ivIcon, context.resources.getDimension(R.dimen.dp_40).toInt())
        }
    }
}
