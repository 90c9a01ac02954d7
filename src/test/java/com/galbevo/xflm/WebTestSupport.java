package com.galbevo.xflm;




import java.lang.reflect.Field;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.IWebview;


/** What the web, message and service tests share besides AppTestSupport. */
public final class WebTestSupport {
    /** The page of the runtime app that a WebAppActivity (through its EntryProxy) started. */
    public static IWebview page(EntryProxy proxy) {
        try {
            Field listener = EntryProxy.class.getDeclaredField("listener");
            listener.setAccessible(true);
            com.galbevo.xflm.web.WebAppActivity.WebappModeListener l =
                    (com.galbevo.xflm.web.WebAppActivity.WebappModeListener) listener.get(proxy);
            return (IWebview) l.app.obtainWebAppRootView();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
