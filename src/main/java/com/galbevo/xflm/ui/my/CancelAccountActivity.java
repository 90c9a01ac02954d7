/*
 * Runs the account-cancellation screen: the user must tick an agreement box before the submit
 * button is enabled, then confirm in a tip dialog, and only then is the cancel request sent.
 * onCreate sets the layout and calls init, which fills the explanation text and ties the box to
 * the button's enabled state and alpha. A successful response shows the success panel, redraws the
 * navigation bar and logs out. From then on back presses are ignored, and the remaining buttons
 * either finish every tracked activity or open the main screen. Views are found through a lazily
 * built id-to-view cache.
 */
package com.galbevo.xflm.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;

import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbase.entity.TipMsgBean;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.commonbusiness.entity.StaticResources;
import com.galbevo.xflm.R;
import com.galbevo.xflm.ui.main.MainActivity;

import app.base.BaseActivity;
import app.base.Presenter;
import app.common.support.StaticResourceHolder;
import app.common.support.StaticResourceLoader;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.net.NetWork;
import app.share.popup.TipDialog;
import app.util.misc.RetrofitHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;
import java.util.Iterator;

import org.jetbrains.anko.internals.AnkoInternals;

public final class CancelAccountActivity extends BaseActivity<Presenter> {

    /**
     * Map from view id to the view found for it, created on first use and filled only by
     * getCachedView.
     */
    public HashMap viewCache;
    /**
     * Cancellation explanation from the static resources; init shows its HTML value only when this
     * is non-null.
     */
    public StaticResources.StaticCommonBean staticCommon;
    /**
     * The dialog is built on the first getTipPopup call and then reused, so each showCancelTip
     * call replaces the message and listener set before.
     */
    public final Lazy tipPopupLazy = LazyKt.lazy(new Function0<TipDialog>() {
        @Override
        public final TipDialog invoke() {
            return new TipDialog(CancelAccountActivity.this);
        }
    });

