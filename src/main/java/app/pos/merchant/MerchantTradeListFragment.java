/*
 * Shows a paged list of merchant trades in a RecyclerView, fetched ten at a time from the
 * trade-volume API and appended as the user pulls up to load more. The TYPE argument set by
 * Companion.newInstance picks the starting queryType in onViewCreated. Type 0 keeps a date filter
 * bar whose picker fills startDate and endDate; confirming a valid range reloads with queryType 3,
 * and clearing it reloads with queryType 1. loadTradeList is the single request path, and
 * pageIndex, totalCount and the adapter are the state it shares with onLoadMore and the filter
 * clicks.
 */
package app.pos.merchant;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.BuddydetailBean;
import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.rxfepos.R;
import com.galbevo.rxfepos.adapter.MerchantTradeListAdapter;
import com.galbevo.mpos.entity.TradeListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import app.base.BaseFragment;
import app.base.Presenter;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.pos.network2.ApiServiceHolder;
import app.util.misc.DensityUtils;
import app.util.misc.NetworkUtils;
import app.util.misc.DateUtils;
import app.util.misc.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * The fragment is itself the load-more, click and time-picker listener, so those callbacks arrive
 * on the methods below.
 */
public final class MerchantTradeListFragment  extends BaseFragment<Presenter> implements OnLoadMoreListener, View.OnClickListener, OnTimeSelectListener {
	public MerchantTradeListFragment() {
	}

	/**
	 * Sent with every request and passed to the adapter: 1 is the unfiltered list, 2 is used when
	 * TYPE is not 0, and 3 means the chosen date range applies.
	 */
	public int queryType = 1;
	public MerchantTradeListAdapter mTeamTradeListAdapter;
	public int type;
	/**
	 * One-based page number of the last requested page; onLoadMore raises it before the request
	 * and the failure paths lower it again.
	 */
	public int pageIndex = 1;
	/**
	 * Held as yyyyMMdd; the empty string means no date is chosen, and the dates are sent only when
	 * both are set.
	 */
	public String startDate = "";
	public String endDate = "";
	public TimePickerView mTimePicker;
	// 0:选择开始时间 1:选择结束时间
	public int timeSelectType;
	/**
	 * Server-reported total row count, compared with the loaded row count to stop paging.
	 */
	public int totalCount;

	/**
	 * 1:加载更多 2:刷新列表
	 */
	public final void loadTradeList(int refreshType) {
		// A refresh restarts from page 1 and re-enables load-more, which onLoadMore may have
		// switched off once every row was shown.
		if (refreshType == 2) {
			((SmartRefreshLayout) findCachedViewById(R.id.rfTrade)).setNoMoreData(false);
			pageIndex = 1;
			showLoading();
		}

		HashMap<String, Object> map = new HashMap<>();
		map.put("pageIndex", pageIndex);
		map.put("pageSize", 10);
		map.put("queryType", queryType);

		if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
			map.put("startDate", startDate);
			map.put("endDate", endDate);
		}

