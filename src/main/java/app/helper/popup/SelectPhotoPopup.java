/*
 * Bottom sheet that lets the user take a photo with the camera or pick one from the image gallery,
 * then passes the activity result to a listener. A tap goes through checkPermissionAndOpen, which
 * either requests the permission at once or first shows an explanation popup. requestPermission
 * then asks through RxPermissions, and on grant startCaptureOrPick launches the matching intent.
 * Request code 100 means camera and 101 means gallery throughout. The context must be a
 * BaseActivity because it is cast to one.
 */
package app.helper.popup;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.galbevo.helper.R;

import app.base.BaseActivity;
import app.util.misc.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import razerdp.basepopup.BasePopupWindow;
import widget.popup.PrivacyPopup;

public class SelectPhotoPopup extends BasePopupWindow {
    /**
     * Kept for the cast in startCaptureOrPick, which launches intents through BaseActivity's
     * startActivityForResult overload that takes a result lambda.
     */
    private Context context;
    private RxPermissions permissionHelper;
    private OnPhotoResultListener callback;
    PrivacyPopup permissionTipPopup;

    public SelectPhotoPopup(Context context) {
        super(context);
        this.context = context;
        // The cast throws ClassCastException if the popup is created from any context that is not
        // a BaseActivity.
        permissionHelper = new RxPermissions((BaseActivity) context);
        permissionTipPopup = new PrivacyPopup(context);

        // 底部弹窗配置
        setPopupGravity(Gravity.BOTTOM);
        // Outside taps and the back key do not close the sheet, so it closes only through one of
        // its three rows.
        setAllowDismissWhenTouchOutside(false);
        setBackPressEnable(false);

        bindClickListeners();
    }

    private void onTakePhotoClick(View v) {
        // The sheet closes right after the check starts; the explanation popup, the permission
        // dialog and the activity result arrive later and still reach this instance's callback
        // field.
        checkPermissionAndOpen(100);
        dismiss();
    }

    private void onAlbumClick(View v) {
        checkPermissionAndOpen(101);
        dismiss();
    }

    private void bindClickListeners() {
        findViewById(R.id.rl_take_photo).setOnClickListener(this::onTakePhotoClick);
        findViewById(R.id.rl_album).setOnClickListener(this::onAlbumClick);
        findViewById(R.id.rl_cancel).setOnClickListener(v -> {
            dismiss();
            // Cancel reports -1 for both codes and null data, so a listener can tell it apart from
            // a real 100 or 101 result.
            if (callback != null) callback.onResult(-1, -1, null);
        });
    }

    // 已授权则直接请求，否则先弹出说明，同意后再请求
    private void checkPermissionAndOpen(int requestCode) {
        // && binds tighter than ||, so this reads as camera granted for 100, or storage granted
        // for 101; any other pairing falls to the explanation branch.
        if (permissionHelper.isGranted(Manifest.permission.CAMERA) && requestCode == 100 ||
                permissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && requestCode == 101) {
            requestPermission(requestCode);
        } else {
            if (requestCode == 100) {
                // The tip content differs per request code. Only agreement leads on to the system
                // request; a refusal ends the flow without a toast or a callback.
                permissionTipPopup.showPrivacyContent(8);
            } else {
                permissionTipPopup.showPrivacyContent(6);
            }
            permissionTipPopup.setCallback(agree -> {
                if (agree) this.requestPermission(requestCode);
                return null;
            });
        }
    }

    private void requestPermission(int requestCode) {
        String per = requestCode == 100 ? Manifest.permission.CAMERA : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // The subscriber gets true only when the permission is granted; a denial shows a long
        // toast and launches nothing.
        permissionHelper.request(per).subscribe(res -> {
            if (res) {
                this.startCaptureOrPick(requestCode);
            } else {
                ToastUtils.showLongToast("权限被禁止，无法正常使用");
            }
        });
    }

    private void startCaptureOrPick(int requestCode) {
        BaseActivity activity = (BaseActivity) context;
        if (requestCode == 100) {
            // Both branches forward the request code, result code and data unchanged, so the
            // listener must check resultCode itself.
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode, (int req, int res, Intent data) -> {
                if (callback != null) callback.onResult(req, res, data);
            });
        } else if (requestCode == 101) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, requestCode, (int req, int res, Intent data) -> {
                if (callback != null) callback.onResult(req, res, data);
            });
        }
    }

    /**
     * Set this before a row is tapped; with no callback, results and cancels are dropped without
     * notice.
     */
    public void setCallback(OnPhotoResultListener callback) {
        this.callback = callback;
    }

    @Override
    public Animation onCreateDismissAnimation() {
        // Dismiss slides the sheet from its resting place (0) down by one full height (1) over 300
        // ms; the show animation is the reverse.
        return getTranslateVerticalAnimation(0.0F, 1.0F, 300);
    }

    @Override
    public Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1.0F, 0.0F, 300);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.helper_popup_select_photo_bottom);
    }

    public interface OnPhotoResultListener {
        void onResult(int requestCode, int resultCode, Intent data);
    }
}
