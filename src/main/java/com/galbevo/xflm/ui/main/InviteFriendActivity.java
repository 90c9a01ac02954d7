/*
 * Shows a pager of promotion images for inviting friends, and saves the page currently shown as an
 * image through PhotoSaver. onCreate sets the layout and a transparent status bar, then calls
 * init. init reads a BuddydetailBean from the application's service manager, builds the
 * PromoteAdapter from it, and loads static resources whose image list fills the pager. Both the
 * header action (llRight) and btnDownOne render the current page's flShareView into a Bitmap and
 * pass it to PhotoSaver. findCachedViewById memoizes id lookups in viewCache.
 */
package com.galbevo.xflm.ui.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.BuddydetailBean;
import com.galbevo.commonbusiness.entity.StaticResources;
import com.galbevo.xflm.R;

import app.base.BaseActivity;
import app.base.Presenter;
import app.util.misc.PhotoSaver;
import widget.popup.PrivacyPopup;
import app.common.support.StaticResourceHolder;
import app.common.support.StaticResourceLoader;
import core.lib.promote.adapter.PromoteAdapter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;

public final class InviteFriendActivity extends BaseActivity<Presenter>{
  /**
   * Maps boxed view ids to views and is created on first use by findCachedViewById.
   */
  public HashMap viewCache;

  public BuddydetailBean mBuddydetailBean;

  public PromoteAdapter mPromoteAdapter;

  /**
   * The popup is built on the first read of its value and is tied to this activity.
   */
  public final Lazy<PrivacyPopup> privacyPopup = LazyKt.lazy(new Function0<PrivacyPopup>() {

    @Override
    public final PrivacyPopup invoke() {
      return new PrivacyPopup(InviteFriendActivity.this);
    }
  });

  /**
   * The bitmap takes the view's current laid-out size. A zero width or height makes createBitmap
   * throw. ARGB_8888 uses 4 bytes per pixel, so a 720×1280 view needs 3,686,400 bytes.
   */
  public final android.graphics.Bitmap createViewBitmap(View view) {
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    Intrinsics.checkNotNull(bitmap);
    view.draw(new Canvas(bitmap));
    return bitmap;
  }

  public final void loadQrCodeImages() {
    // The callback uses mPromoteAdapter, so it relies on init having built the adapter before this
    // call.
    StaticResourceLoader.loadStaticResources(new StaticResourceLoader.StaticResourceCallback() {

      @Override
      public final void onResourcesLoaded(StaticResourceHolder staticResourceHolder) {
        StaticResources resources = staticResourceHolder.getResources();
        List<StaticResources.StaticCommonBean> imgList = resources != null ? resources.getRxfRecCodeImgList() : null;
        // With a missing or empty image list the method returns early, and the pager is left
        // without an adapter.
        if (imgList == null || imgList.size() == 0) {
          return;
        }
        mPromoteAdapter.setImages(imgList);
        ((ViewPager)InviteFriendActivity.this.findCachedViewById(R.id.viewPager)).setAdapter(mPromoteAdapter);
        ((ViewPager)InviteFriendActivity.this.findCachedViewById(R.id.viewPager)).setOffscreenPageLimit(3);
        if (imgList.size() > 0) {
          ((ViewPager)InviteFriendActivity.this.findCachedViewById(R.id.viewPager)).setCurrentItem(0);
        }
      }
    });
  }

  /**
   * Asks the adapter for the item view at the pager's current index and returns its flShareView
   * child, which is the region that gets saved.
   */
  public final View getCurrentShareView() {
    ViewPager viewPager = (ViewPager)findCachedViewById(R.id.viewPager);
    View itemView = mPromoteAdapter.getItemView(viewPager.getCurrentItem());
    View findViewById = itemView.findViewById(R.id.flShareView);
    return findViewById;
  }

  public final void init() {
    // These header views are looked up directly rather than through the cache. They may be absent
    // from the layout, hence the null checks.
    TextView textView = (TextView)findViewById(R.id.ivRight);
    if (textView != null) {
      textView.setText("保存本地");
    }
    if (textView != null) {
      textView.setVisibility(View.VISIBLE);
    }
    LinearLayout linearLayout = (LinearLayout)findViewById(R.id.llRight);
    if (linearLayout != null) {
      linearLayout.setOnClickListener(new View.OnClickListener() {

        @Override
        public final void onClick(View it) {
          PhotoSaver photoSaver = PhotoSaver.INSTANCE;
          Bitmap bitmap = InviteFriendActivity.this.createViewBitmap(InviteFriendActivity.this.getCurrentShareView());
          photoSaver.saveBitmap(bitmap, InviteFriendActivity.this);
        }
      });
    }
    BaseApplication application = BaseApplication.getInstance();
    // The service manager must hold a BuddydetailBean under this key. Another type makes the cast
    // throw, and a null is passed on to the adapter as is.
    Object object = application.getServiceManager().get("BUDDY_DETAIL_KEY");
    mBuddydetailBean = (BuddydetailBean)object;
    mPromoteAdapter = new PromoteAdapter(mBuddydetailBean);
    // This call comes after the adapter is created because the resource callback fills that
    // adapter.
    loadQrCodeImages();
  }

  /**
   * Takes the same save path as the header action, but only for the btnDownOne id.
   */
  public final void onClick(View v) {
    if (v.getId() == R.id.btnDownOne) {
      Bitmap bitmap = createViewBitmap(getCurrentShareView());
      PhotoSaver.INSTANCE.saveBitmap(bitmap, this);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_invite_friend);
    initNavigationBar(true, "");
    // vStatus serves as the status-bar placeholder. The bar is transparent and uses light icons.
    ImmersionBar.with(this).statusBarView(findCachedViewById(R.id.vStatus)).transparentStatusBar().statusBarDarkFont(false, 0.2f).init();
    // This runs after setContentView, because init looks up views in the inflated layout.
    init();
  }

  public View findCachedViewById(int i) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    // A stored null counts as a miss, so an id absent from the layout is searched again on every
    // call.
    View view = (View)viewCache.get(i);
    if (view == null) {
      view = findViewById(i);
      viewCache.put(Integer.valueOf(i), view);
    }
    return view;
  }
}
