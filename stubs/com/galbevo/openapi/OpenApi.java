// Stand-in for the maker's key lookup behind the native library "config" (not available): it gives no key.
package com.galbevo.openapi;

public class OpenApi {
    public static String getPublicKeyByKLM() {
        return "";
    }
}
