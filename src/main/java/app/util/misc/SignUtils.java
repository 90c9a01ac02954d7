package app.util.misc;

import java.net.URLEncoder;
import java.security.MessageDigest;

/** Signs the parameters of a share link: the encoded parameters followed by an MD5 of them with the key. */
public class SignUtils {
    public static String sign(String params, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((params + key).getBytes("UTF-8"));
            StringBuilder sign = new StringBuilder();
            for (byte b : digest) {
                sign.append(String.format("%02x", b));
            }
            return URLEncoder.encode(params, "UTF-8") + "&sign=" + sign;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
