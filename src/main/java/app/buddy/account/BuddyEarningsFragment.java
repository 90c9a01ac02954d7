/*
 * Shows the signed-in user's earnings page: profile and grade, three amount fields that can be
 * masked, and entry points to related screens. After the view exists, initPage restores the
 * masking preference, loads static URLs, wires clicks and requests the account list. That reply
 * picks an account index and calls loadIncome, whose reply fills incomeBean and redraws the
 * amounts through updateEarningsVisibility and updateEarningsText. Sticky EventBus events supply
 * buddyDetail and realFlag or force a refresh. realFlag 0 hides the money sections and turns most
 * clicks into a real-name prompt.
 */
package app.buddy.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galbevo.commonbase.entity.BuddydetailBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbase.entity.TipMsgBean;
import com.galbevo.commonbase.widget.HcFrameLayout;
import com.galbevo.commonbase.widget.HcLinearLayout;
import com.galbevo.commonbase.widget.HcRelativeLayout;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.commonbusiness.entity.AllIncomeBean;
import com.galbevo.commonbusiness.entity.StaticResources;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.AccountListBean;
import com.galbevo.xflm.entity.CashSignBean;
import com.galbevo.xflm.entity.NetAccountListBean;
import com.galbevo.xflm.ui.earnings.EarningDetailActivity;
import com.galbevo.xflm.ui.main.InviteFriendActivity;
import com.galbevo.xflm.ui.my.MyBankCardActivity;
import com.galbevo.xflm.ui.my.MyIntegralActivity;
import com.galbevo.xflm.ui.my.MyRankActivity;
import com.galbevo.xflm.ui.my.PersonalDataActivity;
import com.galbevo.xflm.ui.my.ProfitRankActivity;
import com.galbevo.xflm.ui.my.SecuritySettingActivity;
import com.galbevo.xflm.ui.my.VerifyRealNameActivity;
import com.galbevo.xflm.ui.service.ServiceCenterActivity;
import com.galbevo.xflm.ui.withdraw.BuddyAccountActivity;
import com.galbevo.xflm.ui.withdraw.WithdrawRecordActivity;
import com.galbevo.xflm.widget.GradeProgress;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import app.net.NetWork;
import app.event.RefreshEvent;
import app.home.ui.AmountFormatter;
import app.common.support.StaticResourceHolder;
import app.common.support.StaticResourceLoader;
import app.base.BaseFragment;
import app.base.Presenter;
import app.base.RefreshMode;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.share.popup.TipDialog;
import app.util.misc.CommonUtils;
import app.core.base.util.RankIconHelper;
import app.util.misc.ImageLoader2;
import app.util.misc.PreferenceStore;
import app.util.misc.RetrofitHolder;
import app.util.misc.RxHelper;
import app.util.misc.SpUtils;
import app.util.misc.ToastUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.Postcard;

/**
 * 我的收益
 */
