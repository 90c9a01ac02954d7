/*
 * Lists open reward detail rows for one product type and a single date on top of LoadMoreActivity.
 * onCreate reads the productType and activateDate extras and sets the title. initData whitens and
 * divides the RecyclerView from getRecyclerView, sets an OpenRewardAdapter and calls autoRefresh
 * on getRefreshLayout. loadData builds each page request from getPageIndex and gives the response
 * to a PageResultObserver created with the same type.
 */
package com.galbevo.pos.ui.reward;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.galbevo.commonbase.ui.LoadMoreActivity;
import com.galbevo.pos.R;
import com.galbevo.pos.adapter.OpenRewardAdapter;
import com.galbevo.pos.entity.OpenRewardDeatilBean;

import app.base.Presenter;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.pos.network.ApiProvider;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Objects;

/**
 * @function 开机明细列表
 */
public final class OpenRewardDetailActivity extends LoadMoreActivity<Presenter, OpenRewardDeatilBean> {

    public int productType;
    public String activateDate;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productType = getIntent().getIntExtra("productType", 0);
        activateDate = getIntent().getStringExtra("activateDate");
        initNavigationBar(true, "开机奖励明细");
        setImmersionBarColor(R.color.white, true);
    }

    @Override
    public void initData() {
        getRecyclerView().setBackgroundResource(R.color.white);
        getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).margin((int) getContext().getResources().getDimension(R.dimen.dp_15), 0).color(ContextCompat.getColor(getContext(), R.color.common_line)).build());
        setAdapter(new OpenRewardAdapter());
        getRefreshLayout().autoRefresh();
    }

    @Override
    public void loadData(int type) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("productType", productType);
        paramsMap.put("pageIndex", getPageIndex());
        // Ten rows per request; the page number comes from getPageIndex.
        paramsMap.put("pageSize", 10);
        // requireNonNull makes a missing activateDate extra throw NullPointerException when the
        // request is built. Using the same value for start and end limits the query to that one
        // date.
        paramsMap.put("startDate", Objects.requireNonNull(activateDate));
        paramsMap.put("endDate", Objects.requireNonNull(activateDate));
        ApiProvider.getApi().listRecommendDetailReward(RequestBodyUtil.mapToRawBody(paramsMap)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLife()).map(new ResponseMapper<>()).subscribe(new PageResultObserver(type));
    }
}
