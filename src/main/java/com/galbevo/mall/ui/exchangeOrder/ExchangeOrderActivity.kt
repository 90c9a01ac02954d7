/*
 * Hosts a tabbed list of four pages, one ExchangeOrderFragment per tab index from 0 to 3, attached
 * to the ViewPager through the SlidingTabLayout, with a search box above it. The keyboard's search
 * action broadcasts a ValueKind event on the default EventBus, and getSearchText returns the
 * trimmed query to any code that holds this activity.
 */
package com.galbevo.mall.ui.exchangeOrder

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import app.base.Presenter
import app.common.kind.ValueKind
import mall.exchange.fragment.ExchangeOrderFragment
import com.flyco.tablayout.SlidingTabLayout
import com.galbevo.mall.R
import org.greenrobot.eventbus.EventBus

class ExchangeOrderActivity : BaseActivity<Presenter>() {

    /**
     * Only the size of this array matters to the code here: it sets the page count at four and
     * supplies the tab labels.
     */
    private val tabTitles = arrayOf("", "", "", "")
    private val fragments: ArrayList<Fragment?> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mall_activity_exchange_order)
        initNavigationBar(true, "")
        setImmersionBarColor(R.color.common_bg_white, true)

        initSearchListener()
    }

    fun getSearchText(): String {
        val etSearch = findViewById<EditText>(R.id.etSearch)
        return etSearch.text.toString().trim()
    }

    private fun initSearchListener() {
        // Tabs are built before the listener is attached. This must run only once per onCreate,
        // because each call appends four more fragments to the list.
        initTabs()
        val etSearch = findViewById<EditText>(R.id.etSearch)
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                EventBus.getDefault().post(ValueKind(ValueKind.oneValue));
            }
            // This runs for every editor action, not only search, and returning false passes the
            // action on to default handling.
            hideSoftKeyboard(this)
            false
        }
    }

    private fun initTabs() {
        tabTitles.forEachIndexed { index, _ ->
            val fragment = ExchangeOrderFragment.newInstance(index)
            fragments.add(fragment)
        }
        val vp = findViewById<ViewPager>(R.id.vp)
        findViewById<SlidingTabLayout>(R.id.tab).setViewPager(vp, tabTitles, this, fragments)
        findViewById<SlidingTabLayout>(R.id.tab).currentTab = 0
    }
}