public final class BuddyEarningsFragment extends BaseFragment<Presenter> implements View.OnClickListener
        , OnRefreshListener {
    /**
     * Passing null selects the marker constructor, which only delegates to the private no-argument
     * one.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Maps a view id, boxed as Integer, to its View; findViewCached fills it lazily and
     * onDestroyView empties it so views from a destroyed layout are not handed out again.
     */
    public HashMap viewCache;

    /**
     * Delegates to Companion.createInstance, which attaches an empty argument Bundle before
     * returning the fragment.
     */
    public final static BuddyEarningsFragment newInstance() {
        return companion.createInstance();
    }

    /**
     * Real-name prompt built by initVerifyPopup, which initPage runs before setListener, so it
     * already exists when onClick needs it; onClick shows it when realFlag is 0 and the clicked
     * view is not the settings icon.
     */
    public TipDialog verifyPopup;
    /**
     * Last partner detail delivered by the sticky event; still null if no event arrived before
     * initPage, and bindBuddyInfo then changes nothing.
     */
    public BuddydetailBean buddyDetail;
    /**
     * Latest successful income reply; while null, showEarningsAmounts and updateEarningsVisibility
     * write no amounts.
     */
    public AllIncomeBean incomeBean;
    /**
     * Filled by the static-resource callback in initPage, with an empty string when the resource
     * or its value is missing; it is the base URL for the authorization-proof page.
     */
    public String authUrl;
    /**
     * Filled the same way as authUrl; onClick treats null as empty, and openWebPage ignores an
     * empty URL.
     */
    public String ruleUrl;
    /**
     * Mirrors the IS_EARNINGS_VISIBLE preference; false masks the earning, withdrawn and balance
     * fields with four asterisks.
     */
    public boolean earningsVisible;
    /**
     * Seeded from the REAL_FLAG preference in onViewCreated and overwritten by every sticky
     * BuddydetailBean; the value 0 hides money rows and gates clicks.
     */
    public int realFlag;
    /**
     * Index into accountList for the income request, set to 0 or 1 by switchAccount and
     * refreshAccountVisibility; checkSignStatus maps 0 to brandType 200 and any other value to
     * 100.
     */
    public int accountIndex;
    /**
     * Cleared and refilled on each successful list reply; its size decides whether the switch row
     * appears and what pull-to-refresh reloads.
     */
    public List<AccountListBean> accountList = new ArrayList<AccountListBean>();
    /**
     * The TipDialog is built on the first getVerifyPopupLazy call and then reused, so every
     * showSignContract call shares one dialog.
     */
    public final Lazy verifyPopupLazy = LazyKt.lazy(new VerifyPopupFactory());

    public BuddyEarningsFragment() {
        super();
    }

    /**
     * Because the subscription is sticky, a RefreshEvent posted before this fragment registered is
     * still delivered on registration.
     */
    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public final void onMessageEvent(RefreshEvent event) {
        // Only type 1 triggers a refresh; any other type is ignored.
        if (event.type == 1) {
            // findViewCached returns null before the view is created or after it is gone, which is
            // why the layout is checked.
            SmartRefreshLayout layout = (SmartRefreshLayout) findViewCached(R.id.refreshLayout);
            if (layout != null) {
                // Starts the refresh state, which reaches onRefresh through the listener
                // registered in initPage.
                layout.autoRefresh();
            }
        }
    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public final void onMessageEvent(BuddydetailBean bean) {
        this.buddyDetail = bean;
        // Overwriting realFlag here makes click gating and the account switch follow the newest
        // detail instead of the stored preference.
        this.realFlag = bean.getRealFlag();
        // The ivHead lookup doubles as a check that the view exists; a sticky event delivered
        // during onCreate is only stored, and initPage binds it later.
        if (((ImageView) this.findViewCached(R.id.ivHead)) != null) {
            this.bindBuddyInfo(this.buddyDetail);
        }
    }

    /**
     * Index 1 shows the second account label and hides the first label and the llMyXd entry; every
     * other value shows the first label and llMyXd. Both branches reload income with the loading
     * overlay.
     */
    public final void switchAccount(int index) {
        if (index == 1) {
            TextView tvAccount1 = (TextView) this.findViewCached(R.id.tvAccount1);
            tvAccount1.setVisibility(View.GONE);
            LinearLayout llMyXd = (HcLinearLayout) this.findViewCached(R.id.llMyXd);
            llMyXd.setVisibility(View.GONE);
            TextView tvAccount2 = (TextView) this.findViewCached(R.id.tvAccount2);
            tvAccount2.setVisibility(View.VISIBLE);
            // accountIndex has to be set before loadIncome, because loadIncome reads it to choose
            // the brand type to request.
            this.accountIndex = 1;
            this.loadIncome(RefreshMode.NoPullToRefresh);
        } else {
            LinearLayout llMyXd = (HcLinearLayout) this.findViewCached(R.id.llMyXd);
            llMyXd.setVisibility(View.VISIBLE);
            TextView tvAccount1 = (TextView) this.findViewCached(R.id.tvAccount1);
            tvAccount1.setVisibility(View.VISIBLE);
            TextView tvAccount2 = (TextView) this.findViewCached(R.id.tvAccount2);
            tvAccount2.setVisibility(View.GONE);
            // Resetting to 0 keeps the integral field in showEarningsAmounts in step with the
            // visible llMyXd entry.
            this.accountIndex = 0;
            this.loadIncome(RefreshMode.NoPullToRefresh);
        }
    }

    /**
     * Flips the flag, redraws the three amount fields and the eye icon, then saves the flag so the
     * next initPage restores it.
     */
    public final void toggleEarningsVisible() {
        if (this.earningsVisible) {
            this.earningsVisible = false;
            this.updateEarningsText(false);
        } else {
            this.earningsVisible = true;
            this.updateEarningsText(true);
        }
        PreferenceStore.putBoolean("IS_EARNINGS_VISIBLE", this.earningsVisible);
    }

    public final void loadAccountList() {
        // The loading overlay is started here and ends through the response observer.
        this.showLoading();
        Observable observable = NetWork.getApi().getBuddyAccountList(RequestBodyUtil.commonParams());
        RxHelper.subscribe(observable, this, new ResponseObserver<ResponseInfo<NetAccountListBean>>(this, false) {
            @Override
            public void onNext(ResponseInfo<NetAccountListBean> t) {
                // A failed reply leaves accountList untouched, so no income request follows from
                // it.
                if (t.isSuccessResult()) {
                    // Clearing before addAll stops repeated loads, such as a pull-to-refresh with
                    // an empty list, from duplicating entries.
                    if (BuddyEarningsFragment.this.accountList.size() > 0) {
                        BuddyEarningsFragment.this.accountList.clear();
                    }
                    BuddyEarningsFragment.this.accountList.addAll(t.getData().getBrandList());
                    // Picks the visible rows and account index and starts the income request, so
                    // income is only loaded after a list arrives.
                    BuddyEarningsFragment.this.refreshAccountVisibility();
                }
            }
        });
    }

    /**
     * With an empty accountList the request sends an empty brand type; a pull-to-refresh skips the
     * overlay because the refresh header already shows progress.
     */
    public final void loadIncome(final RefreshMode refreshMode) {
        Object accBrandType = "";
        // For example, with two accounts and accountIndex 1, the second entry's brand type is
        // sent.
        if (this.accountList.size() > 0) {
            accBrandType = this.accountList.get(this.accountIndex).getBrandType();
        }

        if (refreshMode != RefreshMode.PulltoRefresh) {
            this.showLoading();
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("accBrandType", accBrandType);
        // The map is sent as a raw request body, unlike the common parameters used by the list and
        // sign requests.
        Observable observable = NetWork.getApi().getAccount(RequestBodyUtil.mapToRawBody(params));
        RxHelper.subscribe(observable, this, new ResponseObserver<ResponseInfo<AllIncomeBean>>(this) {
            @Override
            public void onNext(ResponseInfo<AllIncomeBean> responseInfo) {
                // The header or overlay is closed before the code check, so a reply with a
                // non-zero code still ends the spinner; only code 0 stores data.
                BuddyEarningsFragment.this.closeRefreshOrLoading(refreshMode, true, (SmartRefreshLayout) BuddyEarningsFragment.this.findViewCached(R.id.refreshLayout));
                if (responseInfo.getCode() == 0) {
                    BuddyEarningsFragment.this.incomeBean = responseInfo.getData();
                    // Redraws through the masking check, so a masked page stays masked after new
                    // data arrives.
                    BuddyEarningsFragment.this.updateEarningsVisibility();
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The error path closes the same refresh mode with false in place of true.
                BuddyEarningsFragment.this.closeRefreshOrLoading(refreshMode, false, (SmartRefreshLayout) BuddyEarningsFragment.this.findViewCached(R.id.refreshLayout));
            }
        });
    }

    /**
     * Fills the shared lazy dialog with a fixed signing prompt and replaces its click listener on
     * every call; the sure button opens signUrl in the common web route and then dismisses.
     */
    public final void showSignContract(String signRecoupMsg, final String signUrl) {
        TipMsgBean bean = new TipMsgBean();
        bean.setTipContent("检测到您当前账户未进行出款签约，为了不影响提现操作，请先进行签约操作");
        bean.setTipTitle("温馨提示");
        bean.setTipSure("去签约");
        this.getVerifyPopupLazy().setTipMsgBean(bean);
        this.getVerifyPopupLazy().setContentGravity(Gravity.CENTER);
        this.getVerifyPopupLazy().setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_cancel:
                        BuddyEarningsFragment.this.getVerifyPopupLazy().dismiss();
                        break;
                    case R.id.ll_sure:
                        // The route receives the URL as path and the page title as title, the same
                        // extras that openWebPage uses.
                        Postcard postcard = ARouter.getInstance().build("/hclm/commonWeb");
                        postcard.withString("path", signUrl);
                        postcard.withString("title", "提现签约");
                        postcard.navigation();
                        BuddyEarningsFragment.this.getVerifyPopupLazy().dismiss();
                        break;
                }
            }
        });
        this.getVerifyPopupLazy().showPopupWindow();
    }


    /**
     * Builds a new dialog from getContext on each call; initPage calls it once. Cancel only
     * dismisses, while sure opens the real-name screen and then dismisses.
     */
    public final void initVerifyPopup() {
        this.verifyPopup = new TipDialog(this.getContext());
        TipMsgBean bean = new TipMsgBean();
        bean.setTipContent("你还未实名认证,请先实名");
        bean.setTipSure("去认证");
        this.verifyPopup.setTipMsgBean(bean);
        this.verifyPopup.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_cancel:
                        BuddyEarningsFragment.this.verifyPopup.dismiss();
                        break;
                    case R.id.ll_sure:
                        BuddyEarningsFragment.this.openRealNameActivity();
                        BuddyEarningsFragment.this.verifyPopup.dismiss();
                        break;
                }
            }
        });
    }

    public final void initPage() {
        // Defaults to visible when the preference was never saved; applying it first masks the
        // fields before any data arrives.
        this.earningsVisible = PreferenceStore.getBoolean("IS_EARNINGS_VISIBLE", true);
        this.updateEarningsText(this.earningsVisible);
        StaticResourceLoader.loadStaticResources(new StaticResourceLoader.StaticResourceCallback() {
            @Override
            public final void onResourcesLoaded(StaticResourceHolder holder) {
                StaticResources.StaticCommonBean auth = holder.getAuthorizationProtocol();
                // A missing resource or a null value both end as an empty string, so authUrl is
                // never left null by this callback.
                String authUrl = auth != null ? auth.getSvalue() : null;
                BuddyEarningsFragment.this.authUrl = authUrl != null ? authUrl : "";
                String ruleUrl = "";
                StaticResources.StaticCommonBean rule = holder.getBuddyWorkRule();
                if (rule != null) {
                    ruleUrl = rule.getSvalue();
                    if (ruleUrl == null) {
                        ruleUrl = "";
                    }
                }
                BuddyEarningsFragment.this.ruleUrl = ruleUrl;
            }
        });
        // The verify popup is created before setListener wires the clicks that may show it.
        this.initVerifyPopup();
        this.setListener();
        // Binds whatever detail a sticky event already delivered; with null, bindBuddyInfo leaves
        // the header untouched.
        this.bindBuddyInfo(this.buddyDetail);
        ((SmartRefreshLayout) this.findViewCached(R.id.refreshLayout)).setOnRefreshListener(this);
        // Comes last so the views, listeners and popup are ready when the list reply triggers the
        // income load.
        this.loadAccountList();
    }

    /**
     * There are three cases: more than one account shows the switch row unless gated, then selects
     * account 0; exactly one hides the row and loads income for index 0; an empty list does
     * nothing, so no income request is made.
     */
    public final void refreshAccountVisibility() {
        if (accountList.size() > 1) {
            // The account switch stays hidden for the designated phone number and for unverified users
            if ("13000000000".equals(SpUtils.getString("PHONE")) || realFlag == 0) {
                RelativeLayout rlMoneyChange = (RelativeLayout) this.findViewCached(R.id.rlMoneyChange);
                rlMoneyChange.setVisibility(View.GONE);
                View vAccountLine = (View) this.findViewCached(R.id.vAccountLine);
                vAccountLine.setVisibility(View.GONE);
            } else {
                RelativeLayout rlMoneyChange = (RelativeLayout) this.findViewCached(R.id.rlMoneyChange);
                rlMoneyChange.setVisibility(View.VISIBLE);
                View vAccountLine = (View) this.findViewCached(R.id.vAccountLine);
                vAccountLine.setVisibility(View.VISIBLE);
            }
            // Selects and loads account 0 even when the switch row was hidden above.
            this.switchAccount(0);
        } else if (accountList.size() > 0) {
            RelativeLayout rlMoneyChange = (RelativeLayout) this.findViewCached(R.id.rlMoneyChange);
            rlMoneyChange.setVisibility(View.GONE);
            View vAccountLine = (View) this.findViewCached(R.id.vAccountLine);
            vAccountLine.setVisibility(View.GONE);
            // A single account always uses index 0, so a value left at 1 from an earlier, longer
            // list cannot index past the end.
            accountIndex = 0;
            this.loadIncome(RefreshMode.NoPullToRefresh);
        }
    }

    /**
     * Subscribes directly instead of through RxHelper: the request runs on the IO scheduler,
     * results arrive on the main thread, the chain is bound to the destroy event and mapped by
     * ResponseMapper.
     */
    public final void checkSignStatus() {
        this.showLoading();
        Observable ob = NetWork.getApi().queryBuddyCashSign(RequestBodyUtil.commonParams());
        ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.bindUntilEventDestory()).map(new ResponseMapper()).subscribe(new ResponseObserver<ResponseInfo<CashSignBean>>() {
            @Override
            public void onNext(ResponseInfo<CashSignBean> t) {
                BuddyEarningsFragment.this.hideLoading();
                if (t.isSuccessResult()) {
                    String signStatus = t.getData().getSignStatus();
                    // Sign status "100" shows the signing prompt; any other status on a successful
                    // reply opens the withdraw account page.
                    if ("100".equals(signStatus)) {
                        BuddyEarningsFragment.this.showSignContract(t.getData().getSignRecoupMsg(), t.getData().getSignUrl());
                    } else {
                        Fragment fragment = BuddyEarningsFragment.this;
                        FragmentActivity activity = fragment.getActivity();
                        // For example, accountIndex 0 passes brandType 200, and accountIndex 1
                        // passes 100.
                        fragment.startActivity(activity != null ? AnkoInternals.createIntent(activity, BuddyAccountActivity.class, new Pair[]{TuplesKt.to("brandType", BuddyEarningsFragment.this.accountIndex == 0 ? 200 : 100)}) : null);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors only hide the overlay; no message is shown from here.
                BuddyEarningsFragment.this.hideLoading();
            }
        });
    }

    /**
     * When visible is true and incomeBean is still null, the fields keep their previous text and
     * only the eye icon changes.
     */
    public final void updateEarningsText(boolean visible) {
        if (visible) {
            this.showEarningsAmounts();
        } else {
            TextView tvEarning = (TextView) this.findViewCached(R.id.tvEarning);
            tvEarning.setText("****");
            TextView tvWithDraw = (TextView) this.findViewCached(R.id.tvWithDraw);
            tvWithDraw.setText("****");
            TextView tvBalance = (TextView) this.findViewCached(R.id.tvBalance);
            tvBalance.setText("****");
        }

        // The eye icon follows the same flag as the text, open when amounts are shown.
        if (visible) {
            ((ImageView) this.findViewCached(R.id.ivEye)).setImageResource(R.mipmap.ic_open_eye);
        } else {
            ((ImageView) this.findViewCached(R.id.ivEye)).setImageResource(R.mipmap.ic_close_eye);
        }

    }

    /**
     * Writes total, cashed and balance amounts through CommonUtils.formatCentsYuanLong; the
     * integral field is filled only for account index 0, and masking never covers it.
     */
    public final void showEarningsAmounts() {
        AllIncomeBean model = this.incomeBean;
        if (model != null) {
            TextView amountView = (TextView) this.findViewCached(R.id.tvEarning);
            amountView.setText(CommonUtils.formatCentsYuanLong(model.getTotalAmount()));
            amountView = (TextView) this.findViewCached(R.id.tvWithDraw);
            amountView.setText(CommonUtils.formatCentsYuanLong(model.getCashedAmount()));
            amountView = (TextView) this.findViewCached(R.id.tvBalance);
            amountView.setText(CommonUtils.formatCentsYuanLong(model.getBalanceAmount()));
            if (accountIndex == 0) {
                TextView balanceIntegral = (TextView) this.findViewCached(R.id.balanceIntegral);
                AllIncomeBean income = this.incomeBean;
                balanceIntegral.setText(String.valueOf(income != null ? Long.valueOf(income.getIntegralAmount()) : null
                ));
            }

        }

    }

    /**
     * A null bean changes nothing. Otherwise the avatar falls back to the default head image, and
     * the rank labels, hint text and progress bar are chosen from the grade.
     */
    public final void bindBuddyInfo(BuddydetailBean bean) {
        BuddydetailBean model = bean;
        String avatar;
        if (bean != null) {

            avatar = model.getAvatarImgUrl();
            if (!TextUtils.isEmpty(avatar)) {
                // An empty or null avatar URL skips loading and shows the default head image
                // directly.
                ImageLoader2.loadImage(avatar, (ImageView) this.findViewCached(R.id.ivHead), R.mipmap.head_head);
            } else {
                ((ImageView) this.findViewCached(R.id.ivHead)).setImageResource(R.mipmap.head_head);
            }

            // This rank icon may be replaced below by the verify icon when the name is empty, so
            // this call has to come first.
            RankIconHelper.Holder.setRankIcon(model.getBuddyGrade()
                    , (ImageView) this.findViewCached(R.id.ivGradeTag));
            String name = model.getBuddyName();
            if (!TextUtils.isEmpty(name)) {
                TextView tvName = (TextView) this.findViewCached(R.id.tvName);
                tvName.setText(name);
                ImageView ivGradeTag = (ImageView) this.findViewCached(R.id.ivGradeTag);
                ivGradeTag.setVisibility(View.VISIBLE);
            } else {
                TextView tvName = (TextView) this.findViewCached(R.id.tvName);
                // An empty name shows an unverified label and swaps the grade tag to the verify
                // icon.
                tvName.setText("未实名认证");
                ImageView ivGradeTag = (ImageView) this.findViewCached(R.id.ivGradeTag);
                ivGradeTag.setVisibility(View.VISIBLE);
                ((ImageView) this.findViewCached(R.id.ivGradeTag)).setImageResource(R.mipmap.verify_icon);
            }

            TextView tvBuddyNo = (TextView) this.findViewCached(R.id.tvBuddyNo);
            tvBuddyNo.setText("推荐码:" + model.getBuddyNo());
            // At grade 7 both rank labels show the same grade, and the hint shows the amount still
            // needed to keep it.
            if (model.getBuddyGrade() == 7) {
                TextView mineMoney = (TextView) this.findViewCached(R.id.mineMoney);
                mineMoney.setText("保持当前职级还差" + AmountFormatter.Companion.format(model.getNextAmount()) +
                        "的交易");
                HcTextView leftRank = (HcTextView) this.findViewCached(R.id.tvMineLeftRank);
                leftRank.setText("S" + model.getBuddyGrade());
                HcTextView rightRank = (HcTextView) this.findViewCached(R.id.tvMineRightView);
                rightRank.setText("S" + model.getBuddyGrade());
            } else {
                // Grade 0 gets a fixed left label in place of S0.
                if (model.getBuddyGrade() == 0) {
                    HcTextView leftRank = (HcTextView) this.findViewCached(R.id.tvMineLeftRank);
                    leftRank.setText("S1 - 商户");
                } else {
                    HcTextView leftRank = (HcTextView) this.findViewCached(R.id.tvMineLeftRank);
                    leftRank.setText("S" + model.getBuddyGrade());
                }

                HcTextView rightRank = (HcTextView) this.findViewCached(R.id.tvMineRightView);
                // For example, grade 3 shows S3 on the left and S4 on the right; grade 0 shows S1
                // on the right.
                rightRank.setText("S" + (model.getBuddyGrade() + 1));
                if (model.getBuddyGrade() == 0) {
                    TextView mineMoney = (TextView) this.findViewCached(R.id.mineMoney);
                    mineMoney.setText("订购购买机具即可升级");
                } else {
                    TextView mineMoney = (TextView) this.findViewCached(R.id.mineMoney);
                    mineMoney.setText("升级还差" + AmountFormatter.Companion.format(model.getNextAmount()) +
                            "的交易");
                }
            }

            float progress;
            // For grade 0 the bar is set to 0 whatever calculateShare returns; other grades use
            // the share of nextAmount against beforeAmount.
            if (model.getBuddyGrade() == 0) {
                progress = AmountFormatter.Companion.calculateShare(model.getNextAmount(), model.getBeforeAmount());
                GradeProgress gradeProgress = (GradeProgress) this.findViewCached(R.id.mineGradeProgress);
                gradeProgress.setProgress(0.0F);
            } else {
                progress = AmountFormatter.Companion.calculateShare(model.getNextAmount(), model.getBeforeAmount());
                GradeProgress gradeProgress = (GradeProgress) this.findViewCached(R.id.mineGradeProgress);
                gradeProgress.setProgress(progress);
            }

        }
    }

    /**
     * Does nothing until the first income reply; after that it reapplies the current masking
     * state.
     */
    public final void updateEarningsVisibility() {
        if (this.incomeBean != null) {
            this.updateEarningsText(this.earningsVisible);
        }
    }

    /**
     * TextUtils.isEmpty treats null as empty, so null and empty URLs are ignored without
     * navigating.
     */
    public final void openWebPage(String url, String title) {
        if (!TextUtils.isEmpty(url)) {
            Postcard postcard = ARouter.getInstance().build("/hclm/commonWeb");
            postcard.withString("path", url);
            postcard.withString("title", title);
            postcard.navigation();
        }

    }

    public final void openRealNameActivity() {
        this.startActivity(new Intent(this.getContext(), VerifyRealNameActivity.class));
    }

    @Override
    public void onClick(View view) {
        // Unverified users may only open the settings page
        if (view.getId() == R.id.ivSetting || realFlag != 0) {
            switch (view.getId()) {
                case R.id.flWithdraw:
                    SmartRefreshLayout refreshLayout = (SmartRefreshLayout) this.findViewCached(R.id.refreshLayout);
                    // The sign check starts only when the refresh layout is in the None state; any
                    // other state shows a wait toast.
                    if (refreshLayout.getState() == RefreshState.None) {
                        this.checkSignStatus();
                    } else {
                        ToastUtils.showShortToast("请等待刷新完成");
                    }
                    break;
                case R.id.ivEye:
                    this.toggleEarningsVisible();
                    break;
                case R.id.llEarningDetail:
                    FragmentActivity activity = this.getActivity();
                    this.startActivity(activity != null ? AnkoInternals.createIntent(activity, EarningDetailActivity.class, new Pair[0]) : null);
                    break;
                case R.id.llWithdrawRecord:
                    activity = this.getActivity();
                    this.startActivity(activity != null ? AnkoInternals.createIntent(activity, WithdrawRecordActivity.class, new Pair[0]) : null);
                    break;
                case R.id.llRank:
                    activity = this.getActivity();
                    this.startActivity(activity != null ? AnkoInternals.createIntent(activity, ProfitRankActivity.class, new Pair[0]) : null);
                    break;
                case R.id.llInvite:
                    activity = this.getActivity();
                    this.startActivity(activity != null ? AnkoInternals.createIntent(activity, InviteFriendActivity.class, new Pair[0]) : null);
                    break;
                case R.id.llMyXd:
                    // Records an analytics event before opening the integral page.
                    MobclickAgent.onEvent(this.requireContext(), "HomeIconClick", "我的享豆");
                    activity = this.getActivity();
                    this.startActivity(activity != null ? AnkoInternals.createIntent(activity, MyIntegralActivity.class, new Pair[0]) : null);
                    break;
                case R.id.llService:
                    activity = this.getActivity();
                    this.startActivity(activity != null ? AnkoInternals.createIntent(activity, ServiceCenterActivity.class, new Pair[0]) : null);
                    break;
                case R.id.llRule:
                    // A ruleUrl not yet set by the static-resource callback becomes empty, and
                    // openWebPage then ignores the click.
                    String skipPath = this.ruleUrl;
                    if (skipPath == null) {
                        skipPath = "";
                    }

                    this.openWebPage(skipPath, "创客营业守则");
                    break;
                case R.id.llProve:
                    // With no detail yet nothing opens; otherwise name, ID number and creation
                    // date are appended as query parameters to authUrl by
                    // RetrofitHolder.appendParams.
                    BuddydetailBean it = this.buddyDetail;
                    if (it != null) {
                        HashMap<String, String> params = new HashMap<>();
                        String value = it.getBuddyName();
                        params.put("userName", value);
                        value = it.getIdCardNo();
                        params.put("idCardNo", value);
                        value = it.getCreateDate();
                        params.put("createdDate", value);
                        String skipUrl = RetrofitHolder.appendParams(this.authUrl, params);
                        this.openWebPage(skipUrl, "授权证明");
                    }
                    break;
                case R.id.ivSetting:
                    activity = this.getActivity();
                    this.startActivity(activity != null ? AnkoInternals.createIntent(activity, SecuritySettingActivity.class, new Pair[0]) : null);
                    break;
                case R.id.mineLayoutRank:
                    // Built with a plain Intent instead of AnkoInternals.createIntent.
                    this.startActivity(new Intent(this.getActivity(), MyRankActivity.class));
                    break;
                case R.id.llFeedback:
                    activity = this.getActivity();
                    this.startActivity(activity != null ? AnkoInternals.createIntent(activity, MyBankCardActivity.class, new Pair[0]) : null);
                    break;
                case R.id.tvAccountBtn1:
                    this.switchAccount(0);
                    break;
                case R.id.tvAccountBtn2:
                    this.switchAccount(1);
                    break;
                case R.id.rlUser:
                    activity = this.getActivity();
                    this.startActivity(activity != null ? AnkoInternals.createIntent(activity, PersonalDataActivity.class, new Pair[0]) : null);
                    break;
            }

        } else {
            // Any non-settings click while realFlag is 0 lands here.
            this.verifyPopup.showPopupWindow();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate delivers sticky events before the view exists, so the detail
        // handler only stores the bean at that point.
        EventBus.getDefault().register(this);
        this.getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_buddy_earnings, container, false);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A missing REAL_FLAG preference reads as 0, which the checks below treat as unverified.
        realFlag = SpUtils.getInt("REAL_FLAG", 0);
        // The money section stays hidden for the designated phone number and for unverified users
        if ("13000000000".equals(SpUtils.getString("PHONE")) || realFlag == 0) {
            HcRelativeLayout rlMoney = (HcRelativeLayout) this.findViewCached(R.id.rlMoney);
            rlMoney.setVisibility(View.GONE);
            RelativeLayout rlMoneyChange = (RelativeLayout) this.findViewCached(R.id.rlMoneyChange);
            rlMoneyChange.setVisibility(View.GONE);
        }
        // Runs after the gating above, so the list reply's refreshAccountVisibility re-evaluates
        // the switch row against the same rules.
        this.initPage();
    }

    /**
     * Routes every clickable area to onClick, which switches on the view id.
     */
    public final void setListener() {
        ((ImageView) this.findViewCached(R.id.ivEye)).setOnClickListener(this);
        ((LinearLayout) this.findViewCached(R.id.llEarningDetail)).setOnClickListener(this);
        ((LinearLayout) this.findViewCached(R.id.llWithdrawRecord)).setOnClickListener(this);
        ((LinearLayout) this.findViewCached(R.id.llRank)).setOnClickListener(this);
        ((LinearLayout) this.findViewCached(R.id.llInvite)).setOnClickListener(this);
        ((LinearLayout) this.findViewCached(R.id.llService)).setOnClickListener(this);
        ((LinearLayout) this.findViewCached(R.id.llFeedback)).setOnClickListener(this);
        ((LinearLayout) this.findViewCached(R.id.llRule)).setOnClickListener(this);
        ((LinearLayout) this.findViewCached(R.id.llProve)).setOnClickListener(this);
        ((ImageView) this.findViewCached(R.id.ivSetting)).setOnClickListener(this);
        ((HcFrameLayout) this.findViewCached(R.id.flWithdraw)).setOnClickListener(this);
        ((RelativeLayout) this.findViewCached(R.id.rlUser)).setOnClickListener(this);
        ((HcRelativeLayout) this.findViewCached(R.id.mineLayoutRank)).setOnClickListener(this);
        ((TextView) this.findViewCached(R.id.tvAccountBtn1)).setOnClickListener(this);
        ((TextView) this.findViewCached(R.id.tvAccountBtn2)).setOnClickListener(this);
        ((HcLinearLayout) this.findViewCached(R.id.llMyXd)).setOnClickListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A non-empty list reloads income in pull mode, and that reply closes the header. An empty
        // list reloads the list and closes the header at once, and the follow-up income load then
        // uses the overlay.
        if (accountList.size() > 0) {
            this.loadIncome(RefreshMode.PulltoRefresh);
        } else {
            this.loadAccountList();
            refreshLayout.finishRefresh();
        }
    }

    /**
     * The first call builds the dialog through VerifyPopupFactory; later calls return the same
     * instance.
     */
    public final TipDialog getVerifyPopupLazy() {
        Lazy lazy = this.verifyPopupLazy;
        return (TipDialog) lazy.getValue();
    }

    /**
     * Clears the cache only if findViewCached has created it.
     */
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Returns null while the fragment has no root view, without caching anything. A null lookup
     * result is stored, but it reads back as null, so the next call searches again.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        HashMap cache = this.viewCache;
        View view;
        if ((view = (View) cache.get(id)) == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            // Stores the view under its boxed id; onDestroyView clears these entries.
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView so later lookups search the next layout instead of a
        // stale one.
        this.clearViewCache();
    }

    /**
     * Holds the factory used by newInstance; the null-taking constructor exists only so the static
     * field can be built.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * The Bundle is always empty, so new instances start with no arguments.
         */
        public final BuddyEarningsFragment createInstance() {
            BuddyEarningsFragment fragment = new BuddyEarningsFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * The Function0 handed to LazyKt.lazy; as an inner class it can reach requireActivity, which
     * throws IllegalStateException when the fragment is not attached at first use.
     */
    final class VerifyPopupFactory extends Lambda<TipDialog> implements Function0<TipDialog> {
        VerifyPopupFactory() {
            super(0);
        }

        @Override
        public final TipDialog invoke() {
            return new TipDialog(BuddyEarningsFragment.this.requireActivity());
        }
    }


}