    /**
     * Sends the cancel request on the io scheduler and handles the reply on the main thread.
     * Loading is hidden on both success and error; a non-success result leaves the screen as it
     * was, so the user can submit again.
     */
    public final void requestCancel() {
        showLoading();
        NetWork.getApi()
                .cancelBuddyInfo(RequestBodyUtil.commonParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLife())
                .map(new ResponseMapper<>())
                .subscribe(new ResponseObserver<ResponseInfo<Object>>() {
                    @Override
                    public void onNext(ResponseInfo<Object> response) {
                        Intrinsics.checkNotNullParameter(response, "");
                        CancelAccountActivity.this.hideLoading();
                        // Only a success result reveals the success panel and redraws the bar
                        // without its back control before logging out; onBackPressed reads this
                        // panel's visibility to block leaving.
                        if (response.isSuccessResult()) {
                            LinearLayout llSuccessView = (LinearLayout)CancelAccountActivity.this.getCachedView(R.id.llSuccessView);
                            Intrinsics.checkNotNullExpressionValue(llSuccessView, "llSuccessView");
                            llSuccessView.setVisibility(View.VISIBLE);
                            CancelAccountActivity.this.initNavigationBar(false, "");
                            StaticResourceHolder.Companion.requireInstance();
                            RetrofitHolder.logout();
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        Intrinsics.checkNotNullParameter(t, "");
                        CancelAccountActivity.this.hideLoading();
                    }
                });
    }

    /**
     * Source 0 finishes every activity held in the application's callbacks collection; any other
     * value, 1 or 2 from onClick, opens MainActivity instead.
     */
    public final void exitOrGoHome(int source) {
        if (source == 0) {
            Iterator iterator = BaseApplication.callbacks.iterator();

            while (iterator.hasNext()) {
                FragmentActivity it = (FragmentActivity) iterator.next();
                it.finish();
            }
        } else {
            startActivity(AnkoInternals.createIntent(this, MainActivity.class, new Pair[0]));
        }

    }

    /**
     * The confirm dialog has back disabled, so the user must pick a button; only the sure button
     * sends requestCancel, and it dismisses the dialog first.
     */
    public final void showCancelTip() {
        TipMsgBean tipMsgBean = new TipMsgBean();
        tipMsgBean.setTipTitle("");
        tipMsgBean.setTipCancel("");
        tipMsgBean.setTipSure("");
        tipMsgBean.setTipContent("注销成功，您在平台的所有权益将一并失效");
        tipMsgBean.setBackPressEnable(false);
        tipMsgBean.setNeedCancel(true);
        this.getTipPopup().setTipMsgBean(tipMsgBean);
        this.getTipPopup().setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intrinsics.checkNotNullExpressionValue(it, "");
                switch(it.getId()) {
                    case R.id.ll_cancel:
                        CancelAccountActivity.this.getTipPopup().dismiss();
                        break;
                    case R.id.ll_sure:
                        CancelAccountActivity.this.getTipPopup().dismiss();
                        CancelAccountActivity.this.requestCancel();
                }

            }
        });
        this.getTipPopup().showPopupWindow();
    }

    public final void init() {
        StaticResourceLoader.loadStaticResources(new StaticResourceLoader.StaticResourceCallback() {
            @Override
            public final void onResourcesLoaded(StaticResourceHolder staticResource) {
                CancelAccountActivity.this.staticCommon = staticResource.getCancelExplain();
            }
        });
        // staticCommon is read right after the load call, so the text is set only if it is already
        // non-null here; otherwise the view keeps its layout text.
        StaticResources.StaticCommonBean common = this.staticCommon;
        if (common != null) {
            StaticResources.StaticCommonBean it = common;
            TextView tvCancelTip = (TextView)this.getCachedView(R.id.tvCancelTip);
            Intrinsics.checkNotNullExpressionValue(tvCancelTip, "");
            // 63 equals HtmlCompat.FROM_HTML_MODE_COMPACT.
            tvCancelTip.setText(HtmlCompat.fromHtml(it.getSvalue(), 63));
        }

        int agreeId = R.id.cvAgreeCancel;
        CheckBox agreeBox = (CheckBox)this.getCachedView(agreeId);
        Intrinsics.checkNotNullExpressionValue(agreeBox, "cvAgreeCancel");
        // The screen starts unticked with the submit button dimmed to 0.6; the button's enabled
        // state is then copied from the box, which is false at this point.
        agreeBox.setChecked(false);
        int submitId = R.id.tvSubmit;
        HcTextView submitView = (HcTextView)this.getCachedView(submitId);
        Intrinsics.checkNotNullExpressionValue(submitView, "tvSubmit");
        submitView.setAlpha(0.6F);
        HcTextView submitButton = (HcTextView)this.getCachedView(submitId);
        Intrinsics.checkNotNullExpressionValue(submitButton, "tvSubmit");
        CheckBox agreeCheck = (CheckBox)this.getCachedView(agreeId);
        Intrinsics.checkNotNullExpressionValue(agreeCheck, "cvAgreeCancel");
        submitButton.setEnabled(agreeCheck.isChecked());
        ((CheckBox)this.getCachedView(agreeId)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                HcTextView submit = (HcTextView)CancelAccountActivity.this.getCachedView(R.id.tvSubmit);
                Intrinsics.checkNotNullExpressionValue(submit, "tvSubmit");
                submit.setEnabled(isChecked);
                if (isChecked) {
                    submit = (HcTextView)CancelAccountActivity.this.getCachedView(R.id.tvSubmit);
                    Intrinsics.checkNotNullExpressionValue(submit, "tvSubmit");
                    submit.setAlpha(1.0F);
                } else {
                    submit = (HcTextView)CancelAccountActivity.this.getCachedView(R.id.tvSubmit);
                    Intrinsics.checkNotNullExpressionValue(submit, "tvSubmit");
                    submit.setAlpha(0.6F);
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        LinearLayout llSuccessView = (LinearLayout)this.getCachedView(R.id.llSuccessView);
        Intrinsics.checkNotNullExpressionValue(llSuccessView, "llSuccessView");
        // 0 is View.VISIBLE, so back is ignored once cancellation has succeeded and the user can
        // leave only through tipBack, ivHelp or tipShare.
        if (llSuccessView.getVisibility() != 0) {
            super.onBackPressed();
        }

    }

    /**
     * A null view yields a null id that matches no branch, so nothing happens. Submit opens the
     * confirm dialog; tipBack maps to source 0, while ivHelp and tipShare map to 1 and 2, both of
     * which open the main screen.
     */
    public final void onClick(View view) {
        Integer viewId;
        if (view != null) {
            viewId = view.getId();
        } else {
            viewId = null;
        }

        if (viewId == null || viewId != R.id.tvSubmit) {
            if (viewId == null || viewId != R.id.tipShare) {
                if (viewId == null || viewId != R.id.ivHelp) {
                    if (viewId != null && viewId == R.id.tipBack) {
                        this.exitOrGoHome(0);
                    }
                } else {
                    this.exitOrGoHome(1);
                }
            } else {
                this.exitOrGoHome(2);
            }
        } else {
            this.showCancelTip();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_cancel_account);
        this.setImmersionBarColor(R.color.colorRedFive, true);
        this.initNavigationBar(true, "");
        this.init();
    }

    /**
     * Checks the cache first and calls findViewById on a miss, storing the result; a null result
     * is stored as null, so a later call searches again instead of keeping the miss.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Forces the lazy holder, creating the TipDialog with this activity on first use.
     */
    public final TipDialog getTipPopup() {
        return (TipDialog) this.tipPopupLazy.getValue();
    }
}