		ApiServiceHolder.getApiService().fetchTradeVolume(RequestBodyUtil.mapToRawBody(map))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(bindToLife())
				.map(new ResponseMapper<>())
				.subscribe(new ResponseObserver<ResponseInfo<PagingBean<TradeListBean>>>() {
					@Override
					public void onNext(ResponseInfo<PagingBean<TradeListBean>> response) {
						handleRefreshOrLoad(refreshType, true, (SmartRefreshLayout) findCachedViewById(R.id.rfTrade));
						hideLoading();
						// A failed result on a load-more undoes the pageIndex++ from onLoadMore,
						// so the next pull asks for the same page again.
						if (response.isSuccessResult()) {
							List<TradeListBean> datas = response.getData().getDatas();
							totalCount = response.getData().getTotalCount();
							// The no-data view is set only after a response, so an empty list
							// before the first reply does not show it.
							mTeamTradeListAdapter.setEmptyView(View.inflate(getContext(), R.layout.common_no_data, null));
							if (refreshType == 1) {
								mTeamTradeListAdapter.addData(datas);
							} else if (refreshType == 2) {
								mTeamTradeListAdapter.setNewData(datas);
							}
						} else if (refreshType == 1) {
							pageIndex--;
						}
					}

					@Override
					public void onError(Throwable e) {
						hideLoading();
						// Same rollback as above, for a transport error instead of a failed
						// result.
						if (refreshType == 1) {
							pageIndex--;
						}
						handleRefreshOrLoad(refreshType, false, (SmartRefreshLayout) findCachedViewById(R.id.rfTrade));
						//判断网络请求状态
						if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
							mTeamTradeListAdapter.setEmptyView(View.inflate(getContext(), R.layout.common_no_net, null));
						}
					}
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.rxfepos_fragment_merchant_trade_list, container, false);
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		Bundle bundle = getArguments();
		if (bundle != null) {
			type = bundle.getInt("TYPE");
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// This must run before initRecyclerView, because the adapter is built with the queryType
		// chosen here.
		if (type == 0) {
			queryType = 1;
		} else {
			((LinearLayout) findCachedViewById(R.id.llFilter)).setVisibility(View.GONE);
			queryType = 2;
		}

		((TextView) findCachedViewById(R.id.tvStartTime)).setOnClickListener(this);
		((TextView) findCachedViewById(R.id.tvEndTime)).setOnClickListener(this);
		((TextView) findCachedViewById(R.id.tvClean)).setOnClickListener(this);
		((TextView) findCachedViewById(R.id.tvSure)).setOnClickListener(this);

		//初始化时间选择器
		initTimePicker();
		((SmartRefreshLayout) findCachedViewById(R.id.rfTrade)).setEnableRefresh(false);
		((SmartRefreshLayout) findCachedViewById(R.id.rfTrade)).setOnLoadMoreListener(this);

		initRecyclerView();

		loadTradeList(2);
	}

	public final void initTimePicker() {
		Calendar selectedDate = Calendar.getInstance();
		// Month 0 is January, so dates can be picked from 1 Jan 2019 up to today; only year, month
		// and day columns are shown.
		Calendar startDate = Calendar.getInstance();
		startDate.set(2019, 0, 1);
		TimePickerBuilder pickerBuilder = new TimePickerBuilder(getContext(), this);
		pickerBuilder.setDate(selectedDate);
		pickerBuilder.setRangDate(startDate, selectedDate);
		pickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
		pickerBuilder.setDividerColor(Color.parseColor("#efefef"));
		pickerBuilder.setContentTextSize(16);
		pickerBuilder.setLineSpacingMultiplier(2.5f);
		pickerBuilder.isDialog(false);
		pickerBuilder.setLayoutRes(com.galbevo.commonbase.R.layout.custom_time_pick_view, new CustomListener() {
			@Override
			public final void customLayout(View v) {
				TextView tvFinish = v.findViewById(R.id.tv_finish);
				TextView tvCancel = v.findViewById(R.id.tv_cancel);

				tvFinish.setOnClickListener(view -> {
				 	// returnData passes the selected date to onTimeSelect, because this fragment
				 	// was given as the select listener to the builder.
				 	mTimePicker.returnData();
				 	mTimePicker.dismiss();
				});

				tvCancel.setOnClickListener(view -> {
				    mTimePicker.dismiss();
				});
			}
		});
		// The lambdas above read mTimePicker only when a button is tapped, after this assignment
		// has run.
		mTimePicker = pickerBuilder.build();
	}

