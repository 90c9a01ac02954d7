/*
 * Runs a paged merchant search whose query text arrives as a sticky EventBus event instead of from
 * this fragment's own views. Each instance is tied to one merchant type from its arguments and
 * reacts only to events whose count equals that type; such an event resets the search to page one
 * and replaces the list. Load more advances pageIndex before calling loadData(1), and failures
 * roll it back. Tapping a result opens MerchantDetailActivity with the tapped bean under the
 * "merchant" extra.
 */
package app.merchant.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.NetworkUtils
import app.helper.network.ApiClient
import app.helper.model.LabeledCounter
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.helper.R
import com.galbevo.helper.adapter.MerchantInfoAdapter
import com.galbevo.pos.entity.MerchantInfoPagingBean
import com.galbevo.helper.entity.MerchantListBean
import com.galbevo.helper.ui.merchant.MerchantDetailActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.helper_fragment_search_merchant.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class MerchantSearchFragment : BaseFragment<Presenter>(), OnLoadMoreListener {

	private var merchantType: Int? = null
	private lateinit var adapter: MerchantInfoAdapter
	/**
	 * Server total from the last successful page; onLoadMore stops once the list holds that many
	 * rows.
	 */
	private var totalCount = 0
	private var pageIndex: Int = 1
	private var searchStr = ""

	companion object MerchantSearchFactory {
		fun newInstance(type: Int): MerchantSearchFragment {
			val fragment = MerchantSearchFragment()
			val bundle = Bundle()
			bundle.putInt("TYPE", type)
			fragment.arguments = bundle
			return fragment
		}
	}

	/**
	 * 加载更多
	 */
	override fun onLoadMore(refreshLayout: RefreshLayout) {
		// e.g. with totalCount 23 and 20 rows loaded, page 2 is fetched; with 23 rows the layout
		// is marked as having no more data.
		if (adapter.data.size >= totalCount) {
			refreshLayout.setNoMoreData(true)
		} else {
			pageIndex++
			loadData(1)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Registration here pairs with the unregister in onDestroy. Because the subscriber is
		// sticky, the last posted LabeledCounter is also delivered during this call.
		EventBus.getDefault().register(this)
		arguments?.let {
			this.merchantType = it.getInt("TYPE")
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.helper_fragment_search_merchant, container, false)
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	fun onMessageEvent(event: LabeledCounter) {
		val type = event.count
		// merchantType stays null only when there are no arguments, and then every event is
		// ignored.
		if (this.merchantType != null && type == this.merchantType) {
			this.searchStr = event.label
			pageIndex = 1
			loadData(0)
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// 适配器
		rvList.layoutManager = LinearLayoutManager(context)
		adapter = MerchantInfoAdapter()
		rvList.adapter = adapter
		adapter.setOnItemClickListener { _, _, position ->
			val bean = adapter.getItem(position) as MerchantListBean
			startActivity(activity?.let {
				AnkoInternals.createIntent(it, MerchantDetailActivity::class.java, arrayOf("merchant" to bean))
			})
		}

		// 刷新控件
		refreshLayout.setEnableRefresh(false)
		refreshLayout.setOnLoadMoreListener(this)
	}

	/**
	 * Mode 0 replaces the list and installs the no-data empty view, and any other mode appends.
	 * Callers set pageIndex before calling.
	 */
	fun loadData(mode: Int) {
		// 加载数据
		val paramsMap = HashMap<String, Any>()
		paramsMap["pageIndex"] = pageIndex
		paramsMap["pageSize"] = 10
		// Only type 0 adds the product type filter.
		if (this.merchantType != null && this.merchantType!! == 0) {
			paramsMap["productType"] = 300
		}
		paramsMap["searchMsg"] = searchStr
		showLoading()
		ApiClient.getApi().getMerchantList(RequestBodyUtil.mapToRawBody(paramsMap))
				.subscribeOn(Schedulers.io())
				.compose(this.bindToLife())
				.map(ResponseMapper())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(object : ResponseObserver<ResponseInfo<MerchantInfoPagingBean<MerchantListBean>>>() {
					override fun onError(e: Throwable) {
						handleRefreshOrLoad(mode, false, refreshLayout)
						hideLoading()
						// Rolls back the increment made in onLoadMore so the same page is
						// requested again.
						if (mode == 1) pageIndex--
						if (!NetworkUtils.isNetworkAvailable(BaseApplication.instance)) {
							// Only an offline device gets the no-network empty view; other errors
							// leave the current view as it is.
							adapter.setEmptyView(View.inflate(context, R.layout.common_no_net, null))
						}
					}

					override fun onNext(response: ResponseInfo<MerchantInfoPagingBean<MerchantListBean>>) {
						handleRefreshOrLoad(mode, true, refreshLayout)
						hideLoading()
						if (response.isSuccessResult) {
							val responseData = response.data
							totalCount = responseData.totalCount
							if (mode == 0) {
								adapter.setList(responseData.datas)
								adapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
							} else {
								adapter.addData(responseData.datas)
							}
						} else if (mode == 1) {
							// An unsuccessful load-more reply also rolls the page back, the same
							// as a transport error.
							pageIndex--
						}
					}
				})
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onDestroy() {
		super.onDestroy()
		// Unregistering here matches the registration in onCreate, so events stop for the whole
		// fragment lifetime and not just the view's.
		EventBus.getDefault().unregister(this)
	}
}
