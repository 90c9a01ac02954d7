// Stand-in for lzy ImagePicker 0.6.x (not served): only the crop style enum the app names.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style { RECTANGLE }
}
