/*
 * Drives the home screen: it binds the views, sets up lists, dialogs and pull-to-refresh, then
 * asks the injected presenter to load ranks, version info, notices, stores, statistics and direct
 * profit. The presenter answers through the HomeView show* callbacks, which fill the views.
 * Account details arrive as a sticky EventBus BuddydetailBean, which sets the shared realFlag and
 * the header. Most taps check realFlag first and, when it is 0, show the real-name dialog instead
 * of acting. A store tap opens a web page with request code 100, and the matching result makes the
 * next onResume reload the store list once.
 */
package com.galbevo.xflm.ui.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.BuddydetailBean;
import com.galbevo.commonbase.entity.TipMsgBean;
import com.galbevo.commonbase.widget.ADTextView;
import com.galbevo.commonbase.widget.CommonIndicator;
import com.galbevo.commonbase.widget.MyScrollView;
import com.galbevo.commonbase.widget.ScollRecyclerView;
import com.galbevo.commonbusiness.entity.StaticResources;
import com.galbevo.xflm.R;
import com.galbevo.xflm.adapter.HomeStoreAdapter;
import com.galbevo.xflm.adapter.HomeTopBtnAdapter;
import com.galbevo.xflm.entity.BonusBeans;
import com.galbevo.xflm.entity.BuddyStoreBean;
import com.galbevo.xflm.entity.DataStatisticsBean;
import com.galbevo.xflm.entity.HomeDirectProfitBean;
import com.galbevo.xflm.entity.HomeNoticeBean;
import com.galbevo.xflm.entity.HomeNoticeListBean;
import com.galbevo.xflm.entity.IconInfoBean;
import com.galbevo.xflm.ui.message.MessageMainActivity;
import com.galbevo.xflm.ui.my.PersonalDataActivity;
import com.galbevo.xflm.ui.my.VerifyRealNameActivity;
import com.galbevo.xflm.ui.profit.DirectProfitActivity;
import com.galbevo.xflm.ui.service.ServiceCenterActivity;
import com.galbevo.xflm.web.WebAppActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import app.share.popup.TipDialog;
import app.base.BaseFragment;
import app.util.misc.CommonUtils;
import app.util.misc.DateUtils;
import app.util.misc.DensityUtils;
import app.util.misc.ImageLoader2;
import app.core.base.util.RankIconHelper;
import app.util.misc.RetrofitHolder;
import app.util.misc.SpUtils;
import app.common.support.BannerImageLoader;
import app.common.support.SkipNavigator;
import app.common.support.StaticResourceHolder;
import app.common.support.StaticResourceLoader;
import app.home.icons.IconGridAdapter;
import app.home.icons.ProfitScrollAdapter;
import app.core.home.di.component.HomeComponentBuilder;
import app.core.home.di.module.HomeModule;
import app.event.BuddyAccountEvent;
import app.home.mvp.HomePresenter;
import app.home.mvp.HomeView;
import app.popup.GuidePopup;
import app.home.ui.IconClickRouter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * Registered with EventBus only between onCreateView and onDestroyView, so non-sticky events
 * posted while no view exists are not received.
 */
public class HomeFragment extends BaseFragment<HomePresenter> implements HomeView, OnRefreshListener {

