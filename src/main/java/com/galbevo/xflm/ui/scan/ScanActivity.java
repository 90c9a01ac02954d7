/*
 * Scans a barcode or QR code with a ZXing camera view placed inside mContentFrame and returns the
 * decoded text to the caller as an activity result. onCreate binds the views, styles the status
 * bar and builds the scanner. onResume starts the camera and onPause stops it, so it runs only
 * while the screen is visible. The flash toggle keeps its state in flashOn so it can be reapplied
 * on each restart.
 */
package com.galbevo.xflm.ui.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.popup.ViewfinderView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.Result;
import com.gyf.immersionbar.ImmersionBar;
import com.galbevo.xflm.R;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScanActivity extends BaseActivity implements ZXingScannerView.ResultHandler {


    @BindView(R.id.mContentFrame)
    public FrameLayout mContentFrame;
    public ViewfinderView cameraHelper;

    public ZXingScannerView scannerView;
    public boolean flashOn;// 是否开启闪光灯，默认关闭

    @BindView(R.id.mIvLight)
    public ImageView mIvLight;
    @BindView(R.id.mTvLight)
    public TextView mTvLight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558485);

        ButterKnife.bind(this);

        //初始化view
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(2131100178)
                .statusBarDarkFont(true, 0.2f)
                .init();
        initNavigationBar(true, getString(2131886350));

        getIntent().getIntExtra("scanType", 0);

        //初始化扫码控件
        scannerView = new ZXingScannerView(this) {
            @Override
            public IViewFinder createViewFinderView(Context context) {
                cameraHelper = new ViewfinderView(context);
                return cameraHelper;
            }
        };
        mContentFrame.addView(scannerView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera whenever the screen leaves the foreground; onResume restarts it.
        scannerView.stopCamera();
    }


    @OnClick(R.id.mLlLight)
    public void onViewClicked() {
        // The stored state is flipped first, so onResume can restore the same flash setting after
        // a pause.
        flashOn = !flashOn;
        scannerView.setFlash(flashOn);
        if (flashOn) {
            mIvLight.setImageResource(2131231018);
            mTvLight.setText(getString(2131886126));
        } else {
            mIvLight.setImageResource(2131231017);
            mTvLight.setText(getString(2131886264));

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.setResultHandler(this);// 注册用来处理扫描到二维码结果的接口
        // The handler is registered before the camera starts, so any decoded frame has a receiver.
        scannerView.startCamera();
        // Reapplied after each startCamera, so the flash matches flashOn after a pause.
        scannerView.setFlash(flashOn);// 设置闪光灯
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putBoolean("FLASH_STATE", flashOn);
    }


    @Override
    public void handleResult(Result rawResult) {
        rawResult.getBarcodeFormat();
        // Only the decoded text is returned, under the extra key result with RESULT_OK; finish
        // closes the scanner after the first successful decode.
        String result = rawResult.getText();// 扫码所得字符串

        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
