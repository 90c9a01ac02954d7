/*
 * Offers a bottom sheet that opens ImagePicker's grid activity, either for a camera shot (code
 * 100) or for gallery selection (code 101), and hands the activity result to SelectListener. The
 * constructor configures the ImagePicker instance and registers this popup with the activity for
 * both request codes, so onResult receives what the grid activity returns. Any tap first dismisses
 * the sheet. Camera and gallery then ask for CAMERA and WRITE_EXTERNAL_STORAGE together and start
 * the grid only if both are granted. Cancel reports -1, -1 and null.
 */
package app.popup;

import android.Manifest;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.galbevo.xflm.R;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.base.BaseActivity;
import app.base.ResultListener;

import app.config.image.PickerImageLoader;

import razerdp.basepopup.BasePopupWindow;
import com.lzy.imagepicker.ImagePicker;

/**
 * 图片选择
 */
public class ImageSelectPopup extends BasePopupWindow implements View.OnClickListener, ResultListener {


    public BaseActivity activity;
    public SelectListener selectListener;


    public ImageSelectPopup(BaseActivity activity, boolean multiMode) {
        super(activity);
        this.activity = activity;
        setPopupGravity(Gravity.BOTTOM);
        setAllowDismissWhenTouchOutside(false);
        setBackPressEnable(false);
        bindClicks();

        // These settings go on the instance that getInstance returns, not on this popup, so they
        // stay in effect for later ImagePicker use. The selection limit is one image even when
        // multiMode is true.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PickerImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setSelectLimit(1);
        imagePicker.setMultiMode(multiMode);
        imagePicker.setCrop(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(200 * 2);
        imagePicker.setFocusHeight(200 * 2);
        // Registers for codes 100 and 101, the same codes that startImageGrid passes to
        // startActivityForResult.
        activity.addActivityListener(100, this);
        activity.addActivityListener(101, this);

    }

    /**
     * 点击事件
     */
    public final void bindClicks() {
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.btn_gallery).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }


    /**
     * 权限申请结果
     */
    private void onPermissionResult(int code, Boolean granted) throws Exception {
        // A refusal does nothing: no activity starts and selectListener is not called.
        if (granted) {
            startImageGrid(code);
        }
    }

    /**
     * 权限申请
     */
    public final void requestPermissions(int code) {
        RxPermissions permissions = new RxPermissions(activity);
        // RxPermissions emits a single value for the pair, and it is true only when both
        // permissions are granted.
        permissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe((o)->{
            onPermissionResult(code, o);
        });
    }

    /**
     * 启动相册或者相机
     */
    public final void startImageGrid(int action) {
        if (action == 100) {
            Intent intent = new Intent(activity, ImageGridActivity.class);
            // Camera and gallery open the same activity; only the TAKE extra set to true tells
            // them apart.
            intent.putExtra("TAKE", true); // 直接调
            activity.startActivityForResult(intent, action);
        } else if (action == 101) {
            Intent intent = new Intent(activity, ImageGridActivity.class);
            activity.startActivityForResult(intent, action);
        }
    }

    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result for the registered codes unchanged, including results with a
        // cancelled resultCode.
        if (selectListener != null) {
            selectListener.selectResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.image_picker_popup2);
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0f, 1f, 300);
    }

    @Override
    public Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1f, 0f, 300);
    }

    @Override
    public void onClick(View v) {
        // dismiss() runs first for every button, before any permission request or cancel result.
        dismiss();
        int id = v.getId();
        if (id == R.id.btn_take_photo) {
            requestPermissions(100);
        } else if (id == R.id.btn_gallery) {
            requestPermissions(101);
        } else if (id == R.id.btn_cancel) {
            if (selectListener != null) {
                selectListener.selectResult(-1, -1, null);
            }
        }
    }

    public interface SelectListener {
        void selectResult(int requestCode, int resultCode, Intent data);
    }
}
