// Stand-in for lzy ImagePicker 0.6.x (not served): a picked image, by its file path.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
