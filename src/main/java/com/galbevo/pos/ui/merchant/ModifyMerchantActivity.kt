/*
 * Loads the merchant-maintenance product list from the API and builds one ModifyMerchantFragment
 * per product, shown in a view pager with a matching tab strip. The fragments list is shared by
 * the adapter and every listener, and index i is always tab i, page i and product i. The tab and
 * page listeners keep each other in step and both reset currentPanel, the filter panel of the
 * selected fragment. refreshTagView and the drawer buttons then act on that panel. setupTabs runs
 * only after a non-empty list arrives, because it reads fragments[0].
 */
package com.galbevo.pos.ui.merchant

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.util.misc.RxHelper
import app.util.misc.ToastUtils
import app.pos.network.ApiProvider
import app.merchant.list.ModifyMerchantFragment
import app.merchant.search.filter.FilterPanel
import com.flyco.tablayout.listener.OnTabSelectListener
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.pos.R
import com.galbevo.pos.entity.TabItem
import com.galbevo.pos.entity.TabItemList
import kotlinx.android.synthetic.main.pos_activity_modify_merchant.*

/**
 * 商户维护
 */

class ModifyMerchantActivity : BaseActivity<Presenter>(), View.OnClickListener {

    private var currentPanel: FilterPanel? = null
    // Holds the list last handed to setupTabs and stays empty until the request succeeds.
    private var tabItems: List<TabItem> = ArrayList()
    // Lazy, so it is built on first use inside setupTabs, after onCreate has set up the activity.
    private val pagerAdapter by lazy { ModifyMerchantPagerAdapter(supportFragmentManager) }

    private val fragments = arrayListOf<Fragment>()

    private fun loadProductTabs() {
        RxHelper.subscribe(ApiProvider.getApi().listProductExtend(RequestBodyUtil.commonParams()), this, object : ResponseObserver<ResponseInfo<TabItemList>>() {
            override fun onNext(t: ResponseInfo<TabItemList>) {
                if (t.isSuccessResult) {
                    // An empty list only shows a toast, so no fragments are built and currentPanel
                    // stays null.
                    if (t.data.productList.size > 0) {
                        // The top tabs are hidden when there is one product and shown otherwise,
                        // e.g. size 1 gives GONE and size 3 gives VISIBLE.
                        topTabLayout.visibility=if (t.data.productList.size==1) View.GONE else View.VISIBLE
                        setupTabs(t.data.productList)
                    } else {
                        ToastUtils.showShortToast("没有可维护的产品")
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }

    private fun setupTabs(tabItems: List<TabItem>) {
        this.tabItems = tabItems
        tabItems.forEach {
            // Each fragment gets the product name, the product type and the whole item, in list
            // order.
            fragments.add(ModifyMerchantFragment.newInstance(it.productName, it.productType, it))
        }

        vpFragment.adapter = pagerAdapter
        // Titles are mapped from the same list in the same order, so tab positions line up with
        // pager positions.
        tabProductType.setViewPager(vpFragment, this.tabItems.map { it.productName }.toTypedArray())
        tabProductType.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {
            }

            override fun onTabSelect(position: Int) {
                // Changing the pager here raises onPageSelected when the page actually changes,
                // which sets the tab and panel again to the same values.
                vpFragment.currentItem = position
                currentPanel = (fragments[position] as ModifyMerchantFragment).ensureFilterView()
            }
        })
        vpFragment.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Mirrors a swipe onto the tab strip, since swiping does not go through
                // onTabSelect.
                tabProductType.currentTab = position
                currentPanel = (fragments[position] as ModifyMerchantFragment).ensureFilterView()
            }
        })
        // The limit equals the page count, so with 4 products every page stays alive while the
        // user swipes.
        vpFragment.offscreenPageLimit = tabItems.size
        // Neither listener fires for the first page shown, so its panel is picked here.
        currentPanel = (fragments[0] as ModifyMerchantFragment).ensureFilterView()
    }

    private fun loadData() {
        loadProductTabs()
    }

    // Puts the current panel's view into the tag container, clearing any old one, and opens the
    // filter drawer.
    fun refreshTagView() {
        if (llTagContainer.childCount > 0) {
            llTagContainer.removeAllViews()
        }
        llTagContainer.addView(currentPanel?.getView())
        llEndDraw.visibility = View.VISIBLE
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvReset -> {
                currentPanel?.resetFilters()
            }
            // Reloads the fragment of the selected tab so the new filters take effect, then closes
            // the drawer.
            R.id.tvSure -> {
                (fragments[tabProductType.currentTab] as ModifyMerchantFragment).reloadData()
                llEndDraw.visibility = View.GONE
            }
            R.id.tvClose -> {
                llEndDraw.visibility = View.GONE
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pos_activity_modify_merchant)
        initNavigationBar(true, "商户维护")
        setImmersionBarColor(R.color.white, true)
        // After the pager's first layout, so that setting its adapter adds the pages at once.
        vpFragment.post { loadData() }
    }

    // Pages come from the shared fragments list, while tab titles come from the array given to
    // setViewPager.
    inner class ModifyMerchantPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int) = fragments[position]

        override fun getCount() = fragments.size

        override fun getPageTitle(position: Int) = fragments[position].arguments?.getString("name")
    }
}
