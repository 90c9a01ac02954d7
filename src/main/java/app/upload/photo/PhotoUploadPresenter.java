/*
 * Connects an upload photo view to image capture and upload. openCamera launches either a
 * dedicated capture screen with request code 100 for three business types or the image picker grid
 * with request code 101, first asking for camera permission through a popup when it is not yet
 * granted. Results reported through the PhotoPickListener methods are previewed into the view with
 * Glide and passed to uploadImage. uploadImage runs the request on an IO thread, handles the
 * result on the main thread, switches the view between uploading, succeeded and failed states, and
 * notifies the optional callback.
 */
package app.upload.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.Rotate;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.UploadImgBackBean;
import com.galbevo.xflm.ui.my.VerifyCameraActivity;
import com.galbevo.xflm.widget.UploadPhotoView.UpLoadPhotoView;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import androidx.fragment.app.FragmentActivity;

import app.util.misc.ToastUtils;
import app.common.support.ImageUploadHelper;
import app.net.ResponseObserver;
import app.config.image.PickerImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import widget.popup.PrivacyPopup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.util.ArrayList;
import com.lzy.imagepicker.ImagePicker;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.schedulers.Schedulers;

/**
 * 上传照片业务
 */

public class PhotoUploadPresenter implements PhotoPickListener {

    public UpLoadPhotoView photoView;
    public boolean uploading;
    public UploadCallback callback;

    public RxPermissions permissionChecker;
    public PrivacyPopup permissionRequester;
    public ImagePicker imagePicker;

    public PhotoUploadPresenter(UpLoadPhotoView photoView) {
        this.photoView = photoView;
    }

    @Override
    public void onImagesPicked(ArrayList<ImageItem> imagePicked) {
        // Only the first item is used; an empty list does nothing.
        if (imagePicked.size() > 0) {
            ImageItem item = imagePicked.get(0);
            // Preview skips Glide's disk cache and loads the local file directly.
            Glide.with(photoView.getContext()).load(Uri.fromFile(new File(item.path))).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView.getPhotoView());
            uploadImage(item.path);
        }
    }

    @Override
    public void onPathPicked(String cameraPath) {
        // The -90 degree rotation applies only to the preview; the file at cameraPath is uploaded
        // as it is.
        Glide.with(photoView.getContext()).load(cameraPath).transform(new Rotate(-90)).into(photoView.getPhotoView());
        uploadImage(cameraPath);
    }

    public void openCamera() {

        String fileBizType = photoView.getFileBizType();
        // fileBizType must be non-null, since equals is called on it.
        if (fileBizType.equals("frontCertIdCard") || fileBizType.equals("backCertIdCard") || fileBizType.equals("settleFrontBankCard")) {
            Intent intent = new Intent(photoView.getContext(), VerifyCameraActivity.class);
            intent.putExtra("fileBizType", fileBizType);
            // When the context is not an Activity, no capture screen is started and nothing is
            // reported.
            if (photoView.getContext() instanceof Activity) {
                ((Activity) photoView.getContext()).startActivityForResult(intent, 100);
            }
        } else {
            // The context must be castable to FragmentActivity, or this throws ClassCastException.
            permissionChecker = new RxPermissions((FragmentActivity) (photoView.getContext()));
            permissionRequester = new PrivacyPopup((FragmentActivity) (photoView.getContext()));
            //配置图片选择器
            imagePicker = ImagePicker.getInstance();
            imagePicker.setImageLoader(new PickerImageLoader());
            // Single selection with the camera tile shown and no cropping.
            imagePicker.setMultiMode(false);
            imagePicker.setShowCamera(true);
            imagePicker.setCrop(false);

            // With the permission already granted, the picker opens directly without the popup.
            if (permissionChecker.isGranted(Manifest.permission.CAMERA)) {
                Intent intent = new Intent(photoView.getContext(), ImageGridActivity.class);
                intent.putExtra("TAKE", true);  //自动打开相机
                ((Activity) photoView.getContext()).startActivityForResult(intent, 101);
            } else {
                permissionRequester.showPrivacyContent(10);
                // The popup reports the user's choice through this callback; the picker is opened
                // only when it is true.
                permissionRequester.setCallback(new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean granted) {
                        if (granted) {
                            Intent intent = new Intent(photoView.getContext(), ImageGridActivity.class);
                            intent.putExtra("TAKE", true);  //自动打开相机
                            ((Activity) photoView.getContext()).startActivityForResult(intent, 101);
                        } else {
                            // Denied: a toast is shown and no picker opens.
                            ToastUtils.showLongToast("没有相机权限,请打开相机权限");
                        }
                        return null;
                    }
                });
            }
        }
    }

    /**
     * The callback is optional; a null value is allowed, since every call site checks for it.
     */
    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public final void uploadImage(String imgPath) {
        // Set before the request starts and cleared in both onNext and onError, so it is true
        // exactly while a request is outstanding.
        uploading = true;
        photoView.showUploading();
        // subscribeOn moves the upload off the main thread, and observeOn brings results back to
        // it so the view methods run on the UI thread.
        ImageUploadHelper.uploadImage(imgPath, photoView.getFileBizType(), photoView.getOcrType(), 2 * 1024 * 1024L
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseObserver<ResponseInfo<UploadImgBackBean>>() {
            @Override
            public void onNext(ResponseInfo<UploadImgBackBean> upLoadImgBean) {
                uploading = false;
                // A code of 0 means success; any other code shows the server message as a toast.
                if (upLoadImgBean.getCode() == 0) {
                    photoView.showUploadSucceeded();
                    if (callback != null) {
                        callback.onUploadSucceeded(upLoadImgBean.getData());
                    }
                } else {
                    photoView.showUploadFailed();
                    ToastUtils.showLongToast(upLoadImgBean.getMsg());
                    if (callback != null) {
                        callback.onUploadFailed();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport or processing errors show the failed state without a toast.
                uploading = false;
                photoView.showUploadFailed();
                if (callback != null) {
                    callback.onUploadFailed();
                }
            }
        });
    }

    /**
     * Implemented by the owner of this presenter to learn the upload outcome; success carries the
     * returned upload data.
     */
    public interface UploadCallback {

        public void onUploadSucceeded(UploadImgBackBean data);

        public void onUploadFailed();

    }

}
