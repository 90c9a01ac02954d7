/*
 * Hosts an AdaptWebFragment that loads the routed path and wraps it in a top bar whose style,
 * agree button and share action are switched by Intent extras. onCreate runs ARouter injection
 * first, then sets the layout and binds views, attaches or recovers the fragment, picks the
 * transparent or regular top bar, and finally applies the button and share flags in init. The back
 * views, the close icon and the hardware back key finish the activity, while the agree button
 * opens HandWriteActivity and then finishes. Activity results are forwarded to the fragment.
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
import com.gyf.immersionbar.ImmersionBar;
import com.galbevo.commonbase.entity.ShareInfoBean;
import com.galbevo.xflm.R;
import com.galbevo.xflm.ui.my.HandWriteActivity;
import com.umeng.socialize.media.UMImage;

import app.base.BaseActivity;
import app.util.misc.ShareHelper;

public class AdaptWebActivity extends BaseActivity {


    @BindView(R.id.iv_delete)
    public ImageView ivDelete;
    @BindView(R.id.bt_agree)
    public Button btAgree;
    @BindView(R.id.tv_right)
    public TextView tvRight;
    @BindView(R.id.tv_right_transparent)
    public TextView tvRightTransparent;


    public String mPath = "";

    public String mTitle = "";

    public boolean isNeedButton;

    public boolean isNeedShare;

    public boolean isNeedTopTransparent;

    public ShareInfoBean mShareInfo;

    public boolean isDirect;

    private AdaptWebFragment mWebFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before newInstance(mPath) and the flag checks below, since this is what fills
        // mPath, mTitle and the flags from the Intent.
        ARouter.getInstance().inject(this);
        setContentView(2131558429);
        ButterKnife.bind(this);

        // On recreation the FragmentManager restores the fragment itself, so it is looked up by
        // container id instead of being added again, which would stack a second copy.
        if (savedInstanceState == null) {
            mWebFragment = AdaptWebFragment.newInstance(mPath);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(com.google.android.material.R.id.container, mWebFragment);
            transaction.commit();
        } else {
            mWebFragment = (AdaptWebFragment) getSupportFragmentManager().findFragmentById(com.google.android.material.R.id.container);
        }
        if (isNeedTopTransparent) {
            initTransparentTop(mTitle);
        } else {
            ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(2131100178).statusBarDarkFont(true, 0.2f)
                    .keyboardEnable(true).init();
            initNavigationBar(mTitle);
        }
        // Runs after ButterKnife.bind, since it reads the bound button and share views.
        init();
    }

    /**
     * Shows the overlay bar, hides the regular one and puts the title in it; titleBarMarginTop
     * pushes the overlay below the now transparent status bar, whose icons are drawn light.
     */
    private void initTransparentTop(String mTitle) {
        ImmersionBar.with(this).titleBarMarginTop(findViewById(R.id.rl_top_transparent)).transparentStatusBar()
                .statusBarDarkFont(false, 0.2f).init();
        findViewById(R.id.rl_top_transparent).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_top_bar).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_top_transparent)).setText(mTitle);
    }

    public void backup() {
        finish();
    }

    public void init() {
        if (isNeedButton) {
            btAgree.setVisibility(View.VISIBLE);
        } else {
            btAgree.setVisibility(View.GONE);
        }
        // The transparent bar's share text gets its own listener here; in the regular bar, sharing
        // goes through the ll_share click in onViewClicked.
        if (isNeedShare) {
            tvRight.setVisibility(View.VISIBLE);
            tvRightTransparent.setVisibility(View.VISIBLE);
            tvRightTransparent.setOnClickListener(v -> share());
        } else {
            tvRight.setVisibility(View.GONE);
            tvRightTransparent.setVisibility(View.GONE);
        }
    }

    private void share() {
        ShareHelper shareHelper = new ShareHelper(this);
        // Without a shareInfo extra, a share tap does nothing.
        if (mShareInfo != null) {
            shareHelper.shareLink(mShareInfo.getTitle(), mShareInfo.getContent(), mShareInfo.getHref(), new UMImage(this, 2131230927));
        }
    }

    @OnClick({R.id.ll_back, R.id.iv_delete, R.id.bt_agree, R.id.ll_share, R.id.ll_back_transparent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
            case 2131362478:
                finish();
                break;
            case R.id.ll_back:
            case R.id.ll_back_transparent:
                backup();
                break;
            case R.id.ll_share:
            case 2131362688:
                share();
                break;
            // Finishing right after starting HandWriteActivity means going back from there skips
            // this page.
            case R.id.bt_agree:
                startActivity(new Intent(getContext(), HandWriteActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the key so the default back handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backup();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mWebFragment is set on both onCreate branches, so results reach the fragment before the
        // base class sees them.
        mWebFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
