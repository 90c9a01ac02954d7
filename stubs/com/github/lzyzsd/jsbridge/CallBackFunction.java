// Stand-in for JsBridge 1.0.4 (not served): the answer to a page's call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
