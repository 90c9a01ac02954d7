// Stand-in for CameraKit 1.0 (not served): no camera and shows nothing. captureImage hands the
// callback the JPEG bytes a test or the runner gave CameraKitView.setCapturedImage(bytes), else an empty array.
package com.camerakit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CameraKitView extends View {
    private static byte[] capturedImage = new byte[0];

    public interface ImageCallback {
        void onImage(CameraKitView view, byte[] jpeg);
    }

    public CameraKitView(Context context) { super(context); }

    public CameraKitView(Context context, AttributeSet attrs) { super(context, attrs); }

    public static void setCapturedImage(byte[] jpeg) { capturedImage = jpeg == null ? new byte[0] : jpeg; }

    public void captureImage(ImageCallback callback) { callback.onImage(this, capturedImage); }

    public void onStart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}
}
