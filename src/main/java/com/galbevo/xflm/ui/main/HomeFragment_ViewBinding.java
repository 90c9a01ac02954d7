/*
 * Binds the views of a HomeFragment layout to the fragment's fields and routes nine clickable
 * views to the fragment's one onViewClicked handler, then undoes all of this in unbind. The
 * constructor searches under the given root view for each id. Views that only take a click are
 * kept in this class's own fields, so unbind can still reach them to detach their listeners. Call
 * unbind at most once after construction, because a second call throws.
 */
package com.galbevo.xflm.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbevo.commonbase.widget.ADTextView;
import com.galbevo.commonbase.widget.CommonIndicator;
import com.galbevo.commonbase.widget.MyScrollView;
import com.galbevo.commonbase.widget.ScollRecyclerView;
import com.galbevo.xflm.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. It also serves as the flag that tells unbind whether
   * the bindings were already cleared.
   */
  public HomeFragment target;

  /**
   * This and the eight fields below hold each view that got a click listener, so unbind can detach
   * every listener even after the matching target field has been nulled.
   */
  public View viewRankLayout;

  public View viewServiceImg;

  public View viewMerchantList;

  public View viewStoreMore;

  public View viewNewMerchant;

  public View viewNewMerchantInMonth;

  public View viewTodayTerm;

  public View viewIncome;

  public View viewIconMsg;

  /**
   * The source is the root view that is searched for every id. If any lookup fails, construction
   * stops at that line, and the fields before it stay assigned.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception whose message carries the quoted description
    // when the id is missing or the view is not of the requested class. That is why the
    // description names the field it was meant for.
    target.banner = Utils.findRequiredViewAsType(source, R.id.mBanner, "field 'banner'", Banner.class);
    target.headImageView = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'headImageView'", ImageView.class);
    target.tvMsgNum = Utils.findRequiredViewAsType(source, R.id.tvMsgNum, "field 'tvMsgNum'", TextView.class);
    target.homeNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'homeNameTv'", TextView.class);
    target.rankImageView = Utils.findRequiredViewAsType(source, R.id.iv_rank, "field 'rankImageView'", ImageView.class);
    target.adTextview = Utils.findRequiredViewAsType(source, R.id.adTextview, "field 'adTextview'", ADTextView.class);
    target.tvMonthTrade = Utils.findRequiredViewAsType(source, R.id.tvMonthTrade, "field 'tvMonthTrade'", TextView.class);
    target.tvNewPartner = Utils.findRequiredViewAsType(source, R.id.tvNewPartner, "field 'tvNewPartner'", TextView.class);
    target.tvDayNewPartner = Utils.findRequiredViewAsType(source, R.id.tvDayNewPartner, "field 'tvDayNewPartner'", TextView.class);
    target.tvDayBindSn = Utils.findRequiredViewAsType(source, R.id.tvDayBindSn, "field 'tvDayBindSn'", TextView.class);
    target.tvMonthBindSn = Utils.findRequiredViewAsType(source, R.id.tvMonthBindSn, "field 'tvMonthBindSn'", TextView.class);
    target.tvDayNewBusiness = Utils.findRequiredViewAsType(source, R.id.tvDayNewBusiness, "field 'tvDayNewBusiness'", TextView.class);
    target.tvNewBusiness = Utils.findRequiredViewAsType(source, R.id.tvNewBusiness, "field 'tvNewBusiness'", TextView.class);
    target.rvStoreList = Utils.findRequiredViewAsType(source, R.id.rvStoreList, "field 'rvStoreList'", RecyclerView.class);
    target.rlStore = Utils.findRequiredViewAsType(source, R.id.rlStore, "field 'rlStore'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The view is bound as a plain View with no cast, so any view class under this id is accepted.
    target.vStatus = Utils.findRequiredView(source, R.id.vStatus, "field 'vStatus'");
    target.tvTodayAmt = Utils.findRequiredViewAsType(source, R.id.tvTodayAmt, "field 'tvTodayAmt'", TextView.class);
    target.tvMonthAmt = Utils.findRequiredViewAsType(source, R.id.tvMonthAmt, "field 'tvMonthAmt'", TextView.class);
    target.iconViewPage = Utils.findRequiredViewAsType(source, R.id.iconViewPage, "field 'iconViewPage'", ViewPager2.class);
    target.viewPageIndicator = Utils.findRequiredViewAsType(source, R.id.viewPageIndicator, "field 'viewPageIndicator'", CommonIndicator.class);
    target.scView = Utils.findRequiredViewAsType(source, R.id.scView, "field 'scView'", MyScrollView.class);
    target.rvHomeTopBtn = Utils.findRequiredViewAsType(source, R.id.rvHomeTopBtn, "field 'rvHomeTopBtn'", RecyclerView.class);
    // rankLayout is both a field and a click target. It is looked up once, cast for the field, and
    // kept uncast in viewRankLayout for unbind.
    view = Utils.findRequiredView(source, R.id.rankLayout, "field 'rankLayout' and method 'onViewClicked'");
    target.rankLayout = Utils.castView(view, R.id.rankLayout, "field 'rankLayout'", LinearLayout.class);
    viewRankLayout = view;
    // The debouncing listener filters rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine listeners call the same method, so onViewClicked has to tell the sources apart
        // by v's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.serviceImg, "field 'serviceImg' and method 'onViewClicked'");
    target.serviceImg = Utils.castView(view, R.id.serviceImg, "field 'serviceImg'", ImageView.class);
    viewServiceImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvScrollProfit = Utils.findRequiredViewAsType(source, R.id.rvScrollProfit, "field 'rvScrollProfit'", ScollRecyclerView.class);
    // This view gets no field on the fragment, only a listener. The lookup still fails if the id
    // is missing from the layout.
    view = Utils.findRequiredView(source, R.id.llMerchantList, "method 'onViewClicked'");
    viewMerchantList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvStoreMore, "method 'onViewClicked'");
    viewStoreMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llNewMerchant, "method 'onViewClicked'");
    viewNewMerchant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llNewMerchantInMonth, "method 'onViewClicked'");
    viewNewMerchantInMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTodayTerm, "method 'onViewClicked'");
    viewTodayTerm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llIncome, "method 'onViewClicked'");
    viewIncome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iconMsg, "method 'onViewClicked'");
    viewIconMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the lines below can still
    // clear its view fields.
    HomeFragment target = this.target;
    // A second unbind call lands here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the old view hierarchy, so
    // those views are not held through the fragment after its view is gone.
    target.banner = null;
    target.headImageView = null;
    target.tvMsgNum = null;
    target.homeNameTv = null;
    target.rankImageView = null;
    target.adTextview = null;
    target.tvMonthTrade = null;
    target.tvNewPartner = null;
    target.tvDayNewPartner = null;
    target.tvDayBindSn = null;
    target.tvMonthBindSn = null;
    target.tvDayNewBusiness = null;
    target.tvNewBusiness = null;
    target.rvStoreList = null;
    target.rlStore = null;
    target.refreshLayout = null;
    target.vStatus = null;
    target.tvTodayAmt = null;
    target.tvMonthAmt = null;
    target.iconViewPage = null;
    target.viewPageIndicator = null;
    target.scView = null;
    target.rvHomeTopBtn = null;
    target.rankLayout = null;
    target.serviceImg = null;
    target.rvScrollProfit = null;

    // Each anonymous listener captures target. If the listeners were not detached, the views would
    // keep the fragment reachable.
    viewRankLayout.setOnClickListener(null);
    viewRankLayout = null;
    viewServiceImg.setOnClickListener(null);
    viewServiceImg = null;
    viewMerchantList.setOnClickListener(null);
    viewMerchantList = null;
    viewStoreMore.setOnClickListener(null);
    viewStoreMore = null;
    viewNewMerchant.setOnClickListener(null);
    viewNewMerchant = null;
    viewNewMerchantInMonth.setOnClickListener(null);
    viewNewMerchantInMonth = null;
    viewTodayTerm.setOnClickListener(null);
    viewTodayTerm = null;
    viewIncome.setOnClickListener(null);
    viewIncome = null;
    viewIconMsg.setOnClickListener(null);
    viewIconMsg = null;
  }
}
