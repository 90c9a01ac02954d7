// Plain stand-in for a DCloud runtime app (not served): one webview, its activity, status and system-event listeners.
package io.dcloud.common.DHInterface;

import android.app.Activity;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each listener keeps only the event type it last registered for. onExecute calls, in registration
 * order, those registered for the given type and returns true if any of them did.
 */
public class IApp {
    final ICore core;
    Activity activity;
    private final IWebview webview;
    private IAppStatusListener status;
    private final Map<ISysEventListener, ISysEventListener.SysEventType> listeners = new LinkedHashMap<>();

    IApp(ICore core, Activity activity, IWebview webview) {
        this.core = core;
        this.activity = activity;
        this.webview = webview;
        core.apps.add(this);
    }

    public IFrameView obtainWebAppRootView() {
        return webview;
    }

    public void setWebAppActivity(Activity a) {
        activity = a;
    }

    public void setIAppStatusListener(IAppStatusListener l) {
        status = l;
    }

    public void registerSysEventListener(ISysEventListener l, ISysEventListener.SysEventType type) {
        listeners.put(l, type);
    }

    public void unregisterSysEventListener(ISysEventListener l, ISysEventListener.SysEventType type) {
        listeners.remove(l, type);
    }

    boolean onExecute(ISysEventListener.SysEventType type, Object args) {
        boolean r = false;
        for (Map.Entry<ISysEventListener, ISysEventListener.SysEventType> e : new ArrayList<>(listeners.entrySet()))
            if (e.getValue() == type) r |= e.getKey().onExecute(type, args);
        return r;
    }

    void stop() {
        if (status != null) status.onStop();
    }

    public interface IAppStatusListener {
        String onStoped(boolean b, String s);

        void onStart();

        boolean onStop();

        void onPause(IApp from, IApp to);
    }
}
