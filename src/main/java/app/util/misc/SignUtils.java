package app.util.misc;

import android.util.Base64;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Seals the parameters of an invite link: AES with the 16-character key the caller builds (the
 * last 11 digits of the time and the app's secret), Base64, URL-encoded for the data= query.
 */
public class SignUtils {
    public static String sign(String params, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            byte[] sealed = cipher.doFinal(params.getBytes("UTF-8"));
            return URLEncoder.encode(Base64.encodeToString(sealed, Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