	public final void initRecyclerView() {
		// The adapter keeps the queryType it is built with; the filter buttons later change it
		// through setDateType.
		mTeamTradeListAdapter = new MerchantTradeListAdapter(queryType);
		RecyclerView rvTradeList = (RecyclerView) findCachedViewById(R.id.rvTradeList);
		rvTradeList.setLayoutManager(new LinearLayoutManager(getContext()));
		rvTradeList.setAdapter(mTeamTradeListAdapter);
		rvTradeList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).size(DensityUtils.dp2px(0.5f)).colorResId(R.color.common_line).build());
	}

	@Override
	public void onTimeSelect(Date afterDate, View v) {
		if (timeSelectType == 0) {
			// The compact format is both the request value and the key compared in
			// validateDateRange; the dashed form is only for display.
			startDate = DateUtils.formatDate(afterDate, "yyyyMMdd");
			((TextView) findCachedViewById(R.id.tvStartTime)).setText(DateUtils.formatDate(afterDate, "yyyy-MM-dd"));
		} else {
			endDate = DateUtils.formatDate(afterDate, "yyyyMMdd");
			((TextView) findCachedViewById(R.id.tvEndTime)).setText(DateUtils.formatDate(afterDate, "yyyy-MM-dd"));
		}
	}

	@Override
	public void onLoadMore(RefreshLayout refreshLayout) {
		// The loaded rows are checked against the total before paging; for example, with
		// totalCount 25 and 10, 10 and 5 rows loaded, 25 >= 25 stops paging with no request.
		if (mTeamTradeListAdapter.getData().size() >= totalCount) {
			refreshLayout.setNoMoreData(true);
		} else {
			pageIndex++;
			loadTradeList(1);
		}
	}

	@Override
	public void onClick(View v) {
		// The id is boxed so a null view yields null and matches no branch.
		Integer valueOf = v != null ? v.getId() : null;
		if (valueOf != null && valueOf == R.id.tvStartTime) {
			timeSelectType = 0;
			mTimePicker.show();
		} else if (valueOf != null && valueOf == R.id.tvEndTime) {
			timeSelectType = 1;
			mTimePicker.show();
		} else if (valueOf != null && valueOf == R.id.tvClean) {
			//清除后查询全部交易
			startDate = "";
			((TextView) findCachedViewById(R.id.tvStartTime)).setText("");
			endDate = "";
			((TextView) findCachedViewById(R.id.tvEndTime)).setText("");
			// Clearing sets queryType back to 1 even when it started as 2, though onViewCreated
			// hides the filter bar for that case.
			queryType = 1;
			mTeamTradeListAdapter.setDateType(1);
			loadTradeList(2);
		} else if (valueOf != null && valueOf == R.id.tvSure) {
			if (validateDateRange()) {
				queryType = 3;
				mTeamTradeListAdapter.setDateType(3);
				loadTradeList(2);
			}
		}

	}

	/**
	 * Sticky subscription on the main thread, active between register in onCreate and unregister
	 * in onDestroy; the handler takes no action on the event.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public final void onMessageEvent(BuddydetailBean bean) {

	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 验证选择日期区间
	 */
	public final boolean validateDateRange() {
		if (TextUtils.isEmpty(startDate)) {
			ToastUtils.showShortToast("请填写开始时间");
			return false;
		} else if (TextUtils.isEmpty(endDate)) {
			ToastUtils.showShortToast("请填写结束时间");
			return false;
		} else if (endDate.compareTo(startDate) < 0) {
			ToastUtils.showShortToast("开始时间不应该大于结束时间");
			return false;
		}
		return true;
	}

	/**
	 * Maps view id to view and is filled lazily by findCachedViewById.
	 */
	public HashMap viewCache;

	public void clearFindViewByIdCache() {
		if (viewCache != null) {
			viewCache.clear();
		}
	}

	public View findCachedViewById(int id) {
		if (viewCache == null) {
			viewCache = new HashMap<>();
		}
		View view = (View) viewCache.get(id);
		// A null lookup falls through to findViewById every time; with no view hierarchy yet, null
		// is returned and nothing is cached.
		if (view == null) {
			View root = getView();
			if (root == null) {
				return null;
			}
			view = root.findViewById(id);
			viewCache.put(id, view);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing after the view is destroyed stops cached views from an old hierarchy being
		// reused when the view is created again.
		clearFindViewByIdCache();
	}

	public static final MerchantTradeListFragment.Companion Companion = new Companion();


	public static final class Companion {

		/**
		 * The TYPE key here must match the key onCreate reads; a missing bundle leaves type at 0.
		 */
		public final MerchantTradeListFragment newInstance(int type) {
			MerchantTradeListFragment fragment = new MerchantTradeListFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("TYPE", type);
			fragment.setArguments(bundle);
			return fragment;
		}

		private Companion() {
		}
	}
}
