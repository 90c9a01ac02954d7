// Stand-in for lzy ImagePicker 0.6.x (not served), a device: with or without extra "TAKE" it finishes at once with result 1004
// and "extra_result_items" = the path given to setResultPath, or RESULT_CANCELED when none was given. Declare it in the manifest.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.lzy.imagepicker.bean.ImageItem;
import java.util.ArrayList;

public class ImageGridActivity extends Activity {
    private static String resultPath;

    public static void setResultPath(String path) {
        resultPath = path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (resultPath == null) {
            setResult(RESULT_CANCELED);
        } else {
            ImageItem item = new ImageItem();
            item.path = resultPath;
            ArrayList<ImageItem> items = new ArrayList<>();
            items.add(item);
            setResult(1004, new Intent().putExtra("extra_result_items", items));
        }
        finish();
    }
}
