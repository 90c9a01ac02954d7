/*
 * Hosts a two-tab screen that swaps a home fragment and a "my" fragment inside R.id.container,
 * loads the logged-in employee's details and enforces a gesture lock. onCreate builds or recovers
 * both fragments, then loadStaffInfo sends the employee number stored under EMP_NO to
 * getEmpDetail. A successful reply stores the avatar URL, caches the bean in the service manager
 * and posts it as a sticky EventBus event; the first reply also opens the gesture unlock or setup
 * screen. tabIndex, currentFragment and the two fragment fields are shared state that the tab
 * methods and onSaveInstanceState keep in step. Ending paths route to /hclm/login and finish.
 */
package com.galbevo.helper.ui.staff;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbusiness.ui.start.GesturePwSetActivity;
import com.galbevo.commonbusiness.ui.start.GestureUnlockActivity;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.StaffBean;

import app.base.BaseActivity;
import app.base.Presenter;
import app.net.ResponseObserver;
import app.net.RequestBodyUtil;
import app.core.common.util.PatternStore;
import app.util.misc.PreferenceStore;
import app.util.misc.SpUtils;
import app.util.misc.RxHelper;
import app.helper.model.ValueSlot;
import app.helper.network.ApiClient;
import app.helper.home.HomeFragment;
import app.helper.home.HelperMineFragment;

