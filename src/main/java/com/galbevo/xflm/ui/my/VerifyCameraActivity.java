/*
 * Returns the path of a bank-card or ID-card photo to the calling screen in the result extra
 * "photo". The photo comes from one of two sources. The embedded CameraKitView supplies captured
 * bytes, which are decoded and saved again as a JPEG under the app's external files directory. The
 * system gallery picker supplies a content URI, which is turned into a path. On creation the
 * activity reads "fileBizType" to set the hint text, and it shows a privacy popup before asking
 * for camera permission when that permission is missing. The camera view follows this activity's
 * start, resume, pause and stop callbacks.
 */
package com.galbevo.xflm.ui.my;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.camerakit.CameraKitView;
import com.gyf.immersionbar.ImmersionBar;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.xflm.R;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.base.BaseActivity;
import app.base.Presenter;
import app.util.misc.FileUtils;
import widget.popup.PrivacyPopup;

import kotlin.Unit;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Date;

public final class VerifyCameraActivity extends BaseActivity<Presenter> implements View.OnClickListener {

    /**
     * Created only when camera permission is missing at creation. Its callback decides whether the
     * system permission request is made.
     */
    public PrivacyPopup mPrivacyPopup;
    /**
     * Never null after init, because a missing extra becomes an empty string before the switch.
     */
    public String fileBizType;


    public RxPermissions rxPermission;

    public void init() {
        String bizType = getIntent().getStringExtra("fileBizType");
        this.fileBizType = bizType == null ? "" : bizType;
        // Only "settleFrontBankCard" sets a non-empty hint. The two ID-card types set the tip to
        // an empty string, and any other value leaves the layout's own text.
        switch (this.fileBizType) {
            case "settleFrontBankCard":
                ((TextView) findViewById(R.id.tvTip)).setText("请将银行卡正面与扫描框对齐，并保持设备稳定");
                break;
            case "frontCertIdCard":
                ((TextView) findViewById(R.id.tvTip)).setText("");
                break;
            case "backCertIdCard":
                ((TextView) findViewById(R.id.tvTip)).setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 300 matches the request code used when the gallery is opened in onClick. A cancelled
        // pick or any other code leaves the activity open.
        if (requestCode == 300 && resultCode == RESULT_OK) {
            assert data != null;
            Uri uri = data.getData();
            Intent intent = new Intent();
            // The content URI is turned into a file path, so callers get the same kind of "photo"
            // value whether it came from the gallery or the camera.
            intent.putExtra("photo", FileUtils.uriToPath(this, uri));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                setResult(RESULT_CANCELED);
                break;
            case R.id.cw_take_photo:
                final CameraKitView cameraKitView = (CameraKitView) findViewById(R.id.cameraKitView);
                // captureImage hands the bytes to onImage in a callback. The result is set and the
                // activity finished only from there, not right after this call.
                cameraKitView.captureImage(new CameraKitView.ImageCallback() {
                    @Override
                    public void onImage(CameraKitView cameraKitView, final byte[] picture) {
                        try {
                            Bitmap resource = BitmapFactory.decodeByteArray(picture, 0, picture.length);
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                            // The name is the current time in milliseconds, so two captures get
                            // the same file only if they land in the same millisecond.
                            File file = new File(getExternalFilesDir(null), new Date().getTime() + ".jpg");
                            // Quality 100 asks the JPEG encoder for maximum quality when the
                            // decoded bitmap is written again.
                            resource.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file));
                            Intent intent = new Intent();
                            intent.putExtra("photo", file.getAbsolutePath());
                            Logger.d("=== save photo path %s", file.getAbsolutePath());
                            setResult(RESULT_OK, intent);
                            finish();
                        } catch (FileNotFoundException e) {
                            // onImage cannot declare a checked exception, so sneakyThrow throws
                            // the FileNotFoundException as it is. It leaves the callback unwrapped
                            // and no result is set.
                            throw sneakyThrow(e);
                        }
                    }

                    // Rethrows the checked exception unchanged, without wrapping it
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
                        throw (T) throwable;
                    }
                });
                break;
            case R.id.tvSelectPhoto:
                Intent intent = new Intent("android.intent.action.PICK", null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The picked image comes back in onActivityResult under request code 300.
                startActivityForResult(intent, 300);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558493);
        rxPermission = new RxPermissions(this);
        // Makes the status bar transparent, pushes the back bar below it with a top margin, and
        // uses dark status-bar icons.
        ImmersionBar.with(this).transparentStatusBar().titleBarMarginTop((RelativeLayout) findViewById(R.id.rlBack)).statusBarDarkFont(true, 0.2f).init();
        init();
        rxPermission = new RxPermissions(this);

        // The popup and request happen only if camera permission is not yet granted. If it is
        // later denied, a toast asks the user to turn it on; if granted, nothing more happens
        // here.
        if (!rxPermission.isGranted(Manifest.permission.CAMERA)) {
            mPrivacyPopup = new PrivacyPopup(VerifyCameraActivity.this);
            mPrivacyPopup.showPrivacyContent(10);
            // A true flag means the user accepted the popup, and only then is the system
            // permission dialog requested. Unit.INSTANCE is returned because the callback is a
            // Kotlin function returning Unit.
            mPrivacyPopup.setCallback(hasPermission -> {
                if (hasPermission) {
                    rxPermission.request(android.Manifest.permission.CAMERA)
                            .subscribe(granted -> {
                                if (!granted) {
                                    showLongToast("没有相机权限,请打开相机权限");
                                }
                            });
                }
                return Unit.INSTANCE;
            });
        }
        ((HcTextView) findViewById(R.id.tvSelectPhoto)).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((CameraKitView) findViewById(R.id.cameraKitView)).onResume();
    }

    @Override
    public void onPause() {
        ((CameraKitView) findViewById(R.id.cameraKitView)).onPause();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((CameraKitView) findViewById(R.id.cameraKitView)).onStart();
    }

    @Override
    public void onStop() {
        ((CameraKitView) findViewById(R.id.cameraKitView)).onStop();
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
