/*
 * Lets the user draw a signature and upload it, finishing the screen when the server accepts it.
 * The clear and commit controls share one click handler that branches on view id. Commit refuses
 * to upload until the drawing view reports it has been touched, and the tip text is hidden on the
 * first touch through a listener set in init.
 */
package com.galbevo.xflm.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.xflm.R;
import com.galbevo.xflm.widget.HandWriteView;

import app.common.support.ImageUploadHelper;
import app.base.BaseActivity;
import app.net.ResponseMapper;
import app.net.ResponseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HandWriteActivity extends BaseActivity {

    @BindView(R.id.hand_write_view)
    public HandWriteView handWriteview;
    @BindView(R.id.tv_tip)
    public TextView tvTip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xflm_activity_hand_write);
        ButterKnife.bind(this);
        setImmersionBarColor(R.color.common_white_bg, true);
        initNavigationBar(true, "签名");

        init();
    }

    @OnClick({R.id.tv_clear, R.id.tv_commit})
    public void onViewClicked(View view) {
        // Both bound controls arrive here, so the view id decides the action.
        switch (view.getId()) {
            case R.id.tv_commit:
                submitSignature();
                break;
            case R.id.tv_clear:
                handWriteview.clear();
                break;
            default:
                break;
        }
    }

    public final void submitSignature() {
        // Nothing is uploaded until the drawing view reports a touch; an untouched pad only shows
        // a toast.
        if (!handWriteview.getTouched()) {
            showLongToast("未签名");
            return;
        }
        showLoading();
        // Uploads the drawing view's cached bitmap with the name "buddySignature"; failures just
        // hide the loader and keep the screen open.
        ImageUploadHelper.uploadHandWrite(handWriteview.getCachebBitmap(), "buddySignature", 2097152L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLife())
                .map(new ResponseMapper<>())
                .subscribe(new ResponseObserver<ResponseInfo>(){
                    @Override
                    public void onNext(ResponseInfo data) {
                        hideLoading();
                        if (data.getCode() == 0){
                            // The success text goes through showLoading rather than a toast, then
                            // the screen closes right away.
                            showLoading("签名成功");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideLoading();
                    }
                });
    }

    public final void init(){
        handWriteview.setTouch(new HandWriteView.TouchListener() {
            @Override
            public void onTouchedChanged(boolean isTouched) {
                // Only a true touch state hides the tip; nothing here shows it again after
                // clearing.
                if (isTouched)
                    tvTip.setVisibility(View.GONE);
            }
        });
    }
}
