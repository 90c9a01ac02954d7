/*
 * Runs the launch flow. It first asks for privacy consent, unless consent was given before or the
 * device is an OPPO on API 22 or lower. It then checks the server for an app update and finally
 * routes to the home, staff or login screen. Consent and the update check are chained: agreeing
 * calls checkUpdate, which either shows the update dialog or waits 1.5 seconds and navigates. The
 * agreement and policy URLs load asynchronously into fields that the dialog's links read, and the
 * delay's Disposable is kept so onDestroy can cancel it.
 */
package com.galbevo.xflm.ui.start;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbase.entity.TipMsgBean;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.UpdateInfoBean;
import com.galbevo.xflm.ui.login.LoginActivity;
import com.galbevo.xflm.ui.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import app.common.support.StaticResourceHolder;
import app.common.support.StaticResourceLoader;
import app.base.BaseActivity;
import app.net.RequestBodyUtil;
import app.net.ResponseObserver;
import app.share.popup.TipDialog;
import app.util.misc.DateUtils;
import app.util.misc.DelayUtils;
import app.util.misc.SpUtils;
import app.core.main.SdkInit;
import app.net.NetWork;
import app.popup.UpdatePopup;
import app.init.push.PushInit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import io.reactivex.schedulers.Schedulers;
import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;

public class SplashActivity extends BaseActivity {

