/*
 * Shows a two-pane team performance screen: a paged staff list on one side and a paged list of
 * product activity records on the other, both fetched through ApiClient and filled on the main
 * thread. The creation arguments fix timeType and the starting month. onViewCreated builds both
 * adapters before the first loads, so initPartnerList and initTradeList must run before any load
 * call. Tapping a staff row stores its empNo and reloads the trade list from page one, and
 * onMonthChanged reloads both lists for the new month. Each list keeps its own page index and
 * total count, and onLoadMore compares against these to decide whether another page is fetched.
 */
package app.helper.leaderperformance

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.DateUtils
import app.util.misc.DensityUtils
import app.util.misc.NetworkUtils
import app.util.misc.RxHelper
import app.helper.network.ApiClient
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.helper.R
import com.galbevo.helper.adapter.LeftStaffListAdapter
import com.galbevo.helper.adapter.TeamProductActAdapter
import com.galbevo.helper.entity.ProductActBean
import com.galbevo.helper.entity.StaffBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.helper_fragment_leader_merchant.*
import java.util.Date
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * 描述：领导业绩统计页面
 */
class TeamLeaderFragment : BaseFragment<Presenter>(), OnLoadMoreListener {

	private lateinit var partnerAdapter: LeftStaffListAdapter
	/**
	 * Total staff count from the last successful staff response; onLoadMore compares the adapter
	 * size against it.
	 */
	private var partnerTotal = 0

	/**
	 * Total trade count from the last successful trade response, used the same way for the trade
	 * list.
	 */
	private var tradeTotal = 0
	private lateinit var tradeAdapter: TeamProductActAdapter
	/**
	 * empNo of the staff row last tapped; while it is null or empty, trade requests carry no entry
	 * for it.
	 */
	private var selectedEmpNo: String? = null
	/**
	 * A value of 2 selects the six-month view (six trades per page, no load more); the staff query
	 * treats only 1 as month mode.
	 */
	private var timeType = 0
	private var partnerPageIndex: Int = 1
	private var tradePageIndex: Int = 1
	/**
	 * Month prefix to which "01" is appended to form start dates, e.g. "202403" gives "20240301";
	 * it is empty when the argument is absent.
	 */
	private var selectedMonth: String = ""

	companion object TeamLeaderFactory {
		/**
		 * onCreate reads these arguments back, so the Bundle keys must match the ones used there.
		 */
		fun newInstance(timeType: Int, selectMonth: String): TeamLeaderFragment {
			val teamLeaderFragment = TeamLeaderFragment()
			val bundle = Bundle()
			bundle.putInt("TIME_TYPE", timeType)
			bundle.putString("SELECT_MONTH", selectMonth)
			teamLeaderFragment.arguments = bundle
			return teamLeaderFragment
		}
	}

