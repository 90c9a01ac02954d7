// Plain stand-in for DCloud's runtime (not served): -1 webview created, 0 page started, 3 progress, 1 page finished.
package io.dcloud.common.DHInterface;

public interface IWebviewStateListener {
    Object onCallBack(int type, Object args);
}
