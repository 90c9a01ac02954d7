/*
 * Shows the user's referral QR code, name with number, and avatar. onCreate sets the layout, makes
 * the status bar transparent over the vStatus view, sets the title and calls init. init reads a
 * BuddydetailBean stored under BUDDY_DETAIL_KEY in the application's service manager and fills the
 * views from it. If nothing is stored, the views keep what the layout defines.
 */
package com.galbevo.xflm.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.BuddydetailBean;
import com.galbevo.xflm.R;

import app.base.BaseActivity;
import app.base.Presenter;
import app.util.misc.ImageLoader2;

import java.util.HashMap;

public final class MyQrCodeActivity extends BaseActivity<Presenter> {

    public BuddydetailBean buddyDetail;
    public HashMap _$_findViewCache;

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), found);
        return found;
    }

    public final void init() {
        // The cast throws ClassCastException if another type is stored under this key; null passes
        // through to the check below.
        Object cached = BaseApplication.getInstance().getServiceManager().get("BUDDY_DETAIL_KEY");
        this.buddyDetail = (BuddydetailBean) cached;
        BuddydetailBean buddydetailBean = this.buddyDetail;
        if (buddydetailBean != null) {
            ImageLoader2.loadImage(buddydetailBean.getReferenceQrCode(), (ImageView) _$_findCachedViewById(R.id.ivQrCode));
            TextView textView = (TextView) _$_findCachedViewById(R.id.tvName);
            // Name and number are joined with two spaces: name A and number 7 give "A  7".
            textView.setText(buddydetailBean.getBuddyName() + "  " + buddydetailBean.getBuddyNo());
            // The last argument is the same drawable resource that PersonalDataActivity shows when
            // no avatar URL is set.
            ImageLoader2.loadImage(buddydetailBean.getAvatarImgUrl(), (ImageView) _$_findCachedViewById(R.id.ivHead), 2131230916);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131558468);
        ImmersionBar.with(this).statusBarView(_$_findCachedViewById(R.id.vStatus)).transparentStatusBar().statusBarDarkFont(false, 0.2f).init();
        initNavigationBar(true, "我的二维码");
        init();
    }
}
