package com.galbevo.xflm.widget.UploadPhotoView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevo.xflm.R;

import app.upload.photo.PhotoPickListener;
import app.upload.photo.PhotoUploadPresenter;

/**
 * A photo slot of a form (ID card side, bank card ...): a tap takes or picks a photo through its
 * PhotoUploadPresenter, which previews and uploads it under the slot's fileBizType and ocrType
 * (layout attributes); the slot shows the upload's state.
 */
public class UpLoadPhotoView extends FrameLayout {
    private final ImageView photoView;
    private final TextView stateView;
    private final String fileBizType;
    private final int ocrType;
    private final PhotoUploadPresenter controller;
    private ClickUpViewListener clickUpViewListener;

    public UpLoadPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UpLoadPhotoView);
        String bizType = a.getString(R.styleable.UpLoadPhotoView_fileBizType);
        fileBizType = bizType == null ? "" : bizType;
        ocrType = a.getInt(R.styleable.UpLoadPhotoView_ocrType, 0);
        a.recycle();
        photoView = new ImageView(context);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(photoView, new LayoutParams(-1, -1));
        stateView = new TextView(context);
        stateView.setGravity(Gravity.CENTER);
        stateView.setTextColor(0xFFFFFFFF);
        stateView.setBackgroundColor(0x80000000);
        stateView.setVisibility(GONE);
        addView(stateView, new LayoutParams(-1, -1));
        controller = new PhotoUploadPresenter(this);
        setOnClickListener(v -> {
            if (controller.uploading) return;
            if (clickUpViewListener != null) clickUpViewListener.onUpViewClick(this);
            controller.openCamera();
        });
    }

    public ImageView getPhotoView() {
        return photoView;
    }

    public String getFileBizType() {
        return fileBizType;
    }

    public int getOcrType() {
        return ocrType;
    }

    public PhotoUploadPresenter getController() {
        return controller;
    }

    /** Where the screen hands the photo it got back for this slot. */
    public PhotoPickListener getResultListener() {
        return controller;
    }

    public void setClickUpViewListener(ClickUpViewListener listener) {
        this.clickUpViewListener = listener;
    }

    /** An upload has started: further taps wait for it. */
    public void showUploading() {
        controller.uploading = true;
        showState("上传中...");
    }

    public void showUploadSucceeded() {
        stateView.setVisibility(GONE);
    }

    public void showUploadFailed() {
        showState("上传失败，点击重新上传");
    }

    private void showState(String text) {
        stateView.setText(text);
        stateView.setVisibility(VISIBLE);
    }

    public interface ClickUpViewListener {
        void onUpViewClick(View view);
    }
}
