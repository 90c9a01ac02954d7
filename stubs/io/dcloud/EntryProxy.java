// Plain stand-in for DCloud's uni-app runtime (not served; no host runtime): starts the core at onCreate and hands activity events to the apps' listeners.
package io.dcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

/**
 * onCreate reports the core ready and initialised at once, ignoring mode and splash. Only onStop
 * and onActivityExecute reach the apps, and the other lifecycle calls do nothing.
 */
public class EntryProxy {
    private final ICore core;
    private final ICore.ICoreStatusListener listener;

    private EntryProxy(Activity a, ICore.ICoreStatusListener l) {
        core = new ICore(a);
        listener = l;
    }

    public static EntryProxy init(Activity a, ICore.ICoreStatusListener l) {
        return new EntryProxy(a, l);
    }

    public void onCreate(Activity a, Bundle state, SDK.IntegratedMode mode, Object splash) {
        listener.onCoreReady(core);
        listener.onCoreInitEnd(core);
    }

    public boolean onActivityExecute(Activity a, ISysEventListener.SysEventType type, Object args) {
        return core.onExecute(type, args);
    }

    public void onConfigurationChanged(Activity a, int orientation) {
    }

    public void onNewIntent(Activity a, Intent intent) {
    }

    public void onPause(Activity a) {
    }

    public void onResume(Activity a) {
    }

    public void onStop(Activity a) {
        core.stop();
        listener.onCoreStop();
    }
}
