// Stand-in for lzy ImagePicker 0.6.x (not served): holds the picker settings the app sets.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {
    private static ImagePicker instance;
    private ImageLoader imageLoader;
    /**
     * These start false and the ints at 0; the library starts them true, with a limit of 9 and
     * focus sizes of 280.
     */
    private boolean multiMode, showCamera, crop;
    private int selectLimit, focusWidth, focusHeight;
    private CropImageView.Style style;

    public static synchronized ImagePicker getInstance() {
        if (instance == null) instance = new ImagePicker();
        return instance;
    }

    public void setImageLoader(ImageLoader imageLoader) { this.imageLoader = imageLoader; }
    public void setMultiMode(boolean multiMode) { this.multiMode = multiMode; }
    public void setShowCamera(boolean showCamera) { this.showCamera = showCamera; }
    public void setCrop(boolean crop) { this.crop = crop; }
    public void setSelectLimit(int selectLimit) { this.selectLimit = selectLimit; }
    public void setStyle(CropImageView.Style style) { this.style = style; }
    public void setFocusWidth(int focusWidth) { this.focusWidth = focusWidth; }
    public void setFocusHeight(int focusHeight) { this.focusHeight = focusHeight; }
}
