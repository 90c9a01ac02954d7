/*
 * Shows one paged list of records for a chosen month or a half-year window, using a single
 * endpoint. newInstance stores the time mode and month as arguments, and onCreate restores them.
 * initView builds the adapter and starts a refresh. loadData turns the fields and the base class's
 * pageIndex into a request body. changeMonth replaces the month and refreshes.
 */
package app.pos.performance.ui

import android.os.Bundle
import android.view.View
import app.base.list.BaseListFragment
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.util.misc.DateUtils
import app.pos.network.ApiProvider
import com.galbevo.pos.R
import com.galbevo.pos.adapter.ProductTradeAdapter
import com.galbevo.helper.entity.ProductTradeBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 个人业绩中本月交易和近半年交易
 *
 */
class ProductTradeFragment : BaseListFragment<Presenter, ProductTradeBean>() {

    // 查询时间方式（1-月 2-半年）
    private var timeType: Int = 0

    // 查询月份（yyyyMM）
    private var selectMonth = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            timeType = it.getInt("TIME_TYPE")
            // A missing month becomes an empty string, so the date fields would start with "01".
            selectMonth = it.getString("SELECT_MONTH") ?: ""
        }
    }

    companion object {
        fun newInstance(timeType: Int, selectMonth: String): ProductTradeFragment {
            return ProductTradeFragment().apply {
                arguments = Bundle().apply {
                    putInt("TIME_TYPE", timeType)
                    putString("SELECT_MONTH", selectMonth)
                }
            }
        }
    }

    // 修改月份切换
    fun changeMonth(month: String) {
        selectMonth = month
        refreshLayout.autoRefresh()
    }

    override fun loadData(loadType: Int) {
        val map = HashMap<String, Any>()
        map["queryType"] = timeType
        map["pageIndex"] = pageIndex
        // Half-year mode asks for 6 rows with no date range. Month mode asks for 10 rows, bounded
        // by the first and last day of selectMonth.
        if (timeType == 2) {
            map["pageSize"] = 6
        } else {
            map["pageSize"] = 10
            // For example, "202312" becomes "20231201".
            map["startDate"] = selectMonth + "01"
            map["endDate"] = DateUtils.getLastDayOfMonth(selectMonth + "01")
        }

        // The request runs on the IO scheduler, and ListObserver receives the mapped result on the
        // main thread.
        ApiProvider.getApi().listDirectMerTrade(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEventDestory())
            .map(ResponseMapper())
            .subscribe(ListObserver(loadType))
    }

    override fun initView() {
        adapter = ProductTradeAdapter(timeType)
        // With load-more off and a footer added, half-year mode shows only the first page.
        if (timeType == 2) {
            refreshLayout.setEnableLoadMore(false)
            val inflate = View.inflate(context, R.layout.pos_only_six_month_footer_view, null)
            adapter.addFooterView(inflate)
        }
        refreshLayout.autoRefresh()
    }
}
