/*
 * Encodes the url into a bit matrix with ZXing and copies it pixel by pixel into an ARGB bitmap.
 * If a logo is given, it is then drawn over the center.
 */
package app.lib.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the invite link of a share poster as a QR code, 200dp square, with the logo in its
 * middle; null when the link can't be encoded.
 */
public class PosterImageUtil {
    public static Bitmap createPoster(Context context, String url, Bitmap logo) {
        int size = (int) (200 * context.getResources().getDisplayMetrics().density);
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H lets the code still scan with its middle covered by the logo.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major: pixel (x, y) sits at y * size + x, matching the stride size
                    // passed to setPixels.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            if (logo != null) {
                // The logo fills the middle fifth. At density 3, size is 600, so l is 240 and s is
                // 120, giving the square 240..360 centered on 300.
                int l = size * 2 / 5, s = size / 5;
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(l, l, l + s, l + s), null);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