import io.reactivex.Observable;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class HelperMainActivity
  extends BaseActivity<Presenter>
{
  /**
   * Cleared after the first successful staff reply, so later reloads from onResume or events never
   * reopen the gesture screen.
   */
  public boolean firstGestureCheck = true;
  public Fragment homeFragment;
  public Fragment myFragment;
  public Fragment currentFragment;
  /**
   * 0 for home, 1 for my; it starts at 0 to match the home fragment that onCreate shows, and is
   * saved under selectIndex.
   */
  public int tabIndex;
  /**
   * Matched in onActivityResult to recognise the unlock screen's reply.
   */
  public final int gestureRequestCode = 1;
  /**
   * Set from the type extra in onNewIntent; 1 means the screen is finishing toward login, so
   * onResume skips the reload.
   */
  public int lauchType;
  /**
   * 0 until the first back press, so that press always shows the toast.
   */
  public long lastBackPressTime;
  public HashMap viewCache;
  
  /**
   * Example: a press at t=10000 shows the toast and stores 10000; a press at 11500 differs by 1500
   * and finishes; a press at 12500 would instead differ by 2500, show the toast again and restart
   * the window.
   */
  public final void exitOnDoubleBack()
  {
    // A second back press within two seconds closes the screen
    if (System.currentTimeMillis() - this.lastBackPressTime > 2000)
    {
      Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
      this.lastBackPressTime = System.currentTimeMillis();
    }
    else
    {
      finish();
    }
  }
  
  /**
   * Sends the stored employee number as a raw request body; failed results are dropped silently,
   * leaving earlier cached values in place.
   */
  public final void loadStaffInfo()
  {
    HashMap<String, Object> params = new HashMap<>();
    String empNo = SpUtils.getString("EMP_NO");
    params.put("empNo", empNo);
    Observable request = ApiClient.getApi().getEmpDetail(RequestBodyUtil.mapToRawBody(params));
    RxHelper.subscribe(request, this, new ResponseObserver<ResponseInfo<StaffBean>>()
    {
      @Override
      public void onNext(ResponseInfo<StaffBean> responseInfo)
      {
        if (responseInfo.isSuccessResult())
        {
          SpUtils.putString("HEAD_URL", responseInfo.getData().getAvatarImgUrl());
          // The bean argument is not read; only the one-time flag decides whether the gesture
          // screen opens.
          checkGestureLockOnce(responseInfo.getData());
          BaseApplication.getInstance().getServiceManager().put("EMP_DETAIL_KEY", responseInfo.getData());
          // Sticky, so subscribers that register after this reply still get the latest bean;
          // onDestroy clears all sticky events.
          EventBus.getDefault().postSticky(responseInfo.getData());
        }
      }
    });
  }
  
  public final void refreshStaffInfo()
  {
    loadStaffInfo();
  }
  
  /**
   * Nothing happens when IS_NEED_GESTURE is false (default true); otherwise the PatternStore for
   * the login name chooses unlock, which reports back through onActivityResult, or setup with TYPE
   * 0, started without a result.
   */
  public final void showGestureLock()
  {
    String loginName = SpUtils.getString("LOGIN_NAME");
    PatternStore patternStore = new PatternStore(BaseApplication.instance, loginName);
    if (PreferenceStore.getBoolean("IS_NEED_GESTURE", true)) {
      if (patternStore.hasPattern()) {
        startActivityForResult(new Intent(this, GestureUnlockActivity.class), this.gestureRequestCode);
      } else {
        Intent intent = new Intent(this, GesturePwSetActivity.class);
        intent.putExtra("TYPE", 0);
        startActivity(intent);
      }
    }
  }
  
  public final void checkGestureLockOnce(StaffBean staffBean)
  {
    if (this.firstGestureCheck)
    {
      showGestureLock();
      this.firstGestureCheck = false;
    }
  }
  
  /**
   * When to is already current nothing happens. Otherwise from is hidden and to is shown, or added
   * the first time with its runtime class name as tag, which is what onCreate looks up after
   * recreation; commitAllowingStateLoss lets this run even after state is saved.
   */
  public final void switchFragment(Fragment from, Fragment to)
  {
    String tag = to.getClass().getName();
    if (this.currentFragment != to)
    {
      this.currentFragment = to;
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      if (!to.isAdded()) {
        transaction.hide(from).add(R.id.container, to, tag).commitAllowingStateLoss();
      } else {
        transaction.hide(from).show(to).commitAllowingStateLoss();
      }
    }
  }
  
  /**
   * Returns early when home is already selected, so repeated taps do no fragment work; otherwise
   * it switches, turns status-bar transparency off and recolours both tab icons and labels.
   */
  public final void selectHomeTab()
  {
    if (this.tabIndex == 0) {
      return;
    }
    this.tabIndex = 0;
    switchFragment(this.currentFragment, this.homeFragment);
    setImmersionTransparent(false);
    ((ImageView)_$_findCachedViewById(R.id.imgHome)).setImageResource(R.drawable.helper_ic_main_tab_home_selected);
    ((TextView)_$_findCachedViewById(R.id.txtHome)).setTextColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
    ((ImageView)_$_findCachedViewById(R.id.imgMy)).setImageResource(R.drawable.helper_ic_main_tab_my_unselected);
    ((TextView)_$_findCachedViewById(R.id.txtMy)).setTextColor(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
  }
  
  /**
   * Mirror of selectHomeTab for index 1, with status-bar transparency turned on.
   */
  public final void selectMyTab()
  {
    if (this.tabIndex == 1) {
      return;
    }
    this.tabIndex = 1;
    switchFragment(this.currentFragment, this.myFragment);
    setImmersionTransparent(true);
    ((ImageView)_$_findCachedViewById(R.id.imgHome)).setImageResource(R.drawable.helper_ic_main_tab_home_unselect);
    ((TextView)_$_findCachedViewById(R.id.txtHome)).setTextColor(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
    ((ImageView)_$_findCachedViewById(R.id.imgMy)).setImageResource(R.drawable.helper_ic_main_tab_my_selected);
    ((TextView)_$_findCachedViewById(R.id.txtMy)).setTextColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
  }
  
  /**
   * Indices other than 0 and 1 are ignored.
   */
  public final void selectTab(int index)
  {
    if (index != 0)
    {
      if (index == 1) {
        selectMyTab();
      }
    }
    else {
      selectHomeTab();
    }
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Only result code 110 from the unlock request sends the user to login and closes this screen;
    // any other reply leaves it open.
    if ((requestCode == this.gestureRequestCode) && (resultCode == 110))
    {
      ARouter.getInstance().build("/hclm/login").navigation();
      finish();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  /**
   * Tapping llHome selects tab 0 and llMy tab 1; other views are ignored.
   */
  public final void onClick(View view)
  {
    int id = view.getId();
    if (id != R.id.llHome)
    {
      if (id == R.id.llMy) {
        selectTab(1);
      }
    }
    else {
      selectTab(0);
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
    setContentView(R.layout.helper_activity_helper_main);
    setImmersionTransparent(false);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // On a fresh start only home is added; the my fragment is created now but added on its first
    // switch.
    if (savedInstanceState == null)
    {
      this.homeFragment = HomeFragment.Companion.newInstance();
      this.myFragment = HelperMineFragment.FACTORY.newInstance();
      this.currentFragment = this.homeFragment;
      transaction.add(R.id.container, this.homeFragment, HomeFragment.class.getName()).commitAllowingStateLoss();
    }
    else
    {
      // After recreation the fragment manager has already restored added fragments, so they are
      // found by tag; one never added, such as a my tab never opened, gets a new instance.
      this.homeFragment = getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
      if (this.homeFragment == null) {
        this.homeFragment = HomeFragment.Companion.newInstance();
      }
      this.myFragment = getSupportFragmentManager().findFragmentByTag(HelperMineFragment.class.getName());
      if (this.myFragment == null) {
        this.myFragment = HelperMineFragment.FACTORY.newInstance();
      }
      // tabIndex is still 0 here, so a saved index 0 returns early and a saved 1 switches from
      // home to my.
      this.currentFragment = this.homeFragment;
      selectTab(savedInstanceState.getInt("selectIndex"));
    }
    // onResume also calls loadStaffInfo, so a fresh start sends two requests; firstGestureCheck
    // keeps the gesture screen to one.
    refreshStaffInfo();
  }
  
  @Override
  public void onDestroy()
  {
    // Removes every sticky event on the default bus, including the staff bean posted by
    // loadStaffInfo.
    EventBus.getDefault().removeAllStickyEvents();
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Super is not called, so only exitOnDoubleBack decides what back does.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      exitOnDoubleBack();
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Subscribe(threadMode=ThreadMode.MAIN)
  public final void onMessageEvent(ValueSlot event)
  {
    // Index 0 reloads the staff details, index 1 hands off to event.resolve(), and other values
    // are ignored.
    int index = event.index;
    if (index != 0)
    {
      if (index == 1) {
        event.resolve();
      }
    }
    else {
      loadStaffInfo();
    }
  }
  
  @Override
  public void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // onResume runs after onNewIntent, so a type of 1 also stops the reload there.
    this.lauchType = intent.getIntExtra("type", 0);
    if (this.lauchType == 1)
    {
      ARouter.getInstance().build("/hclm/login").navigation();
      finish();
    }
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    if (this.lauchType != 1) {
      loadStaffInfo();
    }
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    outState.putInt("selectIndex", this.tabIndex);
    super.onSaveInstanceState(outState);
  }
  
  /**
   * Lazily creates the cache; a null lookup is stored but, being null, causes a fresh findViewById
   * on the next call.
   */
  public View _$_findCachedViewById(int id)
  {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View cachedView = (View)this.viewCache.get(Integer.valueOf(id));
    View view = cachedView;
    if (cachedView == null)
    {
      view = findViewById(id);
      this.viewCache.put(Integer.valueOf(id), view);
    }
    return view;
  }
}
