/*
 * Shows a card that congratulates the user on a grade upgrade, filled from the BuddydetailBean
 * held by the application's service manager. Two buttons render the llShareView layout to a bitmap
 * through captureView. One saves that bitmap and the other shares it once storage permission is
 * granted.
 */
package com.galbevo.xflm.ui.my;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.BuddydetailBean;
import com.galbevo.commonbase.widget.HcLinearLayout;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.xflm.R;

import app.base.BaseActivity;
import app.base.Presenter;
import app.util.misc.ImageLoader2;
import app.util.misc.ShareHelper;
import app.util.misc.PhotoSaver;
import app.util.misc.ToastUtils;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

public final class UpgradeRankActivity extends BaseActivity<Presenter> {

    /**
     * Read from the service manager under BUDDY_DETAIL_KEY. When it is null the texts and QR image
     * keep their layout defaults, but both buttons are still wired.
     */
    public BuddydetailBean buddyDetail;
    public HashMap viewCache;

    public final void initData() {
        BaseApplication instance = BaseApplication.getInstance();
        BuddydetailBean buddydetailBean = (BuddydetailBean) instance.getServiceManager().get("BUDDY_DETAIL_KEY");
        this.buddyDetail = buddydetailBean;
        if (buddydetailBean != null) {
            TextView tvGrade = (TextView) findCachedViewById(R.id.tvGrade);
            // Concatenating with "" turns the grade message into a String, so a null message shows
            // as "null".
            tvGrade.setText(buddydetailBean.getBuddyGradeMsg() + "");
            TextView upMessage = (TextView) findCachedViewById(R.id.upMessage);
            upMessage.setText("" + buddydetailBean.getBuddyName() + "，你成功升级到" + buddydetailBean.getBuddyGradeMsg() + "");
            TextView upViewTjm = (TextView) findCachedViewById(R.id.upViewTjm);
            // The name and number are joined with nothing between them: a name "A" and number 12
            // show as "A12".
            upViewTjm.setText(buddydetailBean.getBuddyName() + "" + buddydetailBean.getBuddyNo());
            ImageLoader2.loadImage(buddydetailBean.getReferenceQrCode(), (ImageView) findCachedViewById(R.id.upCodeImg));
        }
        ((HcTextView) findCachedViewById(R.id.protectImg)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                PhotoSaver photoSaver = PhotoSaver.INSTANCE;
                UpgradeRankActivity upgradeRankActivity = UpgradeRankActivity.this;
                HcLinearLayout hcLinearLayout = (HcLinearLayout) upgradeRankActivity.findCachedViewById(R.id.llShareView);
                photoSaver.saveBitmap(upgradeRankActivity.captureView(hcLinearLayout), UpgradeRankActivity.this);
            }
        });
        ((HcTextView) findCachedViewById(R.id.shareAchievement)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                // Only this share path asks for WRITE_EXTERNAL_STORAGE; the callback runs once
                // with the result.
                new RxPermissions(UpgradeRankActivity.this).request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Consumer<Boolean>() {
                    @Override // io.reactivex.functions.Consumer
                    public final void accept(Boolean bool) {
                        // If granted, the captured card is passed to ShareHelper.shareImage with
                        // false; if denied, a long toast reports the missing storage permission.
                        if (bool.booleanValue()) {
                            UpgradeRankActivity upgradeRankActivity = UpgradeRankActivity.this;
                            HcLinearLayout hcLinearLayout = (HcLinearLayout) upgradeRankActivity.findCachedViewById(R.id.llShareView);
                            new ShareHelper(UpgradeRankActivity.this).shareImage(upgradeRankActivity.captureView(hcLinearLayout), false);
                            return;
                        }
                        ToastUtils.showLongToast("没有存储权限");
                    }
                });
            }
        });
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, using 4 bytes per pixel, so
     * a 1080×600 view needs 2,592,000 bytes. A view that has not been laid out has width 0, and
     * createBitmap then throws IllegalArgumentException.
     */
    public final Bitmap captureView(View view) {
        Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(createBitmap));
        return createBitmap;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The content view must be set before initData, whose lookups depend on it.
        setContentView(2131559002);
        initNavigationBar(true, "");
        setImmersionBarColor(2131100178, true);
        initData();
    }

    /**
     * Works like the settings screen's cache: each id is found once, and a missing id is looked up
     * again on every call.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
