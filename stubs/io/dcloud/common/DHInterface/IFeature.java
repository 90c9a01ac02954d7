// Plain stand-in for DCloud's runtime plugin interface (not served).
package io.dcloud.common.DHInterface;

public interface IFeature {
    void init(AbsMgr mgr, String name);

    void dispose(String name);

    String execute(IWebview webview, String action, String[] args);
}
