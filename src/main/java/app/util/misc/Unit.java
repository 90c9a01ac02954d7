/*
 * Turns a text into a square QR bitmap. ZXing's QRCodeWriter encodes it into a BitMatrix of the
 * requested size, and each cell is copied pixel by pixel into an ARGB_8888 bitmap: black where the
 * cell is set, white where it is not.
 */
package app.util.misc;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

/**
 * Draws a text (a link) as a square black-on-white QR code of the given size in pixels.
 */
public class Unit {
    public static Bitmap createQrCode(String text, int size) {
        try {
            // The matrix is asked for at size by size, so its indexes line up with the bitmap's.
            // MARGIN 1 keeps a quiet zone one cell wide.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
                    Collections.singletonMap(EncodeHintType.MARGIN, 1));
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (Exception e) {
            // Any encoding failure is rethrown unchecked, so callers never get a null bitmap back.
            throw new IllegalStateException(e);
        }
    }
}
