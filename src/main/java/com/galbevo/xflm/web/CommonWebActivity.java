/*
 * Shows a WebFragment for mPath and mTitle inside a screen whose public fields ARouter fills
 * before the layout is built. Those flags choose a transparent or normal title bar and show or
 * hide the agree and share buttons. Back, from the key or either back icon, steps through web
 * history while it can and otherwise closes the screen. Share sends mShareInfo as a link through
 * ShareHelper.
 */
package com.galbevo.xflm.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import app.base.BaseActivity;
import app.util.misc.ShareHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.galbevo.commonbase.entity.ShareInfoBean;
import com.galbevo.xflm.R;
import com.galbevo.xflm.ui.my.HandWriteActivity;
import com.umeng.socialize.media.UMImage;

public class CommonWebActivity extends BaseActivity {

    private WebFragment mWebFragment;
    @BindView(R.id.tv_right)
    public TextView tvRight;
    @BindView(R.id.tv_right_transparent)
    public TextView tvRightTransparent;
    @BindView(R.id.iv_delete)
    public ImageView ivDelete;
    @BindView(R.id.bt_agree)
    public Button btAgree;

    public String mPath = "";

    public String mTitle = "";

    public boolean isNeedButton;

    public boolean isNeedShare;

    public boolean isNeedTopTransparent;

    public ShareInfoBean mShareInfo;

    public boolean isDirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inject runs first so the route values are in place when mTitle, mPath and the flags are
        // read below.
        ARouter.getInstance().inject(this);
        setContentView(2131558441);
        ButterKnife.bind(this);
        // The fragment is built on every onCreate but added only on first creation; after
        // re-creation the fragment manager restores its own saved fragment.
        mWebFragment = WebFragment.newInstance(mTitle, mPath);
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(com.google.android.material.R.id.container, mWebFragment);
            transaction.commit();
        }

        // Transparent mode shows tool_bar_transparent with the title and hides tool_bar; otherwise
        // ImmersionBar styles the status bar and the normal bar gets the title.
        if (isNeedTopTransparent) {
            initTransparentTop(mTitle);
        } else {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true) // true表示不占用状态栏的空间
                    .statusBarColor(2131100178)    // 状态栏颜色，不写默认透明色
                    .statusBarDarkFont(true, 0.2f) // 状态栏字体是深色，不写默认为亮色
                    .keyboardEnable(true)
                    .init();
            initNavigationBar(mTitle);
        }
        init();
    }

    private void initTransparentTop(String title) {
        ImmersionBar.with(this)
                .titleBarMarginTop(findViewById(R.id.tool_bar_transparent))
                .transparentStatusBar()
                .statusBarDarkFont(false, 0.2f)
                .init();
        findViewById(R.id.tool_bar_transparent).setVisibility(View.VISIBLE);
        findViewById(R.id.tool_bar).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.tv_title_transparent)).setText(title);
    }

    /**
     * 分享
     */
    private void share() {
        ShareHelper shareHelper = new ShareHelper(this);
        // Nothing is shared when mShareInfo is null.
        if (mShareInfo != null) {
            shareHelper.shareLink(mShareInfo.getTitle(), mShareInfo.getContent(),
                    mShareInfo.getHref(), new UMImage(this, 2131230927));
        }
    }

    public void backup() {
        if (isDirect) {
            finish();
        }
        // While web history can go back, back steps the page and reveals ivDelete so the user can
        // close the screen in one tap; at the first page it finishes.
        if (mWebFragment.canGoBack()) {
            mWebFragment.goBack();
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    public void init() {
        if (isNeedButton) {
            btAgree.setVisibility(View.VISIBLE);
        } else {
            btAgree.setVisibility(View.GONE);
        }

        // Both share buttons are shown only when isNeedShare; the transparent one gets its click
        // listener here.
        if (isNeedShare) {
            tvRight.setVisibility(View.VISIBLE);
            tvRightTransparent.setVisibility(View.VISIBLE);
            tvRightTransparent.setOnClickListener(v -> share());
        } else {
            tvRight.setVisibility(View.GONE);
            tvRightTransparent.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and routed through backup, so web history is stepped
        // before the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backup();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.iv_back, R.id.iv_delete, R.id.bt_agree, 2131362687, R.id.iv_back_transparent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.iv_back_transparent:
                backup();
                break;
            case 2131362687:
            case 2131362688:
                share();
                break;
            case R.id.iv_delete:
            case 2131362478:
                finish();
                break;
            // Agree opens HandWriteActivity and closes this screen, so back from there does not
            // return here.
            case R.id.bt_agree:
                startActivity(new Intent(getContext(), HandWriteActivity.class));
                finish();
                break;
        }
    }
}
