/*
 * Lets a user replace the settlement bank card by uploading a card photo, getting an SMS code and
 * submitting the card number with that code. init reads the login name and buddy number from
 * SpUtils and wires the upload view, whose callback stores the image location and fills the card
 * number from the upload result. requestVerifyCode starts a 60-step countdown on the code button.
 * submitBankCard validates the form, then posts a BuddyAccountEvent and finishes on success. Buddy
 * details come in as a sticky EventBus event, so the activity registers in onCreate and
 * unregisters in onDestroy.
 */
package com.galbevo.xflm.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbevo.commonbase.entity.BuddydetailBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.UploadImgBackBean;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.CodeRebackBean;
import com.galbevo.xflm.widget.UploadPhotoView.UpLoadPhotoView;

import app.base.BaseActivity;
import app.base.Presenter;
import app.event.BuddyAccountEvent;
import com.orhanobut.logger.Logger;
import app.net.NetWork;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.upload.photo.PhotoPickListener;
import app.upload.photo.PhotoUploadPresenter;
import app.lib.common.util.IntervalTimer;
import app.util.misc.SpUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class ChangeBankCardActivity extends BaseActivity<Presenter> {

    /**
     * Read from the launching intent in init, default 0, and sent back unchanged with the submit
     * request.
     */
    public int sourceType;
    /**
     * Countdown handle set in onSubscribe; doNext disposes it when the tick number reaches 60.
     */
    public Disposable countdownDisposable;
    public String loginName = "";
    public String buddyNo = "";
    public HashMap viewCache;
    /**
     * Location of the uploaded card photo; empty until an upload succeeds and reset to empty on
     * failure, either of which makes validateInput reject the form.
     */
    public String bankCardUrl = "";
    /**
     * Latest detail from the sticky event; null until that event is delivered, and showBuddyInfo
     * does nothing while it is null.
     */
    public BuddydetailBean buddyDetail;

    /**
     * Asks for an SMS code of type 6 for the stored login name and buddy number. On success the
     * code button is made unclickable and the countdown starts, which blocks another request until
     * it ends; on error only loading is hidden.
     */
    public final void requestVerifyCode() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginName", this.loginName);
        params.put("codeType", 6);
        params.put("buddyNo", this.buddyNo);
        this.showLoading();
        NetWork.getUserApi()
                .getMobileCode(RequestBodyUtil.mapToRawBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLife())
                .map(new ResponseMapper<>())
                .subscribe(new ResponseObserver<ResponseInfo<CodeRebackBean>>() {
                    @Override
                    public void onNext(ResponseInfo<CodeRebackBean> responseInfo) {
                        Intrinsics.checkNotNullParameter(responseInfo, "responseInfo");
                        ChangeBankCardActivity.this.hideLoading();
                        if (responseInfo.isSuccessResult()) {
                            TextView codeView = (TextView)ChangeBankCardActivity.this.getCachedView(R.id.tvCode);
                            Intrinsics.checkNotNullExpressionValue(codeView, "tvCode");
                            codeView.setClickable(false);
                            ChangeBankCardActivity.this.startCountdown();
                            ChangeBankCardActivity.this.showLongToast("短信发送成功");
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        Intrinsics.checkNotNullParameter(t, "");
                        ChangeBankCardActivity.this.hideLoading();
                    }
                });
    }

    /**
     * Does nothing unless validateInput passes. The request carries the typed code, the source
     * type under an empty key, the card number and the image location; on success a
     * BuddyAccountEvent with 0 is posted before the activity closes.
     */
    public final void submitBankCard() {
        if (this.validateInput()) {
            HashMap<String, Object> params = new HashMap<>();
            EditText input = (EditText)this.getCachedView(R.id.etCode);
            Intrinsics.checkNotNullExpressionValue(input, "etCode");
            params.put("verifyCode", input.getText().toString());
            params.put("", this.sourceType);
            input = (EditText)this.getCachedView(R.id.etBankNum);
            Intrinsics.checkNotNullExpressionValue(input, "etBankNum");
            params.put("settleAccountNo", input.getText().toString());
            params.put("settleBankCardUrl", this.bankCardUrl);
            this.showLoading();
            NetWork.getApi()
                    .updateSettleBankNo(RequestBodyUtil.mapToRawBody(params))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.bindToLife())
                    .map(new ResponseMapper<>())
                    .subscribe(new ResponseObserver<ResponseInfo<Object>>() {
                        @Override
                        public void onNext(ResponseInfo<Object> response) {
                            Intrinsics.checkNotNullParameter(response, "");
                            ChangeBankCardActivity.this.hideLoading();
                            if (response.isSuccessResult()) {
                                EventBus.getDefault().post(new BuddyAccountEvent(0));
                                ChangeBankCardActivity.this.showLongToast("变更银行卡成功");
                                ChangeBankCardActivity.this.finish();
                            }

                        }

                        @Override
                        public void onError(Throwable t) {
                            Intrinsics.checkNotNullParameter(t, "");
                            ChangeBankCardActivity.this.hideLoading();
                        }
                    });
        }
    }

    /**
     * Ticks every 1000 ms, and the button shows 60 minus the tick number, so tick 5 shows "55)"
     * and tick 60 shows "0)" before that text is cleared below.
     */
    public final void startCountdown() {
        IntervalTimer.start(1000L, new IntervalTimer.Callback() {
            @Override
            public void doNext(long number) {
                Logger.d("=== number %s", new Object[]{number});
                TextView codeView;
                if (ChangeBankCardActivity.this.getCachedView(R.id.tvCode) != null) {
                    codeView = (TextView)ChangeBankCardActivity.this.getCachedView(R.id.tvCode);
                    Intrinsics.checkNotNullExpressionValue(codeView, "tvCode");
                    codeView.setText("" + (60L - number) + ')');
                }

                // Also needs the handle from onSubscribe. When both conditions hold, the text is
                // cleared, the timer stopped and the button made clickable again for a new
                // request.
                if (number == 60L && ChangeBankCardActivity.this.countdownDisposable != null) {
                    codeView = (TextView)ChangeBankCardActivity.this.getCachedView(R.id.tvCode);
                    Intrinsics.checkNotNullExpressionValue(codeView, "tvCode");
                    codeView.setText("");
                    Disposable disposable = ChangeBankCardActivity.this.countdownDisposable;
                    if (disposable != null) {
                        disposable.dispose();
                    }

                    codeView = (TextView)ChangeBankCardActivity.this.getCachedView(R.id.tvCode);
                    Intrinsics.checkNotNullExpressionValue(codeView, "tvCode");
                    codeView.setClickable(true);
                }

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                Intrinsics.checkNotNullParameter(disposable, "disposable");
                ChangeBankCardActivity.this.countdownDisposable = disposable;
            }
        });
    }

    /**
     * Copies the buddy name and login name into their views; both init and the event handler call
     * it, so the one that runs after both the data and the views exist fills them.
     */
    public final void showBuddyInfo() {
        BuddydetailBean detail = this.buddyDetail;
        if (detail != null) {
            BuddydetailBean it = detail;
            String buddyName = it.getBuddyName();
            String buddyLogin = it.getLoginName();
            TextView nameView = (TextView)this.getCachedView(R.id.tvName);
            nameView.setText(buddyName);
            TextView phoneView = (TextView)this.getCachedView(R.id.tvPhone);
            phoneView.setText(buddyLogin);
        }

    }

    /**
     * Checks the image, then the code, then the card number, and stops at the first empty one with
     * its own toast, so each attempt shows one message.
     */
    public final boolean validateInput() {
        if (TextUtils.isEmpty(this.bankCardUrl)) {
            this.showLongToast("请上传银行卡图片");
            return false;
        } else {
            EditText input = (EditText)this.getCachedView(R.id.etCode);
            Intrinsics.checkNotNullExpressionValue(input, "etCode");
            if (TextUtils.isEmpty(input.getText().toString())) {
                this.showLongToast("");
                return false;
            } else {
                input = (EditText)this.getCachedView(R.id.etBankNum);
                Intrinsics.checkNotNullExpressionValue(input, "etBankNum");
                if (TextUtils.isEmpty(input.getText().toString())) {
                    this.showLongToast("请输入银行卡号");
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    public final void init() {
        // The SpUtils values are checked non-null, so a missing entry throws here instead of
        // sending null fields later.
        this.sourceType = this.getIntent().getIntExtra("", 0);
        String value = SpUtils.getString("LOGIN_NAME");
        Intrinsics.checkNotNullExpressionValue(value, "SpUtils.getStrin\u2026ils.LocalUser.LOGIN_NAME)");
        this.loginName = value;
        value = SpUtils.getString("BUDDY_NO");
        Intrinsics.checkNotNullExpressionValue(value, "SpUtils.getStrin\u2026Utils.LocalUser.BUDDY_NO)");
        this.buddyNo = value;
        this.showBuddyInfo();
        UpLoadPhotoView photoView = (UpLoadPhotoView)this.getCachedView(R.id.settleFrontBankCardView);
        Intrinsics.checkNotNullExpressionValue(photoView, "settleFrontBankCardView");
        // Success stores the image location and writes the number returned by the upload into the
        // card input, which the user can still edit; failure clears the location.
        photoView.getController().setCallback(new PhotoUploadPresenter.UploadCallback() {
            @Override
            public void onUploadSucceeded(UploadImgBackBean upImageBean) {
                ChangeBankCardActivity activity = ChangeBankCardActivity.this;
                // Throws when the result has no location, so bankCardUrl is never set to null
                // here.
                Intrinsics.checkNotNull(upImageBean != null ? upImageBean.getUploadLocation() : null);
                activity.bankCardUrl = upImageBean != null ? upImageBean.getUploadLocation() : null;
                EditText bankNumInput = (EditText)ChangeBankCardActivity.this.getCachedView(R.id.etBankNum);
                bankNumInput.setText(upImageBean != null ? upImageBean.getNumber() : null);
            }

            @Override
            public void onUploadFailed() {
                ChangeBankCardActivity.this.bankCardUrl = "";
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 100 with data, passing the "photo" extra to the upload view's
        // listener, and skips when the view or listener is absent.
        if (data != null && requestCode == 100) {
            UpLoadPhotoView photoView = (UpLoadPhotoView)this.getCachedView(R.id.settleFrontBankCardView);
            if ((photoView != null ? photoView.getResultListener() : null) != null) {
                photoView = (UpLoadPhotoView)this.getCachedView(R.id.settleFrontBankCardView);
                if (photoView != null) {
                    PhotoPickListener resultListener = photoView.getResultListener();
                    if (resultListener != null) {
                        resultListener.onPathPicked(data.getStringExtra("photo"));
                    }
                }
            }
        }

    }

    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // tvCode requests an SMS code; the other case sends the form through submitBankCard.
        switch(view.getId()) {
            case R.id.tvCode:
                this.requestVerifyCode();
                break;
            // submit button
            case 2131361957:
                this.submitBankCard();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before setContentView means a sticky BuddydetailBean can arrive while the
        // views are not yet found; onMessageEvent then only stores it, and init shows it.
        EventBus.getDefault().register(this);
        this.setContentView(R.layout.activity_change_bank_card);
        this.setImmersionBarColor(R.color.colorRedFive, true);
        this.initNavigationBar(true, "");
        this.init();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreate, so the bus no longer delivers to this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN,
            sticky = true
    )
    public final void onMessageEvent(BuddydetailBean bean) {
        Intrinsics.checkNotNullParameter(bean, "bean");
        this.buddyDetail = bean;
        // Skips display while tvName is not found, as during registration in onCreate; the stored
        // bean is shown later by init.
        if ((TextView)this.getCachedView(R.id.tvName) != null) {
            this.showBuddyInfo();
        }

    }

    /**
     * Checks the cache first and calls findViewById on a miss; a null result is stored, but since
     * get then returns null, the next call searches again.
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
}
