/*
 * Static app configuration. The static block comes first, so the native config library is loaded
 * before the field initializers below run in textual order, including the OpenApi call for
 * publicKey.
 */
package app.config;

import com.galbevo.openapi.OpenApi;

public class AppConfig {

    static {
        System.loadLibrary("config");
    }

    //Enable APP Debug
    public static final boolean isDebug = false;

    public static final String publicKey = OpenApi.getPublicKeyByKLM();

    public static final String apiBaseUrl = getBaseUrl();


    public static String getBaseUrl() {
        return "https://api.example/ya-edp-api/";
    }

    /**
     * Debug builds use the inline key; other builds use the key from OpenApi.
     */
    public static final String rsaPublicKey = isDebug ? "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDEF64RKjCjwkX9gBwJxEphID8IoaCdViAr154jWCgqSFXN7/j9ItoyP6lLYR7Q0+r/rExleh2T20Jm2xplX32QQ1GmLJSiin3BPluuJK5kGsh5BmGIN6a+xXwDYFLg50++00uG6/V4gxM7QZVL5yuAm3pL6jrhBk3w4D3MTeQmOwIDAQAB" : publicKey;

}
