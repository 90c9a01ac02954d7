/*
 * Shows a paged list of merchant trades in a RecyclerView, fetching ten records per page from the
 * merchant API and appending further pages when the user pulls to load more. onViewCreated picks
 * queryType from the tradeType argument, wires the date filter buttons and starts the first full
 * load. loadTrades is the only request path: loadType 2 resets to page one and replaces the
 * adapter data, while loadType 1 appends the page that onLoadMore has already advanced to. One
 * shared time picker fills either startDate or endDate depending on timeTarget, and the confirm
 * button reloads only after validateDateRange accepts the pair.
 */
package app.dpos.maintain;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.BuddydetailBean;
import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.dpos.R;
import com.galbevo.dpos.adapter.MerchantTradeListAdapter;
import com.galbevo.bpos.entity.TradeListBean;

import app.base.BaseFragment;
import app.base.Presenter;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.util.misc.DensityUtils;
import app.util.misc.NetworkUtils;
import app.util.misc.DateUtils;
import app.util.misc.ToastUtils;
import app.core.pos.api.ApiManager;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import kotlinx.android.synthetic.main.dpos_fragment_merchant_trade_list.*;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.bigkoo.pickerview.builder.TimePickerBuilder
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class MerchantTradeListFragment : BaseFragment<Presenter>(), OnLoadMoreListener,
    View.OnClickListener, OnTimeSelectListener {

    private lateinit var mTimePicker: TimePickerView
    private lateinit var mTeamTradeListAdapter: MerchantTradeListAdapter
    // 0 while the start date is picked, 1 for the end date
    private var timeTarget = 0
    /**
     * Starts at 1; onLoadMore increments it before an append request, and a failed or unsuccessful
     * append decrements it, so the next attempt retries the same page.
     */
    private var pageIndex = 1
    private var tradeType = 0
    /**
     * Taken from the last successful response; onLoadMore compares the adapter's item count
     * against it to decide whether more pages exist.
     */
    private var totalCount = 0
    /**
     * Sent with every request: 1 for tradeType 0 and 2 otherwise, set to 3 once a date range is
     * confirmed, and set back to 1 when the filter is cleared.
     */
    private var queryType = 1
    /**
     * Both dates are held as yyyyMMdd strings, where empty means unset; the request includes them
     * only when both are set.
     */
    private var startDate = ""
    private var endDate = ""

    companion object {
        /**
         * The trade type travels in the arguments under "TYPE" and is read back in onCreate.
         */
        fun newInstance(tradeType: Int): MerchantTradeListFragment =
            MerchantTradeListFragment().apply {
                arguments = Bundle().apply {
                    putInt("TYPE", tradeType)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so the fragment receives events for its whole
        // lifetime between those calls.
        EventBus.getDefault().register(this)
        arguments?.let {
            tradeType = it.getInt("TYPE")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dpos_fragment_merchant_trade_list, container, false)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only tradeType 0 keeps the date filter bar; any other type hides it and queries with
        // type 2.
        if (tradeType == 0) {
            queryType = 1
        } else {
            llFilter.visibility = View.GONE
            queryType = 2
        }
        tvStartTime.setOnClickListener(this)
        tvEndTime.setOnClickListener(this)
        tvClean.setOnClickListener(this)
        tvSure.setOnClickListener(this)

        initTimePicker()

        // Pull-to-refresh is off, so only load-more is driven by the layout, and full reloads come
        // from the filter buttons.
        rfTrade.setEnableRefresh(false)
        rfTrade.setOnLoadMoreListener(this)

        initRecyclerView()
        loadTrades(2)
    }

    private fun initRecyclerView() {
        // The adapter takes queryType at construction, so this must run after queryType is chosen
        // above; later changes reach it through setDateType.
        mTeamTradeListAdapter = MerchantTradeListAdapter(queryType)
        rvTradeList.layoutManager = LinearLayoutManager(context)
        rvTradeList.adapter = mTeamTradeListAdapter
        val builder = HorizontalDividerItemDecoration.Builder(requireContext())
        builder.size(DensityUtils.dp2px(0.5f))
        builder.colorResId(R.color.common_line)
        rvTradeList.addItemDecoration(builder.build())
    }

    private fun initTimePicker() {
        // Today is both the initial selection and the end of the allowed range, and the boolean
        // array enables only the year, month and day columns.
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        startDate.set(2019, 0, 1)

        mTimePicker = TimePickerBuilder(context, this)
            .setDate(selectedDate)
            .setRangDate(startDate, selectedDate)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setDividerColor(Color.parseColor("#efefef"))
            .setContentTextSize(16)
            .setLineSpacingMultiplier(2.5f)
            .setOutSideCancelable(false)
            .setLayoutRes(com.galbevo.commonbase.R.layout.custom_time_pick_view) { v ->
                val tvFinish = v.findViewById<TextView>(R.id.tv_finish)
                val ivCancel = v.findViewById<TextView>(R.id.tv_cancel)
                // returnData hands the current wheel selection to onTimeSelect, since this
                // fragment is the listener given to the builder; cancel dismisses without
                // delivering a date.
                tvFinish.setOnClickListener {
                    mTimePicker.returnData()
                    mTimePicker.dismiss()
                }
                ivCancel.setOnClickListener { mTimePicker.dismiss() }
            }
            .build()
    }

    private fun loadTrades(loadType: Int) {
        // A full reload clears the no-more-data flag and restarts at page one with a loading
        // indicator, while an append keeps the current pageIndex.
        if (loadType == 2) {
            rfTrade.setNoMoreData(false)
            pageIndex = 1
            showLoading()
        }

        val map: HashMap<String, Any> = HashMap()
        map.put("pageIndex", pageIndex)
        map.put("pageSize", 10)
        map.put("queryType", queryType)
        // A range with only one end set is dropped entirely, so the request runs unfiltered.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            map.put("startDate", startDate)
            map.put("endDate", endDate)
        }

        // Work runs on the IO scheduler and results are observed on the main thread, so the
        // callbacks below can touch views and the adapter directly.
        ApiManager.getMerchantApi().queryTradeList(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper<ResponseInfo<PagingBean<TradeListBean>>>())
            .subscribe(object : ResponseObserver<ResponseInfo<PagingBean<TradeListBean>>>() {
                override fun onNext(t: ResponseInfo<PagingBean<TradeListBean>>) {
                    // The load state is ended before the result flag is checked, so the layout
                    // stops loading even when the server reports failure.
                    handleRefreshOrLoad(loadType, true, rfTrade)
                    hideLoading()
                    if (t.isSuccessResult) {
                        val list = t.data.datas
                        totalCount = t.data.totalCount
                        // The no-data view is set on each successful response, so an empty
                        // page-one result shows it instead of a blank list.
                        mTeamTradeListAdapter.setEmptyView(
                            View.inflate(
                                context,
                                R.layout.common_no_data,
                                null
                            )
                        )
                        // An append adds the page after the existing rows, and a full reload
                        // replaces them.
                        if (loadType == 1) {
                            mTeamTradeListAdapter.addData(list)
                        } else if (loadType == 2) {
                            mTeamTradeListAdapter.setNewData(list)
                        }
                    } else if (loadType == 1) {
                        // An unsuccessful append undoes the increment, for example from page 3
                        // back to 2.
                        pageIndex--
                    }
                }

                override fun onError(e: Throwable) {
                    hideLoading()
                    if (loadType == 1) {
                        pageIndex--
                    }
                    handleRefreshOrLoad(loadType, false, rfTrade)
                    // The no-network view replaces the empty view only when connectivity is
                    // missing; other errors leave the current empty view in place.
                    if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                        mTeamTradeListAdapter.setEmptyView(
                            View.inflate(
                                context,
                                R.layout.common_no_net,
                                null
                            )
                        )
                    }
                }

            })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // With totalCount 25, the list holds 25 rows after three pages and is marked as having no
        // more data; with 20 rows, pageIndex goes from 2 to 3 and an append is requested.
        if (mTeamTradeListAdapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            pageIndex++
            loadTrades(1)
        }
    }

    /**
     * The request format is yyyyMMdd and the display format is yyyy-MM-dd; onClick sets timeTarget
     * before showing the picker, which decides which end this fills.
     */
    override fun onTimeSelect(date: Date?, v: View?) {
        if (timeTarget == 0) {
            startDate = DateUtils.formatDate(date, "yyyyMMdd")
            tvStartTime.text = DateUtils.formatDate(date, "yyyy-MM-dd")
        } else {
            endDate = DateUtils.formatDate(date, "yyyyMMdd")
            tvEndTime.text = DateUtils.formatDate(date, "yyyy-MM-dd")
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.tvStartTime) {
            timeTarget = 0
            mTimePicker.show()
        } else if (id == R.id.tvEndTime) {
            timeTarget = 1
            mTimePicker.show()
        } else if (id == R.id.tvClean) {
            // Clearing empties both ends, returns the adapter and the query to type 1, and reloads
            // from page one.
            startDate = ""
            tvStartTime.text = ""
            endDate = ""
            tvEndTime.text = ""
            queryType = 1
            mTeamTradeListAdapter.setDateType(1)
            loadTrades(2)
        } else if (id == R.id.tvSure) {
            // A reload with type 3 happens only when both dates are set and in order; otherwise
            // the toast shown by validateDateRange is the only effect.
            if (validateDateRange()) {
                queryType = 3
                mTeamTradeListAdapter.setDateType(3)
                loadTrades(2)
            }
        }
    }

    private fun validateDateRange(): Boolean {
        // Each check shows a long toast and stops at the first problem found, so only one message
        // appears per tap.
        if (TextUtils.isEmpty(startDate)) {
            ToastUtils.showLongToast("请填写开始时间")
            return false
        }

        if (TextUtils.isEmpty(endDate)) {
            ToastUtils.showLongToast("请填写结束时间")
            return false
        }

        // Equal-length yyyyMMdd digit strings sort in calendar order, so a string comparison works
        // here; an end date equal to the start date is accepted.
        if (endDate.compareTo(startDate) < 0) {
            ToastUtils.showLongToast("开始时间不应该大于结束时间")
            return false
        }
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(bean: BuddydetailBean) {
    }


}
