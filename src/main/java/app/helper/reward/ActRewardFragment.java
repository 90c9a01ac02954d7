/*
 * Paged reward list in which onRefresh and onLoadMore drive loadData, with pageIndex as their
 * shared state. A refresh resets pageIndex to 1, replaces the list and stores the server's total
 * count. Load-more advances the page and appends until the loaded item count reaches that total.
 * When an append fails, pageIndex is stepped back so the same page is requested again. The type
 * and productType arguments, set through Companion.newInstance, are passed to the adapter and to
 * the request.
 */
package app.helper.reward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.helper.R;
import com.galbevo.helper.adapter.ActRewardListAdapter;
import com.galbevo.helper.entity.ActRewardBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.base.BaseFragment;
import app.base.Presenter;
import app.helper.network.ApiClient;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.util.misc.DensityUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public final class ActRewardFragment extends BaseFragment<Presenter> implements OnRefreshListener, OnLoadMoreListener {
   /**
    * Read from arguments, passed to the adapter and sent as queryType type + 1.
    */
   public int type;
   /**
    * Boxed so loadData can require it. getInt yields 0 when the key is missing but the bundle
    * exists, so this is null only without arguments.
    */
   public Integer productType;
   public ActRewardListAdapter adapter;
   /**
    * One-based number of the last page requested; moved back when an append fails.
    */
   public int pageIndex = 1;
   /**
    * Total from the last successful refresh; 0 until then.
    */
   public int totalCount;
   public HashMap viewCache;

   public static final ActRewardFragment.Companion Companion = new ActRewardFragment.Companion();

   @Override
   public void onLoadMore(RefreshLayout refreshLayout) {
      BaseQuickAdapter currentAdapter = this.adapter;
      // Stops once the loaded items reach the total. With a total of 25 and pages of 10, after
      // three pages 25 >= 25 and no further request is made. Before any successful refresh the
      // total is 0, so load-more reports no more data.
      if (currentAdapter.getData().size() >= this.totalCount) {
         refreshLayout.setNoMoreData(true);
      } else {
         ++this.pageIndex;
         this.loadData(1);
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         this.type = arguments.getInt("type");
         this.productType = arguments.getInt("productType");
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View root = inflater.inflate(R.layout.helper_fragment_act_reward, container, false);
      return root;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      RecyclerView rvList = (RecyclerView)this.findCachedView(R.id.rvList);
      LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
      rvList.setLayoutManager(layoutManager);
      RecyclerView decoratedList = (RecyclerView)this.findCachedView(R.id.rvList);
      HorizontalDividerItemDecoration.Builder divider = new HorizontalDividerItemDecoration.Builder(this.getContext());
      divider.margin(DensityUtils.dp2px(15.0F), 0);
      divider.color(ContextCompat.getColor(this.requireContext(), R.color.common_line));
      decoratedList.addItemDecoration(divider.build());
      // Created before the refresh starts, since loadData's callbacks use the adapter
      // unconditionally.
      this.adapter = new ActRewardListAdapter(this.type);
      RecyclerView adapterList = (RecyclerView)this.findCachedView(R.id.rvList);
      ActRewardListAdapter listAdapter = this.adapter;
      adapterList.setAdapter(listAdapter);
      // Both listeners are set before autoRefresh, so the first load comes through onRefresh.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout)this.findCachedView(R.id.refreshLayout);
      refreshLayout.setOnRefreshListener(this);
      refreshLayout = (SmartRefreshLayout)this.findCachedView(R.id.refreshLayout);
      refreshLayout.setOnLoadMoreListener(this);
      refreshLayout = (SmartRefreshLayout)this.findCachedView(R.id.refreshLayout);
      refreshLayout.autoRefresh();
   }

   // mType 0 replaces the list with the first page, any other value appends the next page
   public final void loadData(int mType) {
      HashMap<String, Object> params = new HashMap<>();
      Integer currentProductType = this.productType;
      // Throws NullPointerException when the fragment was built without arguments.
      Objects.requireNonNull(currentProductType);
      params.put("productType", currentProductType);
      params.put("pageIndex", this.pageIndex);
      params.put("pageSize", 10);
      // queryType is one-based against the zero-based type, so type 0 sends 1.
      params.put("queryType", this.type + 1);
      ApiClient.getApi().getActProfitList(RequestBodyUtil.mapToRawBody(params)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.bindToLife()).map(new ResponseMapper<>()).subscribe(new ResponseObserver<ResponseInfo<PagingBean<ActRewardBean>>>() {
         @Override
         public void onNext(ResponseInfo<PagingBean<ActRewardBean>> t) {
            ActRewardFragment fragment = ActRewardFragment.this;
            // The refresh or load state is handed back on every response, with true, before the
            // result is checked.
            fragment.handleRefreshOrLoad(mType, true, (SmartRefreshLayout)fragment.findCachedView(R.id.refreshLayout));
            if (t.isSuccessResult()) {
               if (mType == 0) {
                  // Only a refresh records totalCount, and the empty view is attached after the
                  // new data is set.
                  ActRewardFragment.setTotalCount(ActRewardFragment.this, t.getData().getTotalCount());
                  BaseQuickAdapter listAdapter = ActRewardFragment.getAdapter(ActRewardFragment.this);
                  listAdapter.setNewData(t.getData().getDatas());
                  listAdapter = ActRewardFragment.getAdapter(ActRewardFragment.this);
                  View emptyView = View.inflate(ActRewardFragment.this.getContext(), R.layout.common_no_data, null);
                  listAdapter.setEmptyView(emptyView);
               } else {
                  BaseQuickAdapter listAdapter = ActRewardFragment.getAdapter(ActRewardFragment.this);
                  List datas = t.getData().getDatas();
                  listAdapter.addData(datas);
               }
            } else if (mType != 0) {
               // An unsuccessful append undoes the increment from onLoadMore. For example,
               // pageIndex 3 returns to 2, so the next load-more asks for page 3 again.
               --fragment.pageIndex;
            }

         }

         @Override
         public void onError(Throwable e) {
            ActRewardFragment fragment = ActRewardFragment.this;
            // Same rollback on error, done before the failure is reported. A failed refresh leaves
            // pageIndex at 1.
            if (mType != 0) {
               --fragment.pageIndex;
            }
            fragment.handleRefreshOrLoad(mType, false, (SmartRefreshLayout)fragment.findCachedView(R.id.refreshLayout));
         }
      });
   }

   @Override
   public void onRefresh(RefreshLayout refreshLayout) {
      // Resetting to 1 before loadData(0) makes every refresh ask for the first page, whatever was
      // loaded before.
      this.pageIndex = 1;
      this.loadData(0);
   }

   public void clearViewCache() {
      if (this.viewCache != null) {
         HashMap cache = this.viewCache;
         if (cache != null) {
            cache.clear();
         }

      }
   }

   // Looks views up by id once and keeps them until the view is destroyed
   public View findCachedView(int mId) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(mId);
      if (view == null) {
         View root = this.getView();
         // Returns null without caching while no view exists, so lookups must run from
         // onViewCreated on.
         if (root == null) {
            return null;
         }

         view = root.findViewById(mId);
         this.viewCache.put(mId, view);
      }

      return view;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Drops views of the destroyed hierarchy, so a recreated view is looked up fresh.
      this.clearViewCache();
   }

   /**
    * Accessors used by the anonymous observer in loadData.
    */
   public static final ActRewardListAdapter getAdapter(ActRewardFragment fragment) {
      return fragment.adapter;
   }

   public static final void setTotalCount(ActRewardFragment fragment, int totalCount) {
      fragment.totalCount = totalCount;
   }

   public static final class Companion {
      /**
       * Stores type and productType in the arguments that onCreate reads back.
       */
      public final ActRewardFragment newInstance(int type, int productType) {
         ActRewardFragment fragment = new ActRewardFragment();
         Bundle bundle = new Bundle();
         bundle.putInt("type", type);
         bundle.putInt("productType", productType);
         fragment.setArguments(bundle);
         return fragment;
      }

      private Companion() {
      }
   }
}
