/*
 * Tests the signature pad. Setup saves a token and opens HandWriteActivity. The stroke helper
 * feeds raw touch events to the drawing view. One test draws a line, expects the hint to hide,
 * commits, and checks the upload body. The other commits with nothing drawn and expects a toast
 * and no upload.
 */
package com.galbevo.xflm.ui.my;

import android.view.MotionEvent;
import android.view.View;

import com.galbevo.xflm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.misc.SpUtils;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.requested;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HandWriteActivityTest {
    private HandWriteActivity sign;

    @Before
    public void setUp() {
        backend();
        SpUtils.saveToken("a1b2c3d4e5");
        sign = start(HandWriteActivity.class);
    }

    /**
     * Sends one touch event with the given action and coordinates straight to the drawing view,
     * with down and event times of 0 and no meta state.
     */
    private void stroke(int action, float x, float y) {
        sign.findViewById(R.id.hand_write_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void aDrawnSignatureIsUploaded() {
        // A down, move, up sequence draws a stroke from (20,20) to (120,60). Afterwards the tv_tip
        // hint must be hidden.
        stroke(MotionEvent.ACTION_DOWN, 20, 20);
        stroke(MotionEvent.ACTION_MOVE, 120, 60);
        stroke(MotionEvent.ACTION_UP, 120, 60);
        assertEquals(View.GONE, sign.findViewById(R.id.tv_tip).getVisibility());
        click(sign.findViewById(R.id.tv_commit));
        waitFor(() -> sign.isFinishing());
        String upload = lastRequest("upload/file/imagesigncheck");
        // The upload body must contain the field name, the file name and the token saved in setUp.
        assertTrue(upload.contains("buddySignature") && upload.contains("handWrite.jpg") && upload.contains("a1b2c3d4e5"));
    }

    @Test
    public void nothingIsUploadedBeforeSigning() {
        // With no stroke drawn, commit shows 未签名 and nothing is uploaded.
        click(sign.findViewById(R.id.tv_commit));
        assertEquals("未签名", ShadowToast.getTextOfLatestToast());
        assertFalse(requested("upload/file/imagesigncheck", ""));
    }
}