    public UpdatePopup updateDialog;
    public TipDialog privacyDialog;
    public Disposable disposable;
    /**
     * Both URLs stay null until the callback in fetchPrivacyUrls fills them, and the dialog links
     * retry the fetch while they are empty.
     */
    public String userAgreementUrl;
    public String privacyPolicyUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558491);
        MobclickAgent.onEvent(this, "HomeIconClick", "启动页");
        ButterKnife.bind(this);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true, 0.2f).init();
        init();
    }

    @Override
    public void onDestroy() {
        // Cancels a pending navigation delay so it cannot start another screen after this activity
        // is gone.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    public final void init() {
        updateDialog = new UpdatePopup(this);
        // Either condition skips the consent dialog and goes straight to the update check.
        if (SpUtils.getBoolean("PRIVACY_AGREE", false) || isOppoLegacyDevice()) {
            checkUpdate();
            return;
        }
        // Starts loading the link targets before the dialog appears, so they can be ready when a
        // link is tapped.
        fetchPrivacyUrls();
        showPrivacyDialog();
    }

    public final void checkUpdate() {
        initSdks();
        // The request times out after 8 seconds. A timeout or any other error lands in onError,
        // which proceeds to navigation.
        NetWork.getApi().checkVersion(RequestBodyUtil.commonParams()).timeout(8, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLife()).subscribe(new ResponseObserver<ResponseInfo<UpdateInfoBean>>() {
            @Override
            public void onNext(ResponseInfo<UpdateInfoBean> info) {
                if (info.getCode() == 0) {
                    UpdateInfoBean data = info.getData();
                    int updateStatus = data.getUpdateStatus();
                    // Status 2 shows the dialog on every launch, status 1 shows it at most once
                    // per day per version, and any other status skips it.
                    if (updateStatus == 2) {
                        showUpdateDialog(data);
                    } else if (updateStatus == 1) {
                        int version = data.getVersion();
                        int intVersion = SpUtils.getInt("UPDATE_VERSION", 0);
                        String today = DateUtils.formatDate(new Date(), "yyyyMMdd");
                        // Example: server version 7 with stored version 6 records 7 and today,
                        // then shows the dialog. A later launch on the same day finds 7 and today
                        // stored and skips. A launch on another day shows it again.
                        if (version == intVersion) {
                            String updateDate = SpUtils.getString("UPDATE_TIME");
                            if (!updateDate.equals(today)) {
                                SpUtils.putInt("UPDATE_VERSION", version);
                                SpUtils.putString("UPDATE_TIME", today);
                                showUpdateDialog(data);
                            } else {
                                skipUpdateAndNavigate();
                            }
                        } else {
                            SpUtils.putInt("UPDATE_VERSION", version);
                            SpUtils.putString("UPDATE_TIME", today);
                            showUpdateDialog(data);
                        }
                    } else {
                        skipUpdateAndNavigate();
                    }
                } else {
                    skipUpdateAndNavigate();
                }
            }

            @Override
            public void onError(Throwable t) {
                skipUpdateAndNavigate();
            }
        });
    }

    public final void showPrivacyDialog() {
        privacyDialog = new TipDialog(getContext());
        TipMsgBean bean = new TipMsgBean();
        bean.setTipTitle("隐私政策");
        bean.setBackPressEnable(false);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("感谢下载和使用云汇通达APP！我们非常重视您的个人信息和隐私保护。为了更好的保障您的权益，请您认真阅读《服务协议》和《隐私政策》的全部内容。同意并接受全部条款后开始使用我们的产品和服务。");
        // The first pair of 《 and 》 marks the agreement link. setSpan's end is exclusive, so end +
        // 1 takes in the closing bracket: brackets at indices 10 and 15 give a span over 10 to 15.
        int start = builder.toString().indexOf("《");
        int end = builder.toString().indexOf("》");
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (TextUtils.isEmpty(userAgreementUrl)) {
                    fetchPrivacyUrls();
                    return;
                }
                ARouter.getInstance().build("/hclm/commonWeb").withString("path", userAgreementUrl).withString("title", "云汇通达协议").navigation();
            }
        };
        builder.setSpan(span, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(2131099827)), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second pair is searched after the first closing bracket, so it finds the policy
        // title rather than the agreement title again.
        int start2 = builder.toString().indexOf("《", end + 1);
        int end2 = builder.toString().indexOf("》", end + 1);
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (TextUtils.isEmpty(privacyPolicyUrl)) {
                    fetchPrivacyUrls();
                    return;
                }
                ARouter.getInstance().build("/hclm/commonWeb").withString("path", privacyPolicyUrl).withString("title", "隐私政策").navigation();
            }
        };
        builder.setSpan(span2, start2, end2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(2131099827)), start2, end2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bean.setTipSure("同意");
        bean.setTipCancel("不同意");
        privacyDialog.setTipMsgBean(bean);
        privacyDialog.getContentTextView().setText(builder);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        privacyDialog.getContentTextView().setMovementMethod(LinkMovementMethod.getInstance());
        privacyDialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.ll_cancel) {
                    // Declining closes the splash screen without going on to the update check or
                    // navigation.
                    finish();
                    privacyDialog.dismiss();
                } else if (id == R.id.ll_sure) {
                    // Consent is stored first so that later launches skip the dialog, and the SDK
                    // starts before the update check.
                    SpUtils.putBoolean("PRIVACY_AGREE", true);
                    SdkInit.Companion sdkInit = SdkInit.Companion;
                    sdkInit.start();
                    sdkInit.enable();
                    privacyDialog.dismiss();
                    checkUpdate();
                }
            }
        });
        privacyDialog.showPopupWindow();
    }

    public final void initSdks() {
        PushInit.initPushInBackground(this);
    }

    public final boolean isOppoLegacyDevice() {
        // Lower-cased so the comparison matches whatever case the manufacturer string uses.
        String brand = android.os.Build.MANUFACTURER.toLowerCase();
        Logger.d("=== 手机 类型 %s", brand);
        return brand.equals("oppo") && android.os.Build.VERSION.SDK_INT <= 22;
    }

    public void navigateByUseType() {
        // A missing USETYPE counts as 1, the main screen. A value of 2 opens the staff route, and
        // any other value goes to login.
        int useType = SpUtils.getInt("USETYPE", 1);
        if (useType == 1) {
            Intent intent = new Intent(this, MainActivity.class);
            // Forwards a non-empty body extra from the launching intent to MainActivity.
            String body = getIntent().getStringExtra("body");
            if (!TextUtils.isEmpty(body)) {
                intent.putExtra("body", body);
            }
            startActivity(intent);
        } else {
            if (useType == 2) {
                ARouter.getInstance().build("/helper/staffMain").navigation();
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
        finish();
    }

    public final void fetchPrivacyUrls() {
        StaticResourceLoader.loadStaticResources(new StaticResourceLoader.StaticResourceCallback() {
            @Override
            public void onResourcesLoaded(StaticResourceHolder holder) {
                // Each URL is set only when its entry is present, so a missing entry keeps the
                // earlier value.
                if (holder.getLoginProtocol() != null) {
                    userAgreementUrl = holder.getLoginProtocol().getSvalue();
                }
                if (holder.getPrivacyProtocol() != null) {
                    privacyPolicyUrl = holder.getPrivacyProtocol().getSvalue();
                }
            }
        });
    }

    public final void showUpdateDialog(final UpdateInfoBean updateInfo) {
        updateDialog.bindUpdateInfo(updateInfo);
        updateDialog.setClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.ivClose) {
                    updateDialog.dismiss();
                    // Closing the dialog continues the normal routing instead of leaving the user
                    // on the splash screen.
                    goHomeOrLogin();
                } else if (id == R.id.tvUpdate) {
                    String url = updateInfo.getDownloadUrl();
                    openUrl(url);
                }
            }
        });
        updateDialog.showPopupWindow();
    }

    /**
     * Hands the download URL to whichever app handles ACTION_VIEW, then closes the splash screen.
     */
    public final void openUrl(String url) {
        Uri webUri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webUri);
        startActivity(intent);
        finish();
    }

    public final void goHomeOrLogin() {
        // Logged-in users are routed by use type, and everyone else goes to login.
        if (SpUtils.isLogin()) {
            navigateByUseType();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }

    public final void skipUpdateAndNavigate() {
        // The delay's subscription is stored in disposable, which is the handle onDestroy
        // disposes.
        DelayUtils.delay(1500, new DelayUtils.Callback() {
            @Override
            public void doNext(long number) {
                goHomeOrLogin();
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }
        });
    }

}
