/*
 * Lets the user pick a shipping warehouse for a product and returns the chosen store to the
 * caller. onCreate sets the layout and navigation bar, then runs init. init reads storeNo,
 * productType, productNo and amount from the launching Intent, builds the list with the current
 * store preselected, and then requests the filtered store list. Tapping a row returns that store
 * as the "store" extra with RESULT_OK, but only if its remaining stock is at least amount.
 * Otherwise a toast is shown and the screen stays open.
 */
package com.galbevo.mall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.StoreListBean;
import com.galbevo.mall.R;
import com.galbevo.mall.adapter.StoreSelectAdapter;

import app.base.BaseActivity;
import app.base.Presenter;
import app.net.ResponseObserver;
import app.net.RequestBodyUtil;
import app.net.client.ServiceHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public final class StoreSelectActivity extends BaseActivity<Presenter> {
      /**
       * Created lazily by findCachedView and maps a boxed view id to its View.
       */
      public HashMap viewCache;
    
          /**
           * After init this is never null: a missing extra becomes "".
           */
          public String storeNo = "";

    public int productType;

    public String productNo = "";

    /**
     * The required quantity; it is 0 when the extra is absent.
     */
    public int amount;

    public StoreSelectAdapter adapter;

    /**
     * Sends only the filters that are present. For example, productNo "" with productType 3 sends
     * just {productType: 3}, and both missing sends an empty map.
     */
    public final void requestStoreList() {
                  HashMap<String, Object> requestParams = new HashMap<String, Object>();
          boolean isEmpty = productNo == null || productNo.length() == 0 ? true : false;
          if (!isEmpty) {
                          requestParams.put("productNo", productNo);
                        }
                    if (productType != 0) {
                          requestParams.put("productType", productType);
                        }
                    // Both onNext and onError call hideLoading, so the indicator is cleared
                    // whether the request succeeds or fails.
                    showLoading();
          ServiceHolder.getApiService()
          .queryProductStoreList(RequestBodyUtil.mapToRawBody(requestParams))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .compose(bindToLife())
          .subscribe(new ResponseObserver<ResponseInfo<StoreListBean>>() {
                @Override
                public void onNext(ResponseInfo<StoreListBean> t) {
        hideLoading();
        // On an unsuccessful result the list keeps whatever data it already had.
        if (t.isSuccessResult()) {
          StoreSelectAdapter adapter = getAdapter(StoreSelectActivity.this);
          StoreListBean data = t.getData();
          // setNewData replaces the adapter's whole data set rather than appending to it.
          adapter.setNewData(data.getStoreList());
        }
      }

      @Override
      public void onError(Throwable e) {
        hideLoading();
      }
    });
        }

    public final void init() {
                  String extra = getIntent().getStringExtra("storeNo");
          storeNo = extra != null ? extra : "";
                    this.productType = getIntent().getIntExtra("productType", 0);
                    String productNo = getIntent().getStringExtra("productNo");
          this.productNo = productNo != null ? productNo : "";
                    this.amount = getIntent().getIntExtra("amount", 0);
                    RecyclerView rvList = (RecyclerView) findCachedView(R.id.rvList);
          rvList.setLayoutManager(new LinearLayoutManager(this));
                    this.adapter = new StoreSelectAdapter();
          StoreSelectAdapter adapter = this.adapter;
          // Marks the previously chosen store before any data arrives.
          adapter.setSelectedStoreNo(storeNo);
                    // Returns the same cached RecyclerView as the earlier lookup.
                    rvList = (RecyclerView) findCachedView(R.id.rvList);
          rvList.setAdapter(adapter);
          adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public final void onItemClick(BaseQuickAdapter<?, ?> adAdapter, View view, int position) {
          StoreSelectAdapter adapter = getAdapter(StoreSelectActivity.this);
          final StoreListBean.StoreBean store = adapter.getData().get(position);
          // Equal stock passes. For example, remaining 8 with amount 8 returns the store, but
          // remaining 5 with amount 8 shows the low-stock toast.
          if (store.getStoreRemainNum() < getAmount(StoreSelectActivity.this)) {
            StoreSelectActivity.this.showLongToast("库存不足");
            return;
          }
          Intent intent = new Intent();
          // putExtra resolves to a Serializable or Parcelable overload, so StoreBean must be one
          // of those for this call to compile.
          intent.putExtra("store", store);
          StoreSelectActivity.this.setResult(RESULT_OK, intent);
          StoreSelectActivity.this.finish();
        }
    });
                    // Runs after the adapter is attached, so onNext always finds a non-null
                    // adapter.
                    requestStoreList();
        }

    @Override
    public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          // Must come before init, because init looks up R.id.rvList in this layout.
          setContentView(R.layout.mall_activity_store_select);
          initNavigationBar(true, "发货仓库");
          setImmersionBarColor(R.color.white, true);
          init();
        }

      public View findCachedView(int id) {
              if (viewCache == null) {
                  viewCache = new HashMap();
              }
              View view = (View) viewCache.get(id);
              // A null result is stored too but still fails this check, so findViewById runs again
              // on the next call for that id.
              if (view == null) {
                view = findViewById(id);
                viewCache.put(id, view);
              }
              return view;
        }

  // Accessors used by the anonymous callbacks.
  public static final StoreSelectAdapter getAdapter(StoreSelectActivity activity) {
    // Returns the field directly, which is null until init has run.
    StoreSelectAdapter adapter = activity.adapter;

    return adapter;
  }

  public static final int getAmount(StoreSelectActivity activity) {
    // Reads the quantity set in init, for the item-click stock check.
    return activity.amount;
  }
}
