/*
 * Lists income or expense entries for one calendar month, paging through BaseListFragment and
 * reporting the month total to the hosting EarningDetailActivity. newInstance stores the month
 * date and an account type, and setQuery later replaces the date and account and starts a refresh.
 * Each loadData call recomputes startDate and endDate from the date. It then posts them with the
 * base class's page index, a page size of 10, the account's brand type and the account type.
 * IncomeObserver finishes the refresh or load, and on the first page it also sets the total count,
 * the header amount and the list.
 */
package app.valdalia.earnings

import android.os.Bundle
import android.view.View
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.xflm.R
import com.galbevo.xflm.adapter.EarningDetailAdapter
import com.galbevo.xflm.entity.AccountListBean
import com.galbevo.xflm.entity.IncomeBean
import com.galbevo.xflm.entity.IncomePagingBean
import com.galbevo.xflm.ui.earnings.EarningDetailActivity
import app.base.list.BaseListFragment
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.DateUtils
import app.net.NetWork
import java.util.Calendar
import java.util.Date
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.core.content.ContextCompat

class EarningDetailFragment : BaseListFragment<Presenter, IncomeBean>() {
    /**
     * Month to query; loadData falls back to the current date when this is null.
     */
    private var date: Date? = null
    /**
     * 0 sends the income amount to the activity header, and any other value sends the expense
     * amount.
     */
    private var accountType = 0
    private var account: AccountListBean? = null
    private var startDate = ""
    private var endDate = ""

    companion object {
        fun newInstance(date: Date, type: Int) = EarningDetailFragment().apply {
            arguments = Bundle().apply {
                putSerializable("time", date)
                putInt("type", type)
            }
        }
    }

    /**
     * initView also refreshes when account is already set, so a query stored earlier is loaded
     * once the list is built.
     */
    fun setQuery(date: Date?, account: AccountListBean?) {
        this.date = date
        this.account = account
        getRefreshLayout()?.autoRefresh()
    }

    /**
     * The day is set to 1 for startDate, then roll moves one day back within the same month,
     * wrapping to its last day without changing month or year. For any day in a 30-day month this
     * gives day 1 and day 30, both formatted yyyyMMdd.
     */
    fun computeMonthRange(date: Date) {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.DAY_OF_MONTH] = 1
        startDate = DateUtils.formatDate(calendar.time, "yyyyMMdd")
        calendar.roll(Calendar.DATE, -1)
        endDate = DateUtils.formatDate(calendar.time, "yyyyMMdd")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            date = it.getSerializable("time") as Date
            accountType = it.getInt("type")
        }
    }

    override fun initView() {
        val builder = HorizontalDividerItemDecoration.Builder(context)
        builder.color(ContextCompat.getColor(requireContext(), R.color.bg_divider))
        val leftMargin = requireContext().resources.getDimension(R.dimen.layout_margin).toInt()
        builder.margin(leftMargin, requireContext().resources.getDimension(R.dimen.line_height_s).toInt())
        builder.size(requireContext().resources.getDimension(R.dimen.corner_none).toInt())
        getRecyclerView().addItemDecoration(builder.build())
        setAdapter(EarningDetailAdapter())
        // Refreshes here only once an account is set; otherwise the first load waits for setQuery.
        if (account != null) getRefreshLayout().autoRefresh()
    }

    override fun loadData(page: Int) {
        // Recomputed on every call, so a date changed by setQuery also applies to later page
        // requests.
        computeMonthRange(date ?: Date())
        val params: MutableMap<String, Any> = HashMap()
        params["startDate"] = startDate
        params["endDate"] = endDate
        params["pageIndex"] = getPageIndex()
        params["pageSize"] = 10
        // 过滤account为空的情况
        params["accBrandType"] = account?.brandType ?: ""
        params["accountType"] = accountType
        NetWork.getApi().getAccountDetail(RequestBodyUtil.mapToRawBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(ResponseMapper())
                .subscribe(IncomeObserver(page))
    }

    /**
     * pageIndex is the page argument of loadData, not the base class's page counter; 0 marks the
     * first page.
     */
    internal inner class IncomeObserver(private val pageIndex: Int) : ResponseObserver<ResponseInfo<IncomePagingBean<IncomeBean>>>() {
        override fun onNext(t: ResponseInfo<IncomePagingBean<IncomeBean>>) {
            handleRefreshOrLoad(pageIndex, true, getRefreshLayout())
            hideLoading()
            if (t.isSuccessResult) {
                // Only the first page updates the header amount, the total count and the empty
                // view, and later pages are appended. A non-success reply changes no data.
                if (pageIndex == 0) {
                    // The cast means this fragment has to be hosted by EarningDetailActivity.
                    if (accountType == 0) {
                        (activity as EarningDetailActivity).setIncomeAmount(t.data.incomeAmt)
                    } else {
                        (activity as EarningDetailActivity).setExpenseAmount(t.data.expensesAmt)
                    }
                    setTotalCount(t.data.totalCount)
                    val adapter = getAdapter()
                    adapter.setList(t.data.datas)
                    val emptyView = View.inflate(context, R.layout.common_no_data, null)
                    adapter.setEmptyView(emptyView)
                } else {
                    getAdapter().addData(t.data.datas)
                }
            }
        }

        override fun onError(e: Throwable) {
            handleRefreshOrLoad(pageIndex, false, getRefreshLayout())
            hideLoading()
        }
    }
}