	/**
	 * Keeps the selected staff member and resets both lists to page one for the new month; mode 2
	 * and mode 0 are the reset codes of the two loaders.
	 */
	fun onMonthChanged(month: String) {
		selectedMonth = month
		loadTrades(2)
		loadPartners(0)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		arguments?.let {
			this.timeType = it.getInt("TIME_TYPE")
			this.selectedMonth = it.getString("SELECT_MONTH") ?: ""
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.helper_fragment_leader_merchant, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

		//刷新控件
		rfPartner.setEnableRefresh(false)
		// Both refresh layouts share this fragment as listener, and onLoadMore tells them apart by
		// view id.
		rfPartner.setOnLoadMoreListener(this)

		rfTrade.setEnableRefresh(false)
		rfTrade.setOnLoadMoreListener(this)

		// 适配器
		initPartnerList()
		initTradeList()

		// In the six-month view the trade list is limited to one page and ends in a footer instead
		// of loading more.
		if (timeType == 2) {
			rfTrade.setEnableLoadMore(false)
			tradeAdapter.addFooterView(View.inflate(context, R.layout.helper_only_six_month_footer_view, null))
		}

		//加载数据
		loadPartners(0)
		loadTrades(2)
	}

	fun initPartnerList() {
		partnerAdapter = LeftStaffListAdapter("总业绩")
		rvPartnerList.layoutManager = LinearLayoutManager(context)
		rvPartnerList.adapter = partnerAdapter
		partnerAdapter.setNewData(ArrayList<StaffBean>())
		partnerAdapter.setOnItemClickListener { adapter, _, position ->
			val oldPosition = partnerAdapter.selectedPosition
			partnerAdapter.selectedPosition = position
			if (position != oldPosition) {
				partnerAdapter.notifyItemChanged(oldPosition)
				partnerAdapter.notifyItemChanged(position)

				val leftStaffBean = adapter.data[position] as StaffBean
				this@TeamLeaderFragment.selectedEmpNo = leftStaffBean.empNo
				loadTrades(2)
			}
		}
	}

	fun initTradeList() {
		tradeAdapter = TeamProductActAdapter(timeType)
		rvTradeList.layoutManager = LinearLayoutManager(context)
		rvTradeList.adapter = tradeAdapter
		val dividerItemDecoration = HorizontalDividerItemDecoration.Builder(context)
		dividerItemDecoration.color(ContextCompat.getColor(requireContext(), R.color.transparent))
		dividerItemDecoration.size(DensityUtils.dp2px(8f))
		rvTradeList.addItemDecoration(dividerItemDecoration.build())
	}

	override fun onLoadMore(refreshLayout: RefreshLayout) {
		if ((refreshLayout as SmartRefreshLayout).id == R.id.rfPartner) {
			if (partnerAdapter.data.size - 1 >= partnerTotal) {
				refreshLayout.setNoMoreData(true)
			} else {
				loadPartners(1)
			}
		} else if (refreshLayout.id == R.id.rfTrade) {
			// e.g. with tradeTotal 25 and 20 rows shown, page two is requested; once 25 rows are
			// shown the layout reports no more data.
			if (tradeAdapter.data.size >= tradeTotal) {
				refreshLayout.setNoMoreData(true)
			} else {
				loadTrades(1)
			}
		}
	}

	/**
	 * Mode 0 restarts from page one and replaces the list; any other value advances the page and
	 * appends. The date window is the selected month when timeType is 1, and otherwise the 180
	 * days up to today.
	 */
	fun loadPartners(mode: Int) {
		val paramsMap = HashMap<String, Any>()
		if (mode == 0) {
			rfPartner.setNoMoreData(false)
			partnerPageIndex = 1
		} else {
			partnerPageIndex++
		}
		paramsMap["pageIndex"] = partnerPageIndex
		paramsMap["statType"] = 2
		paramsMap["pageSize"] = 20
		if (timeType == 1) {
			paramsMap["startDate"] = selectedMonth + "01"
			paramsMap["endDate"] = DateUtils.getLastDayOfMonth(selectedMonth + "01")
		} else {
			paramsMap["startDate"] = DateUtils.formatDateWithLog(DateUtils.subtractDays(Date(), 180), "")
			paramsMap["endDate"] = DateUtils.formatNow("")
		}
		ApiClient.getApi().getEmpList(RequestBodyUtil.mapToRawBody(paramsMap))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(this.bindUntilEventDestory())
				.map(ResponseMapper())
				.subscribe(object : ResponseObserver<ResponseInfo<PagingBean<StaffBean>>>() {
					override fun onNext(response: ResponseInfo<PagingBean<StaffBean>>) {
						handleRefreshOrLoad(mode, true, rfPartner)
						if (response.isSuccessResult) {
							val responseData = response.data.datas
							// The total reported by the server replaces the stored total on every
							// successful page.
							partnerTotal = response.data.totalCount

							if (mode == 0) {
								partnerAdapter.setNewData(responseData)
							} else {
								partnerAdapter.addData(responseData)
							}
						}
					}

					override fun onError(e: Throwable) {
						handleRefreshOrLoad(mode, false, rfPartner)
						// Undoes the increment so the next load more asks for the same page again.
						if (mode == 1) partnerPageIndex--
					}
				})
	}


	/**
	 * Mode 2 restarts from page one with a loading indicator and replaces the list, and mode 1
	 * advances the page and appends. For any other value the page index is reused and a successful
	 * reply leaves the list untouched.
	 */
	fun loadTrades(mode: Int) {
		if (mode == 2) {
			rfTrade.setNoMoreData(false)
			tradePageIndex = 1
			showLoading()
		}
		if (mode == 1) {
			tradePageIndex++
		}
		val paramsMap = HashMap<String, Any>()
		paramsMap["pageIndex"] = tradePageIndex
		paramsMap["queryType"] = timeType
		if (!TextUtils.isEmpty(selectedEmpNo)) {
			paramsMap[""] = selectedEmpNo!!
		}
		// The six-month view sends no dates, only queryType; the month view adds the first and
		// last day of the selected month.
		if (timeType == 2) {
			paramsMap["pageSize"] = 6
		} else {
			paramsMap["pageSize"] = 10
			paramsMap["startDate"] = selectedMonth + "01"
			paramsMap["endDate"] = DateUtils.getLastDayOfMonth(selectedMonth + "01")
		}
		val requestBody = RequestBodyUtil.mapToRawBody(paramsMap)
		val subcribe = ApiClient.getApi().getTeamMerchantActive(requestBody)
				.subscribeOn(Schedulers.io())
		RxHelper.subscribe(subcribe, this, object : ResponseObserver<ResponseInfo<PagingBean<ProductActBean>>>() {
			override fun onError(e: Throwable) {
				super.onError(e)
				hideLoading()
				handleRefreshOrLoad(mode, false, rfTrade)
				// Rolls back a load-more increment so the failed page is requested again next
				// time.
				if (mode == 1) tradePageIndex--
				if (!NetworkUtils.isNetworkAvailable(BaseApplication.instance)) {
					tradeAdapter.setEmptyView(View.inflate(context, R.layout.common_no_net, null))
				}
			}

			override fun onNext(response: ResponseInfo<PagingBean<ProductActBean>>) {
				handleRefreshOrLoad(mode, true, rfTrade)
				hideLoading()
				if (response.isSuccessResult) {
					val responseData = response.data.datas
					tradeTotal = response.data.totalCount

					// The empty view is set before the data, so an empty page shows the no-data
					// layout instead of a no-network one left from an earlier failure.
					tradeAdapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
					if (mode == 1) {
						tradeAdapter.addData(responseData)
					} else if (mode == 2) {
						tradeAdapter.setNewData(responseData)
					}
				}
			}
		})
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
