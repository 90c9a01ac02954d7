/*
 * Receives either a picked image list or a camera capture path.
 */
package app.upload.photo;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public interface PhotoPickListener {

    public void onImagesPicked(ArrayList<ImageItem> imagePicked);

    public void onPathPicked(String cameraPath);

}
