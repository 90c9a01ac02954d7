/*
 * Offers a bottom sheet with camera, gallery and cancel buttons and reports the outcome through
 * ResultCallback. Request code 100 means camera and 101 means gallery throughout. A button tap
 * passes its code to checkPermission and closes the sheet. If the permission is already granted
 * the request goes straight on; otherwise PrivacyPopup is shown first, and the request is made
 * only if it reports true. A granted permission leads to launchPicker, which starts the camera or
 * gallery activity and forwards the result to the callback. The context must be a BaseActivity,
 * since both the constructor and launchPicker cast it.
 */
package app.popup;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import app.base.BaseActivity;
import app.base.ResultListener;
import app.util.misc.ToastUtils;

import com.galbevo.xflm.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import razerdp.basepopup.BasePopupWindow;

import widget.popup.PrivacyPopup;

public class ImagePickPopup extends BasePopupWindow {


    public Context context;
    public RxPermissions rxPermissions;
    public ResultCallback resultCallback;
    /**
     * Shown when the permission is not yet granted; its callback decides whether the request goes
     * ahead.
     */
    public PrivacyPopup dialogHelper;



    public ImagePickPopup(Context context) {
        super(context);

        this.context = context;
        this.rxPermissions = new RxPermissions((BaseActivity) context);
        this.dialogHelper = new PrivacyPopup(context);
        setPopupGravity(Gravity.BOTTOM);
        // Outside touches and back presses are ignored, so the user can close the sheet only
        // through its buttons.
        setAllowDismissWhenTouchOutside(false);
        setBackPressEnable(false);
        bindClicks();
    }

    public final void bindClicks() {
        findViewById(R.id.btn_take_photo).setOnClickListener((v) -> {
            onCameraClick(v);
        });
        findViewById(R.id.btn_gallery).setOnClickListener((v) -> {
            onGalleryClick(v);
        });


        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (resultCallback != null) {
                    resultCallback.onResult(-1, -1, null);
                }
            }
        });
    }

    private void onCameraClick(View v) {
        checkPermission(100);
        dismiss();
    }

    private void onGalleryClick(View v) {
        checkPermission(101);
        dismiss();
    }


    /**
     * 权限检测
     */
    public final void checkPermission(int code) {

        // Each permission is tested only together with its own code: CAMERA for 100 and
        // WRITE_EXTERNAL_STORAGE for 101. Any other code fails both tests and takes the non-camera
        // branch below.
        if ((rxPermissions.isGranted(Manifest.permission.CAMERA) && code == 100) || (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && code == 101)) {
            requestPermission(code);
        } else {

            if (code == 100) {
                dialogHelper.showPrivacyContent(8);
            } else {
                dialogHelper.showPrivacyContent(6);
            }

            // The callback is set after the content is shown and is replaced on every check. A
            // false result ends the flow without any call to resultCallback.
            dialogHelper.setCallback((o) -> {

                if (o) {
                    requestPermission(code);
                }



                return null;

            });

        }
    }


    /**
     * 请求权限
     */
    public final void requestPermission(int code) {
        String[] permissions;
        if (code == 100) {
            permissions = new String[]{Manifest.permission.CAMERA};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        // RxPermissions emits true at once for a permission that is already held, and otherwise
        // after the system prompt. A denial shows a long toast, and nothing reaches
        // resultCallback.
        rxPermissions.request(permissions).subscribe(new Consumer<Boolean> () {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    launchPicker(code);
                } else {
                    ToastUtils.showLongToast("权限被禁止，无法正常使用");
                }
            }

        });
    }

    /**
     * 启动选择器
     */
    public final void launchPicker(int code) {
        //调用相机
        final BaseActivity activity = (BaseActivity) context;
        if (code == 100) {

            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The ResultListener passes the activity result through unchanged, so requestCode
            // arrives as 100 here and as 101 from the gallery branch.
            activity.startActivityForResult(intent, code, new ResultListener() {
                @Override
                public void onResult(int requestCode, int resultCode, Intent data) {
                    if (resultCallback != null) {
                        resultCallback.onResult(requestCode, resultCode, data);
                    }
                }
            });
        } else if (code == 101) { //从相册获取
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, code, new ResultListener() {
                @Override
                public void onResult(int requestCode, int resultCode, Intent data) {
                    if (resultCallback != null) {
                        resultCallback.onResult(requestCode, resultCode, data);
                    }
                }
            });
        }
    }

    /**
     * 设置回调接口
     */
    public void setResultCallback(ResultCallback callback) {
        this.resultCallback = callback;
    }

    @Override
    public Animation onCreateDismissAnimation() {
        // Slides down off the screen over 300 ms on dismiss; the show animation runs the reverse,
        // rising from below.
        return getTranslateVerticalAnimation(0f, 1f, 300);
    }

    @Override
    public Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1f, 0f, 300);
    }


    public interface ResultCallback {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.image_picker_popup);
    }
}
