/*
 * Shows a pager of card-recommendation images from static resources, each tied to a share link
 * made from the configured URL and the user's buddy number. The user can save the current image
 * with that link drawn on it as a QR code. loadCardImages fills shareUrl, builds the ImageAdapter
 * and wires up the page indicator; the save button later relies on that adapter and shareUrl.
 * Saving asks for storage permission, loads the current image through Glide, draws the QR code
 * with appendQrCode and hands the bitmap to PhotoSaver.
 */
package com.galbevo.xflm.ui.card;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;
import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.widget.GuideIndicator;
import com.galbevo.commonbusiness.entity.StaticResources;
import com.galbevo.xflm.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.base.BaseActivity;
import app.common.support.StaticResourceHolder;
import app.common.support.StaticResourceLoader;
import app.home.icons.ImageAdapter;
import app.util.misc.PhotoSaver;
import app.util.misc.SpUtils;
import app.util.misc.ToastUtils;
import app.util.misc.Unit;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 办卡推荐
 */

public final class RecommendActivity extends BaseActivity<app.base.Presenter> {

    /**
     * Replaced when static resources load, and used both for the adapter's link and by
     * appendQrCode.
     */
    private String shareUrl = "";

    private ImageAdapter imageAdapter;
    private String mBuddyNo;

    @Override
    public void onCreate(Bundle mInstanceState) {
        super.onCreate(mInstanceState);
        setContentView(2131558483);
        // Makes the status bar transparent with dark text, and pushes the navigation bar down by
        // the status-bar height so the bar does not cover it.
        ImmersionBar.with(this)
                .titleBarMarginTop((RelativeLayout) findViewById(R.id.navigation_bar))
                .transparentStatusBar()  //透明状态栏
                .statusBarDarkFont(true, 0.2f) //状态栏字体是深色
                .init();

        initNavigationBar(true, "推荐办卡");

        init();
    }

    public void init() {
        mBuddyNo = SpUtils.getString("BUDDY_NO");

        loadCardImages();
    }

    public void loadCardImages() {
        StaticResourceLoader.loadStaticResources(new StaticResourceLoader.StaticResourceCallback() {
            @Override
            public void onResourcesLoaded(StaticResourceHolder holder) {
                StaticResources staticResources = holder.getResources();
                List<StaticResources.StaticCommonBean> list = staticResources != null ? staticResources.getCardRecImgList() : null;
                //推荐办卡分享链接
                StaticResources.StaticCommonBean shareUrlBean = holder.getCardRecUrl();
                String svalue = shareUrlBean != null ? shareUrlBean.getSvalue() : null;
                shareUrl = svalue != null ? svalue : "";

                // This is the same link format appendQrCode uses, so the pager and the saved image
                // carry the same address.
                String url = shareUrl + "&user_code=" + mBuddyNo;
                RecommendActivity.this.imageAdapter = new ImageAdapter(url);
                if (imageAdapter != null) {
                    Intrinsics.checkNotNull(list);
                    imageAdapter.setData(list);
                }
                ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
                viewPager.setAdapter(imageAdapter);
                viewPager.setOffscreenPageLimit(3);
                GuideIndicator guideIndicator = (GuideIndicator) findViewById(R.id.guideIndicator);
                // The indicator gets one dot per image and follows page changes as a listener.
                guideIndicator.setCount(list != null ? list.size() : null);
                viewPager.addOnPageChangeListener(guideIndicator);
            }
        });
    }

    /**
     * 添加二维码到图片下方
     */
    public Bitmap appendQrCode(Bitmap srcBitmap) {
        // Drawing through a Canvas changes srcBitmap in place, so the returned object is the one
        // passed in, and it must be a mutable bitmap.
        Canvas canvas = new Canvas(srcBitmap);

        String url = shareUrl + "&user_code=" + mBuddyNo;
        // Generated at size 160, which matches the square it is drawn into.
        Bitmap qrBitmap = Unit.createQrCode(url, 160);
        Paint paint = new Paint();
        // The QR code goes into a 160 by 160 square covering x 428 to 588 and y 732 to 892 in
        // image pixels, whatever the image's size.
        int left = 428;
        int top = 732;
        int length = 160;
        Rect rect = new Rect(left, top, left + length, top + length);

        canvas.drawBitmap(qrBitmap, null, rect, paint);

        return srcBitmap;
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {

            RxPermissions rxPermissions = new RxPermissions(RecommendActivity.this);
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) {
                    // The image is saved only when permission is granted; otherwise a long toast
                    // reports the missing storage permission.
                    if (aBoolean) {
                        String url = null;
                        List<StaticResources.StaticCommonBean> list = imageAdapter != null ? imageAdapter.getData() : null;
                        if (list != null) {
                            ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
                            // The current pager position picks the bean, and its svalue is used as
                            // the image URL to load.
                            StaticResources.StaticCommonBean bean = list.get(viewPager.getCurrentItem());
                            url = bean != null ? bean.getSvalue() : null;
                        }
                        // Loads through the application context, so the request is not tied to
                        // this activity's lifecycle.
                        Glide.with(BaseApplication.getInstance())
                                .asBitmap()
                                .load(url)
                                .into(new CustomTarget<Bitmap>() {

                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        // The QR code is drawn onto Glide's bitmap before saving,
                                        // so the saved picture includes it.
                                        appendQrCode(resource);

                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        if (resource != null) {
                                            resource.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                        }
                                        PhotoSaver saver = PhotoSaver.INSTANCE;
                                        saver.saveBitmap(resource, RecommendActivity.this);
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {

                                    }
                                });
                    } else {
                        ToastUtils.showLongToast("没有存储权限");
                    }
                }
            });
        }
    }
}
