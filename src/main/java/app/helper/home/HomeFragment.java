/*
 * Home screen fragment that wires five clickable sections and pull-to-refresh, then fills three
 * areas from separate loads: trade statistics, the icon grid and the banner carousel. initData
 * runs once the view exists. It sizes the status-bar spacer, starts the loads and binds the icon
 * grid. Views are reached through findCachedView, whose cache is emptied in onDestroyView, while
 * the icon adapter lives in a lazy field on the fragment and so outlasts view recreation. A sticky
 * StaffBean posted on the EventBus fills the employee line, with registration in onViewCreated
 * paired with unregistration in onDestroyView.
 */
package app.helper.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbase.widget.HcLinearLayout;
import com.galbevo.commonbase.widget.HcRelativeLayout;
import com.galbevo.commonbusiness.entity.Role;
import com.galbevo.commonbusiness.entity.StaticResources;
import com.galbevo.helper.R;
import com.galbevo.helper.adapter.HomeIconAdapter;
import com.galbevo.helper.entity.HelperStaticResources;
import com.galbevo.helper.entity.HomeIconResult;
import com.galbevo.helper.entity.HomePerformanceData;
import com.galbevo.xflm.entity.IconInfoBean;
import com.galbevo.helper.entity.StaffBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import app.base.BaseFragment;
import app.base.Presenter;
import app.base.RefreshMode;
import app.common.support.BannerImageLoader;
import app.helper.network.ApiClient;
import helper.home.HomeIcons;
import helper.home.StaticResourceHolder;
import helper.home.StaticResourceLoader;
import app.net.RequestBodyUtil;
import app.net.ResponseObserver;
import app.util.misc.CommonUtils;
import app.util.misc.DensityUtils;
import app.util.misc.RxHelper;
import app.util.misc.SpUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class HomeFragment extends BaseFragment<Presenter> implements View.OnClickListener, OnRefreshListener {
   /**
    * Maps view id to found view. It is created by findCachedView and emptied when the view is
    * destroyed, so lookups after recreation reach the new hierarchy.
    */
   public HashMap viewCache;
   // Icon adapter, created on first use
   public final Lazy iconAdapterDelegate = LazyKt.lazy(IconAdapterFactory.INSTANCE);
   public static final HomeFragment.Companion Companion = new HomeFragment.Companion();

   /**
    * Empties the map but keeps it, so findCachedView refills it with lookups from the next view.
    */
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
      // A null entry, whether absent or a stored miss, triggers a fresh findViewById, so an id
      // that was not found is searched again on each call.
      if (view == null) {
         View root = this.getView();
         // There is no root before onCreateView returns or after the view is gone. Null is then
         // returned without caching, and callers here dereference the result directly, so they
         // must only run while the view exists.
         if (root == null) {
            return null;
         }

         view = root.findViewById(mId);
         this.viewCache.put(mId, view);
      }

      return view;
   }

   /**
    * Forces the lazy delegate. The first call builds the adapter through IconAdapterFactory, and
    * later calls return that same instance.
    */
   public final HomeIconAdapter getIconAdapter() {
      return (HomeIconAdapter)this.iconAdapterDelegate.getValue();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.getArguments();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Passing false leaves attaching to the fragment manager; the container only supplies layout
      // params.
      View root = inflater.inflate(R.layout.helper_fragment_helper_home, container, false);
      return root;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Pairs with register in onViewCreated. EventBus rejects registering the same subscriber
      // twice, so this must run for the view to be recreated with a second registration.
      EventBus.getDefault().unregister(this);
      this.clearViewCache();
   }

   /**
    * Being sticky, the last StaffBean posted is delivered as soon as the fragment registers, on
    * the UI thread, and later posts replace the text. For example, name A and number 7 show as "A
    * 7".
    */
   @Subscribe(
      sticky = true,
      threadMode = ThreadMode.MAIN
   )
   public final void onMessageEvent(StaffBean staff) {
      TextView empInfo = (TextView)this.findCachedView(R.id.tvEmpInfo);
      StringBuilder builder = new StringBuilder();
      empInfo.setText(builder.append(staff.getBuddyName()).append(" ").append(staff.getBuddyNo()).toString());
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      // Registering before initData means a sticky StaffBean can arrive during this call. The
      // layout is already inflated, so tvEmpInfo resolves.
      EventBus.getDefault().register(this);
      this.initData();
   }

   /**
    * The five sections share onClick, which branches on view id, and the refresh layout reports to
    * onRefresh.
    */
   public final void setListener() {
      ((LinearLayout)this.findCachedView(R.id.llChart)).setOnClickListener(this);
      ((RelativeLayout)this.findCachedView(R.id.llPerformance)).setOnClickListener(this);
      ((HcLinearLayout)this.findCachedView(R.id.llTradeNum)).setOnClickListener(this);
      ((HcRelativeLayout)this.findCachedView(R.id.llNewMerchant)).setOnClickListener(this);
      ((HcLinearLayout)this.findCachedView(R.id.llTransfer)).setOnClickListener(this);
      ((SmartRefreshLayout)this.findCachedView(R.id.refreshLayout)).setOnRefreshListener(this);
   }

   /**
    * Fetches the icon list with the common request parameters. Only a successful result replaces
    * the adapter's list, so on failure the grid keeps what it showed.
    */
   public final void loadHomeIcons() {
      Observable request = ApiClient.getApi().getPageIcons(RequestBodyUtil.commonParams());
      RxHelper.subscribe(request, this, new ResponseObserver<ResponseInfo<HomeIconResult>>() {
         @Override
         public void onNext(ResponseInfo<HomeIconResult> t) {
            if (t.isSuccessResult()) {
               HomeIconResult result = t.getData();
               HomeFragment.iconAdapterOf(HomeFragment.this).setList(t.getData().getIconList());
            }

         }
      });
   }

   /**
    * Both the response and error paths hand the refresh layout to closeRefreshOrLoading, with true
    * or false. The figures change only on a successful result.
    */
   public final void loadPerformance() {
      Observable request = ApiClient.getApi().getTradeStatistics(RequestBodyUtil.commonParams());
      RxHelper.subscribe(request, this, new ResponseObserver<ResponseInfo<HomePerformanceData>>() {
         @Override
         public void onNext(ResponseInfo<HomePerformanceData> t) {
            HomeFragment fragment = HomeFragment.this;
            fragment.closeRefreshOrLoading(RefreshMode.PulltoRefresh, true, (SmartRefreshLayout)fragment.findCachedView(R.id.refreshLayout));
            if (t.isSuccessResult()) {
               HomeFragment target = HomeFragment.this;
               target.showPerformance(t.getData());
            }

         }

         @Override
         public void onError(Throwable e) {
            super.onError(e);
            HomeFragment fragment = HomeFragment.this;
            fragment.closeRefreshOrLoading(RefreshMode.PulltoRefresh, false, (SmartRefreshLayout)fragment.findCachedView(R.id.refreshLayout));
         }
      });
   }

   /**
    * Called from onViewCreated, so every view lookup here has a root.
    */
   public final void initData() {
      this.setListener();
      final int statusBarHeight = DensityUtils.getStatusBarHeight();
      View statusBar = this.findCachedView(R.id.vStatusBar);
      // Makes the spacer as tall as the status bar, so the content below starts under it.
      statusBar.getLayoutParams().height = statusBarHeight;
      this.loadPerformance();
      this.loadHomeIcons();
      // Banner data comes from the loader's callback. When the holder has no helper resources, the
      // banner is left unset.
      StaticResourceLoader.loadResources(new StaticResourceLoader.Callback() {
         @Override
         public final void onLoaded(StaticResourceHolder holder) {
            HelperStaticResources res = holder.getHelperResources();
            if (res != null) {
               HomeFragment fragment = HomeFragment.this;
               List<StaticResources.StaticCommonBean> carousel = res.getHomePageCarouselList();
               HomeFragment.applyBanners(fragment, carousel);
            }

         }
      });
      // The grid is bound after loadHomeIcons starts. The adapter is the same lazy instance either
      // way, so a response that arrives first still lands in the adapter attached here.
      this.initIconList();
      // An AUDIT_FLAG of 0, including a missing value that defaults to 0, hides the transfer
      // section; any other value shows it.
      if (SpUtils.getInt("AUDIT_FLAG", 0) == 0) {
         LinearLayout transfer = (HcLinearLayout)this.findCachedView(R.id.llTransfer);
         transfer.setVisibility(View.GONE);
      } else {
         LinearLayout transfer = (HcLinearLayout)this.findCachedView(R.id.llTransfer);
         transfer.setVisibility(View.VISIBLE);
      }

   }

   public final void initIconList() {
      RecyclerView rvIcon = (RecyclerView)this.findCachedView(R.id.rvIcon);
      // Four icons per row; for example, nine icons give rows of 4, 4 and 1.
      GridLayoutManager layoutManager = new GridLayoutManager(this.requireActivity(), 4);
      rvIcon.setLayoutManager(layoutManager);
      rvIcon = (RecyclerView)this.findCachedView(R.id.rvIcon);
      rvIcon.setAdapter(this.getIconAdapter());
      this.getIconAdapter().setOnItemClickListener(new OnItemClickListener() {
         @Override
         public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
            // Position i indexes the adapter's current data, the list set by loadHomeIcons.
            // HomeIcons handles the tap, given the host activity.
            IconInfoBean iconItem = (IconInfoBean)HomeFragment.iconAdapterOf(HomeFragment.this).getData().get(i);
            HomeIcons.Companion iconHandler = HomeIcons.companion;
            FragmentActivity activity = HomeFragment.this.requireActivity();
            iconHandler.onIconClick(iconItem, activity);
         }
      });
   }

   /**
    * The same list goes to both setImages and BannerClickListener, so click positions match the
    * shown images. Pages advance every 5000 ms once start is called.
    */
   public final void setBanners(List<StaticResources.StaticCommonBean> list) {
      ((Banner)this.findCachedView(R.id.banner)).setImages(list).setImageLoader(new BannerImageLoader()).setDelayTime(5000)
              .setOnBannerListener(new BannerClickListener(list)).start();
   }

   /**
    * Amounts go through CommonUtils.formatCentsGrouped. The team merchant count is shown with a
    * leading plus, so 12 becomes "+12".
    */
   public final void showPerformance(HomePerformanceData bean) {
      ((TextView)this.findCachedView(R.id.tvTradeAmt)).setText(CommonUtils.formatCentsGrouped(bean.getTradeAmt()));
      ((TextView)this.findCachedView(R.id.tvCardAmt)).setText(CommonUtils.formatCentsGrouped(bean.getCardAmt()));
      ((TextView)this.findCachedView(R.id.tvPaymentAmt)).setText(CommonUtils.formatCentsGrouped(bean.getPaymentAmt()));
      TextView teamDevMerNum = (TextView)this.findCachedView(R.id.tvTeamDevMerNum);
      StringBuilder builder = new StringBuilder();
      teamDevMerNum.setText(builder.append("+").append(bean.getTeamDevMerNum()).toString());
   }

   @Override
   public void onRefresh(RefreshLayout refreshLayout) {
      // Pull-to-refresh reloads only the statistics; icons and banners keep their first load.
      this.loadPerformance();
   }

   @Override
   public void onClick(View v) {
      // Chart and transfer pass Role.Staff as the "role" extra, while performance and trade count
      // share one route. Any other id does nothing.
      int id = v.getId();
      if (id == R.id.llChart) {
         Postcard postcard = ARouter.getInstance().build("/helper/trendChart");
         postcard.withSerializable("role", Role.Staff);
         postcard.navigation();
      } else if (id == R.id.llPerformance || id == R.id.llTradeNum) {
         ARouter.getInstance().build("/helper/staffPerformance").navigation();
      } else if (id == R.id.llNewMerchant) {
         ARouter.getInstance().build("/helper/staffMerchant").navigation();
      } else if (id == R.id.llTransfer) {
         Postcard postcard = ARouter.getInstance().build("/helper/staffMachine");
         postcard.withSerializable("role", Role.Staff);
         postcard.navigation();
      }

   }

   /**
    * Static accessors let the anonymous observers and callbacks reach the adapter and the banner
    * setter.
    */
   public static final HomeIconAdapter iconAdapterOf(HomeFragment fragment) {
      return fragment.getIconAdapter();
   }

   public static final void applyBanners(HomeFragment fragment, List list) {
      fragment.setBanners(list);
   }

   public static final class Companion {
      public final HomeFragment newInstance() {
         HomeFragment fragment = new HomeFragment();
         // The arguments bundle is empty; onCreate reads it but uses nothing from it.
         Bundle bundle = new Bundle();
         fragment.setArguments(bundle);
         return fragment;
      }

      private Companion() {
      }
   }
}
