/*
 * Shows and edits the user's personal data: avatar, name, login phone, own invite number and
 * referrer. The content arrives as a sticky BuddydetailBean event on the main thread once onCreate
 * registers with EventBus; onDestroy unregisters. Clicks open the image picker popup or the QR
 * code screen, copy the invite number, or dial the referrer. The picker popup reports through
 * handleActivityResult, which sends a camera bitmap or a gallery file to one of two upload
 * methods. On success, the returned image location is loaded into ivHead.
 */
package com.galbevo.xflm.ui.my;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbevo.commonbase.entity.BuddydetailBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbase.widget.HcListItemView;
import com.galbevo.commonbusiness.entity.UploadImgBackBean;
import com.umeng.analytics.MobclickAgent;

import app.config.image.PickerImageLoader;
import app.net.ResponseMapper;
import app.base.BaseActivity;
import app.util.misc.CommonUtils;
import app.util.misc.FileUtils;
import app.util.misc.ImageLoader2;
import app.util.misc.SpUtils;
import app.common.support.ImageUploadHelper;
import app.popup.DimmedPopup;
import app.popup.ImagePickPopup;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lzy.imagepicker.ImagePicker;
import io.reactivex.schedulers.Schedulers;
import com.orhanobut.logger.Logger;

public class PersonalDataActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(2131362484)
    public ImageView ivHead;
    @BindView(2131363821)
    public TextView tvRecommendCode;
    @BindView(2131363822)
    public TextView tvRecommendPhone;
    @BindView(2131362315)
    public HcListItemView hcName;
    @BindView(2131362316)
    public HcListItemView hcPhone;
    @BindView(2131362318)
    public HcListItemView hcRecommend;
    @BindView(2131362645)
    public View llTuiJianInfo;

    /**
     * Created in init, which onCreate calls, so onViewClicked can show it.
     */
    public ImagePickPopup pictureSelectorHelper;
    public ClipboardManager clipboardManager;
    public BuddydetailBean buddyDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558472);
        ButterKnife.bind(this);
        // Registration comes after ButterKnife.bind because a sticky event already posted can be
        // delivered right away, and its handler writes into the bound views.
        EventBus.getDefault().register(this);
        setImmersionBarColor(2131100178, true);
        initNavigationBar(true, "个人资料");
        MobclickAgent.onEvent(this, "HomeIconClick", "个人资料");
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so the last posted BuddydetailBean arrives even if it was posted before this screen
     * opened. It also becomes the buddyDetail that copying and dialing read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BuddydetailBean detailBean) {
        buddyDetail = detailBean;
        String headImg = detailBean.getAvatarImgUrl();
        // An empty avatar URL sets the default drawable directly instead of calling the loader.
        if (!TextUtils.isEmpty(headImg)) {
            ImageLoader2.loadImage(headImg, ivHead, 2131230916);
        } else {
            ivHead.setImageResource(2131230916);
        }
        String name = detailBean.getBuddyName();
        if (!TextUtils.isEmpty(name)) {
            hcName.setRightText(name);
        } else {
            hcName.setRightText("");
        }
        // The phone number comes from local preferences under LOGIN_NAME, not from the event.
        String phone = SpUtils.getString("LOGIN_NAME");
        hcPhone.setRightText(phone);
        tvRecommendCode.setText(detailBean.getBuddyNo());
        hcRecommend.setRightText(detailBean.getParentBuddyName());
        tvRecommendPhone.setText(detailBean.getParentBuddyMobile());
        // The referrer block is shown only when both name and mobile are non-empty; if either is
        // missing, it is hidden.
        if (!TextUtils.isEmpty(detailBean.getParentBuddyName()) && !TextUtils.isEmpty(detailBean.getParentBuddyMobile())) {
            llTuiJianInfo.setVisibility(View.VISIBLE);
        } else {
            llTuiJianInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Only the four listed view ids reach this handler; each maps to one case below.
     */
    @OnClick({2131363036, 2131362317, 2131363022, 2131362656})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131363036:
                pictureSelectorHelper.showPopupWindow();
                break;
            case 2131362317:
                startActivity(new Intent(this, MyQrCodeActivity.class));
                break;
            case 2131363022:
                copyBuddyNo();
                break;
            case 2131362656:
                // Dialing does nothing until the first detail event has arrived.
                if (buddyDetail != null) {
                    CommonUtils.dialPhone(buddyDetail.getParentBuddyMobile(), PersonalDataActivity.this);
                }
                break;
        }
    }

    /**
     * 复制邀请码
     */
    public final void copyBuddyNo() {
        // With no detail received yet there is nothing to copy, so only the failure toast shows.
        if (buddyDetail != null) {
            //创建ClipData对象
            ClipData clipData = ClipData.newPlainText("text", buddyDetail.getBuddyNo());
            //添加ClipData对象到剪切板中
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(getApplicationContext(), "复制成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "复制失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Request code 100 carries a camera bitmap in the "data" extra, and 101 carries a content Uri
     * that is converted to a file path. Other codes and results that are not OK do nothing.
     */
    private void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                Bundle extras = data.getExtras();
                // Missing extras give a null bitmap, which is still passed on to
                // uploadAvatarBitmap.
                Bitmap bitmap = extras != null ? (Bitmap) extras.get("data") : null;
                uploadAvatarBitmap(bitmap);
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            String path = FileUtils.uriToPath(this, data.getData());
            uploadAvatarPath(path);
        }
    }

    /**
     * 上传头像
     *
     * @param bitmap 图片
     */
    public final void uploadAvatarBitmap(Bitmap bitmap) {
        showLoading();
        // Passes 100 * 1024, which is 102400, with the form field name. The result is mapped by
        // ResponseMapper, delivered on the main thread and bound to the activity lifecycle.
        ImageUploadHelper.uploadBitmap(bitmap, "buddyAvatarImg", 100 * 1024).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLife()).map(new ResponseMapper<>()).subscribe(new Observer<ResponseInfo<UploadImgBackBean>>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseInfo<UploadImgBackBean> responseInfo) {
                hideLoading();
                // Code 0 is taken as success. Any other code only hides the loading state and
                // keeps the current avatar.
                if (responseInfo.getCode() == 0) {
                    String headImg = responseInfo.getData().getUploadLocation();
                    Logger.d("=== 上传图片成功 %s", responseInfo.getData().getUploadLocation());
                    ImageLoader2.loadImage(headImg, ivHead, 2131230916);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors only hide the loading state; no message is shown.
                hideLoading();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 上传头像
     *
     * @param path 图片路径
     */
    public final void uploadAvatarPath(String path) {
        showLoading();
        // Same flow as uploadAvatarBitmap, except that the helper reads the image from a file
        // path.
        ImageUploadHelper.uploadFile(path, "buddyAvatarImg", 100 * 1024).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLife()).map(new ResponseMapper<>()).subscribe(new Observer<ResponseInfo<UploadImgBackBean>>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseInfo<UploadImgBackBean> responseInfo) {
                hideLoading();
                if (responseInfo.getCode() == 0) {
                    String headImg = responseInfo.getData().getUploadLocation();
                    Logger.d("=== 上传图片成功 %s", responseInfo.getData().getUploadLocation());
                    ImageLoader2.loadImage(headImg, ivHead, 2131230916);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Must run before any click, since it creates the clipboard manager and the picker popup used
     * by copyBuddyNo and onViewClicked.
     */
    public final void init() {
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        pictureSelectorHelper = new ImagePickPopup(this);
        new DimmedPopup(getContext());
        // ImagePicker is a shared singleton, so these settings hold for later uses as well: camera
        // shown, one image, no multi-select, no cropping.
        ImagePicker pictureSelector = ImagePicker.getInstance();
        pictureSelector.setImageLoader(new PickerImageLoader());
        pictureSelector.setShowCamera(true);
        pictureSelector.setSelectLimit(1);
        pictureSelector.setMultiMode(false);
        pictureSelector.setCrop(false);
        // Routes the popup's results into handleActivityResult, which picks the upload method by
        // request code.
        pictureSelectorHelper.setResultCallback((requestCode, resultCode, data) -> handleActivityResult(requestCode, resultCode, data));
    }
}