    @BindView(R.id.rv)
    public RecyclerView rvStoreList;
    @BindView(R.id.banner)
    public Banner banner;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound
     * view fields stop pointing at a discarded layout.
     */
    public Unbinder unbinder;
    @BindView(R.id.rank_iv)
    public ImageView rankImageView;
    @BindView(R.id.head_iv)
    public ImageView headImageView;
    @BindView(R.id.head_rank_lay)
    public LinearLayout rankLayout;
    @BindView(R.id.home_name_tv)
    public TextView homeNameTv;
    @BindView(R.id.tv_msg_num)
    public TextView tvMsgNum;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.scroll_view)
    public MyScrollView scView;
    @BindView(R.id.ad_textview)
    public ADTextView adTextview;
    @BindView(R.id.iv_service)
    public ImageView serviceImg;
    @BindView(R.id.rl_store)
    public LinearLayout rlStore;
    @BindView(R.id.rv_home_top_btn)
    public RecyclerView rvHomeTopBtn;
    @BindView(R.id.indicator)
    public CommonIndicator viewPageIndicator;
    @BindView(R.id.view_pager)
    public ViewPager2 iconViewPage;
    @BindView(R.id.tv_month_trade)
    public TextView tvMonthTrade;
    @BindView(R.id.tv_new_partner)
    public TextView tvNewPartner;
    @BindView(R.id.tv_new_business)
    public TextView tvNewBusiness;
    @BindView(R.id.tv_day_new_partner)
    public TextView tvDayNewPartner;
    @BindView(R.id.tv_day_new_business)
    public TextView tvDayNewBusiness;
    @BindView(R.id.tv_month_bind_sn)
    public TextView tvMonthBindSn;
    @BindView(R.id.tv_day_bind_sn)
    public TextView tvDayBindSn;
    @BindView(R.id.v_status)
    public View vStatus;
    @BindView(R.id.rvScrollProfit)
    public ScollRecyclerView rvScrollProfit;
    @BindView(R.id.tvTodayAmt)
    public TextView tvTodayAmt;
    @BindView(R.id.tvMonthAmt)
    public TextView tvMonthAmt;

    /**
     * Built in initRealNameTip and shown by every realFlag gate, so it must exist before any click
     * listener set up in init can fire.
     */
    public TipDialog realNameTipDialog;
    /**
     * Created in init before updateBuddyInfo can run from there; updateBuddyInfo skips the signing
     * prompt while this is null.
     */
    public TipDialog signTipDialog;

    /**
     * A value of 0 gates most taps behind realNameTipDialog. It starts from the stored REAL_FLAG
     * in init and is overwritten by each BuddydetailBean event.
     */
    public int realFlag;
    public GuidePopup noticeDialog;

    /**
     * Pixel height of the default display, filled in initScrollListener.
     */
    public int screenHeight;

    /**
     * Latest account event. It lives on the fragment instance, so a view rebuilt after
     * onDestroyView is refilled from it in init.
     */
    public BuddydetailBean buddyDetail;

    public HomeStoreAdapter storeAdapter;
    public HomeTopBtnAdapter topBtnAdapter;

    /**
     * Both beans are filled asynchronously by applyStaticResources. They are null until then, and
     * the click cases that read them do nothing while they are null.
     */
    public StaticResources.StaticCommonBean rewardInfo;
    public StaticResources.StaticCommonBean serviceInfo;
    /**
     * Set to 1 by onActivityResult for request 100 and reset to 0 by onResume after one store
     * reload.
     */
    public int needRefresh = 0;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }


    /**
     * Builds the component around a HomeModule holding this view and injects this fragment's
     * fields, before init calls mPresenter.
     */
    @Override
    public void initInjector() {
        HomeComponentBuilder.builder()
                .module(new HomeModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        // init reads the bound fields, so it must come after bind.
        init();
        // Registering here lets the sticky detail event arrive as soon as the views are bound.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the banner when the stored PHONE equals the fixed number or the account is
        // unverified. realFlag here is init's stored value, or the sticky event's value if one was
        // delivered on registration.
        if (SpUtils.getString("PHONE").equals("13800000000") || realFlag == 0) {
            banner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Pairs with the register in onCreateView, so the next view creation can register again
        // without EventBus rejecting a duplicate registration.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery hands over the last posted BuddydetailBean as soon as the fragment
     * registers. MAIN mode runs it on the main thread, where the header views may be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BuddydetailBean event) {
        buddyDetail = event;
        realFlag = event.getRealFlag();
        // Persisted so the next init starts from this flag before any event arrives.
        SpUtils.putInt("REAL_FLAG", realFlag);
        updateBuddyInfo(event);
    }

    /**
     * Routes taps by view id. Targets that need verification show the real-name dialog and return
     * early while realFlag is 0. The header opens real-name verification while no buddy or name is
     * known, and personal data otherwise.
     */
    @OnClick({R.id.week_money_layout, R.id.iv_gift, R.id.tv_homepage_withdraw, R.id.tv_homepage_profithome, R.id.tv_grow_accelerate, R.id.tv_go_business_account, R.id.head_rank_lay, R.id.iv_service, R.id.iv_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rankLayout:
                if (buddyDetail == null || buddyDetail.getBuddyName().isEmpty()) {
                    startVerifyRealName();
                } else {
                    startActivity(new Intent(getActivity(), PersonalDataActivity.class));
                }
                break;
            case R.id.llMerchantList:
            case R.id.llNewMerchant:
            case R.id.llNewMerchantInMonth:
                if (realFlag == 0) {
                    realNameTipDialog.showPopupWindow();
                    return;
                }
                startActivity(new Intent(requireActivity(), DirectProfitActivity.class));

                break;
            case R.id.serviceImg:
                requireActivity().startActivity(new Intent(requireActivity(), ServiceCenterActivity.class));
                break;
            case R.id.tvStoreMore:
                if (realFlag == 0) {
                    realNameTipDialog.showPopupWindow();
                    return;
                }
                if (rewardInfo != null) {
                    MobclickAgent.onEvent(requireContext(), "HomeIconClick","奖励进度");
                    // Both web cases use the same route, passing the bean's svalue as the page
                    // path and its remark as the title.
                    Postcard card = ARouter.getInstance().build("/hclm/commonWeb");
                    card.withString("path", this.rewardInfo.getSvalue());
                    card.withString("title", this.rewardInfo.getRemark());
                    card.navigation();
                }


                break;
            case R.id.iconMsg:
                startActivity(new Intent(requireActivity(), MessageMainActivity.class));

                break;
            case R.id.llIncome:
                if (realFlag == 0) {
                    realNameTipDialog.showPopupWindow();
                    return;
                }
                BuddyAccountEvent event = new BuddyAccountEvent(1);
                event.setType(1);
                EventBus.getDefault().post(event);
                ARouter.getInstance().build("/hclm/main").navigation();

                break;
            case R.id.tvTodayTerm:
                if (realFlag == 0) {
                    realNameTipDialog.showPopupWindow();
                    return;
                }
                if (serviceInfo != null) {
                    Postcard card = ARouter.getInstance().build("/hclm/commonWeb");
                    card.withString("path", this.serviceInfo.getSvalue());
                    card.withString("title", this.serviceInfo.getRemark());
                    card.navigation();
                }


                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code the store item click passes to WebAppActivity.startPage, so only
        // that page's return marks the store list stale.
        if (requestCode == 100) {
            needRefresh = 1;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onActivityResult, so the reload runs once the fragment is visible
        // again. Clearing the flag stops later resumes from reloading.
        if (needRefresh == 1) {
            mPresenter.loadBuddyStore();
            needRefresh = 0;
        }
    }

    public final void init() {
        // Loads asynchronously; rewardInfo and serviceInfo stay null until the callback runs.
        StaticResourceLoader.loadStaticResources(holder -> applyStaticResources(holder));

        DensityUtils.init();
        // Defaults to 0 when nothing is stored, so taps stay gated until an event reports
        // otherwise.
        realFlag = SpUtils.getInt("REAL_FLAG", 0);
        // Must come before the listeners below, because each of them can reach realNameTipDialog.
        initRealNameTip();
        //公告
        noticeDialog = new GuidePopup(getActivity());

        signTipDialog = new TipDialog(getContext());
        LinearLayoutManager manager = new LinearLayoutManager(requireActivity());
        rvStoreList.setLayoutManager(manager);
        // Adds an 8 dp gap in color F5F5F5 between store rows.
        rvStoreList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .size(DensityUtils.dp2px(8))
                .colorResId(R.color.c_F5F5F5)
                .build()
        );
        // Turned off so the store list moves with the outer scroll view instead of scrolling on
        // its own.
        rvStoreList.setNestedScrollingEnabled(false);
        storeAdapter = new HomeStoreAdapter();
        rvStoreList.setAdapter(storeAdapter);
        storeAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (realFlag == 0) {
                realNameTipDialog.showPopupWindow();
                return;
            }
            // The cast matches the StoreListBean list that showStoreList hands to the adapter.
            BuddyStoreBean.StoreListBean bean = (BuddyStoreBean.StoreListBean) adapter.getData().get(position);

            HashMap<String, String> map = new HashMap<>();
            // The title is the product name followed by "仓库"; for a product named X it becomes
            // "X仓库". productType is turned into text by concatenation.
            map.put("houseTitle", bean.getProductName()+ "仓库");
            map.put("productType", bean.getProductType() + "");
            map.put("storeNo", bean.getStoreNo());
            map.put("houseIndex", "1");
            // Request code 100 is the one onActivityResult watches to schedule a store reload.
            WebAppActivity.startPage("/houseManage/index", map, this, 100);
        });

        topBtnAdapter = new HomeTopBtnAdapter();
        // Lays the top buttons out four per row.
        rvHomeTopBtn.setLayoutManager(new GridLayoutManager(requireActivity(), 4));
        rvHomeTopBtn.setAdapter(topBtnAdapter);
        topBtnAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (realFlag == 0) {
                realNameTipDialog.showPopupWindow();
                return;
            }
            IconClickRouter.Companion.route(((IconInfoBean) adapter.getData().get(position)), HomeFragment.this.getActivity());
        });

        // Non-null only when this fragment instance outlived an earlier view, so the new header
        // views are filled at once.
        if (buddyDetail != null) {
            updateBuddyInfo(buddyDetail);
        }
        refreshLayout.setOnRefreshListener(this);


        initScrollListener();

        // Custom manager so every smoothScrollToPosition on the profit ticker uses a scroller with
        // a fixed time per step.
        LinearLayoutManager manager2 = new LinearLayoutManager(requireActivity(),
                LinearLayoutManager.VERTICAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                               int position) {
                RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(
                        requireActivity()) {

                    // fixed duration for every scroll step
                    @Override
                    public int calculateTimeForScrolling(int dx) {
                        return 500;
                    }
                };
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        };
        rvScrollProfit.setLayoutManager(manager2);
        rvScrollProfit.setAdapter(new ProfitScrollAdapter());

        // All six loads start together, and their results arrive through the show* callbacks in
        // whatever order the presenter delivers them.
        mPresenter.loadRankList();
        mPresenter.checkVersions();
        mPresenter.loadNotices();
        mPresenter.loadBuddyStore();
        mPresenter.loadStatistics();
        mPresenter.loadDirectProfit();

    }

    public final void initScrollListener() {
        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        scView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                int fiveHeight = screenHeight / 5;
            }
        });
    }

    /**
     * An empty avatar URL falls back to the default head drawable. An empty name shows "未实名认证" and
     * replaces the rank icon set just above with the default level icon. The unread badge appears
     * only for counts above 0, so a count of 3 shows "3".
     */
    public final void updateBuddyInfo(BuddydetailBean buddy) {
        if (buddy != null) {
            String picUrl = buddy.getAvatarImgUrl();
            if (!TextUtils.isEmpty(picUrl)) {
                ImageLoader2.loadImage(picUrl, headImageView, R.drawable.icon_default_head);
            } else {
                headImageView.setImageResource(R.drawable.icon_default_head);

            }
            RankIconHelper.Holder.setRankIcon(buddy.getBuddyGrade(), rankImageView);
            if (!TextUtils.isEmpty(buddy.getBuddyName())) {
                homeNameTv.setText(buddy.getBuddyName());

            } else {
                homeNameTv.setText("未实名认证");
                rankImageView.setImageResource(R.drawable.mine_level_default);

            }
            if (buddy.getMsgUnReadeCount() > 0) {
                tvMsgNum.setVisibility(View.VISIBLE);
                tvMsgNum.setText(buddy.getMsgUnReadeCount()+ "");
            } else {
                tvMsgNum.setVisibility(View.GONE);
            }
        }
        // Prompts a verified account whose protocol flag is 0. The tip is set with no cancel
        // button and with back press disabled. Confirming opens the protocol page with userName
        // added to its URL, asks for a button, then dismisses the tip.
        if (buddy.getRealFlag() == 1 && buddy.getProtocolSignFlag() == 0 && signTipDialog != null) {
            TipMsgBean tipMsgBean = new TipMsgBean();
            tipMsgBean.setTipTitle("签名提示");
            tipMsgBean.setTipContent("为了保证创客权益,请先阅读协议并签名");
            tipMsgBean.setNeedCancel(false);
            tipMsgBean.setBackPressEnable(false);
            signTipDialog.setTipMsgBean(tipMsgBean);
            signTipDialog.showPopupWindow();
            signTipDialog.setOnButtonClickListener(v -> {
                if (v.getId() == R.id.ll_sure) {

                    HashMap<String, String> map = new HashMap<>();
                    map.put("userName", buddy.getBuddyName());
                    String url= RetrofitHolder.appendParams(buddy.getBuddyProtocolUrl(), map);
                    Postcard card = ARouter.getInstance().build("/hclm/commonWeb");
                    card.withString("path", url);
                    card.withString("title", "合作协议");
                    card.withBoolean("isNeedButton", true);
                    card.navigation();
                    signTipDialog.dismiss();
                }
            });

        }

    }


    public final void startVerifyRealName() {
        startActivity(new Intent(getContext(), VerifyRealNameActivity.class));
    }

    /**
     * Gives the whole notice list to the guide popup and shows it. It is called from showNotices
     * once the first notice's background image has downloaded.
     */
    public final void showNotice(HomeNoticeListBean notice) {
        noticeDialog.updateNotices(notice);
        noticeDialog.showPopupWindow();
    }

    @Override
    public void showBannerIcons(List<IconInfoBean> list) {
        topBtnAdapter.setList(list);
    }


    @Override
    public void showMenuIcons(List<IconInfoBean> list) {
        for (int i = 0; i < list.size(); i++) {
            // Each icon of type 7 is stored on the application; if several match, the last one
            // wins.
            if (7 == list.get(i).getIconType()) {
                BaseApplication.getInstance().setExtra(list.get(i));

            }
            if ((SpUtils.getString("PHONE").equals("13800000000") || realFlag == 0) && 10 == list.get(i).getIconType()) {
                // i-- makes the item that slides into index i be checked on the next pass.
                // Example: types [7,10,3] with realFlag 0: at i=1 type 10 is removed, i drops to
                // 0, the loop raises it to 1, and type 3 is checked there.
                list.remove(i--);
            }
        }


        // The adapter gets the filtered list, and the indicator is attached afterward so it
        // follows the pages of that list.
        iconViewPage.setAdapter(new IconGridAdapter(list, requireActivity()));
        viewPageIndicator.setViewPager(iconViewPage);

    }

    @Override
    public void showFooterIcons(List<IconInfoBean> list) {

    }

    @Override
    public void showCourImages(List<StaticResources.StaticCommonBean> images) {

        // Pages change every 5000 ms. A click is gated on realFlag, then navigates using the
        // tapped image's bean.
        banner.setImages(images).setImageLoader(new BannerImageLoader()).setDelayTime(5000).setOnBannerListener(position -> {
            if (realFlag == 0) {
                realNameTipDialog.showPopupWindow();
                return;
            }
            SkipNavigator.navigate(images.get(position));
        }).start();
    }


    @Override
    public void showStaticCommon(StaticResources.StaticCommonBean staticCommonBean) {
        // A null or empty svalue leaves the icon and adapter unchanged and posts nothing. "1"
        // picks the second service icon with refreshData(true); any other value picks the first
        // with refreshData(false).
        if (staticCommonBean != null && !staticCommonBean.getSvalue().isEmpty()) {
            if (staticCommonBean.getSvalue().equals("1")) {
                serviceImg.setImageResource(R.drawable.ic_home_service_2);
                storeAdapter.refreshData(true);
            } else {
                serviceImg.setImageResource(R.drawable.ic_home_service_1);
                storeAdapter.refreshData(false);
            }
            EventBus.getDefault().post(new BuddyAccountEvent(2));
        }



    }

    /**
     * Callback from StaticResourceLoader. platDpfhRwd feeds serviceInfo, which one click case
     * opens as a web page.
     */
    private void applyStaticResources(StaticResourceHolder holder) {
        rewardInfo = holder.getRewardInfo();
        serviceInfo = holder.getPlatDpfhRwd();
    }

    @Override
    public void showStatistics(DataStatisticsBean bean) {
        // The amount goes through formatCentsGrouped, and counts are shown as plain text. Daily
        // counts get a "+ " prefix, so 5 becomes "+ 5".
        String teamTradeAmtFormatted = CommonUtils.formatCentsGrouped(bean.getTeamTradeAmt());
        tvMonthTrade.setText(teamTradeAmtFormatted);
        tvNewPartner.setText(bean.getTeamDevBuddyNum() + "");
        tvNewBusiness.setText(bean.getTeamDevMerNum() + "");
        tvDayNewPartner.setText("+ " + bean.getTeamDayDevBuddyNum());
        tvDayNewBusiness.setText("+ " + bean.getTeamDayDevMerNum());
        tvMonthBindSn.setText(bean.getTeamDevMerRegNum() + "");
        tvDayBindSn.setText("+ " + bean.getTeamDayDevMerRegNum());
    }

    @Override
    public void showRankList(List<String> list) {
        adTextview.setTexts(list);
    }

    @Override
    public void showNotices(HomeNoticeListBean notice) {
        // Returns on a null notice or an empty message list. Only the first message's background
        // is fetched, but the whole notice goes to the popup.
        if (notice == null || notice.getMessageList().size() == 0) {
            return;
        }
        HomeNoticeBean bean = notice.getMessageList().get(0);
        String url = bean.getBgPicUrl();
        // downloadOnly fetches the image into a File. The popup opens only from onResourceReady,
        // so it waits until that download completes.
        Glide.with(getContext()).downloadOnly().load(url)
                .into(new CustomTarget<File>() {
                          @Override
                          public void onResourceReady(@NonNull File resource, Transition<? super File> transition) {
                              showNotice(notice);
                          }

                          @Override
                          public void onLoadCleared(@Nullable Drawable placeholder) {

                          }
                      }
                );
    }

    @Override
    public void showStoreList(List<BuddyStoreBean.StoreListBean> list) {
        // An empty list hides the section and keeps the old adapter data. A non-empty list is
        // always handed to the adapter, even when the section stays hidden for the fixed PHONE or
        // an unverified account.
        if (list.size() == 0) {
            rlStore.setVisibility(View.GONE);
        } else {
            if (SpUtils.getString("PHONE").equals("13800000000") || realFlag == 0) {
                rlStore.setVisibility(View.GONE);
            } else {
                rlStore.setVisibility(View.VISIBLE);
            }
            storeAdapter.setNewData(list);
        }

    }

    public void initRealNameTip() {
        // Uses getContext, so it relies on the fragment being attached when init runs.
        realNameTipDialog = new TipDialog(getContext());
        TipMsgBean tipMsgBean = new TipMsgBean();
        tipMsgBean.setTipContent("你还未实名认证,请先实名");
        tipMsgBean.setTipSure("去认证");
        realNameTipDialog.setTipMsgBean(tipMsgBean);
        // Cancel only dismisses; confirm opens real-name verification and then dismisses.
        realNameTipDialog.setOnButtonClickListener(v -> {
            int buttonId = v.getId();
            switch (buttonId) {
                case R.id.ll_cancel:
                    realNameTipDialog.dismiss();
                    break;

                case R.id.ll_sure:
                    startVerifyRealName();
                    realNameTipDialog.dismiss();
                    break;
                default:
                    break;
            }
        });

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull posts account event 0 and reloads statistics, stores, version info and direct
        // profit; ranks and notices are not reloaded.
        EventBus.getDefault().post(new BuddyAccountEvent(0));
        mPresenter.loadStatistics();
        mPresenter.loadBuddyStore();

        mPresenter.checkVersions();
        mPresenter.loadDirectProfit();
        // Closes the refresh header after 1000 ms, whether or not the loads above have finished.
        refreshLayout.finishRefresh(1000);
    }

    @Override
    public void showDirectProfit(HomeDirectProfitBean bean) {
        // Today's amount gets a "+" prefix; the month amount is shown without one.
        tvTodayAmt.setText("+" + CommonUtils.formatCentsGrouped(bean.getDirAmt()));
        tvMonthAmt.setText(CommonUtils.formatCentsGrouped(bean.getDirMonthAmt()) + "");

        List<String> list = new ArrayList<>();
        for (BonusBeans bonusBeans : bean.getBonusBeans()) {
            // Each line joins tradeMonth, read as yyyyMM and written as a two-digit month followed
            // by 月, then "发放", the bonus type name and "分红：". It ends with the amount plus 元
            // inside a bold span colored FF574D.
            list.add(DateUtils.convertDateFormat(bonusBeans.getTradeMonth(), "yyyyMM", "MM月")
                    + "发放" + bonusBeans.getBonusTypeName()+"分红" + "：" + "<span style='color:#FF574D;'><strong>" +
                    CommonUtils.formatCentsPlainLong(bonusBeans.getBAmt()) + "元</strong></span>");
        }
        // The ticker scrolls only when there is at least one line. An empty bonus list stops it
        // and leaves the previous adapter data in place.
        if (list.size() > 0) {
            ProfitScrollAdapter adapter = (ProfitScrollAdapter) rvScrollProfit.getAdapter();
            adapter.setData(list);
            rvScrollProfit.startAutoScroll();
        } else {
            rvScrollProfit.stopAutoScroll();
        }
    }
}
