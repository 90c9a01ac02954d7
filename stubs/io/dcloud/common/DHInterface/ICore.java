// Plain stand-in for DCloud's runtime core (not served): holds the activity, the features by name and the running apps.
package io.dcloud.common.DHInterface;

import android.app.Activity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ICore {
    public final Activity activity;
    public final Map<String, IFeature> features = new HashMap<>();
    final List<IApp> apps = new ArrayList<>();

    public ICore(Activity activity) {
        this.activity = activity;
    }

    public boolean onExecute(ISysEventListener.SysEventType type, Object args) {
        boolean r = false;
        for (IApp app : new ArrayList<>(apps)) r |= app.onExecute(type, args);
        return r;
    }

    public void stop() {
        for (IApp app : apps) app.stop();
        apps.clear();
    }

    public interface ICoreStatusListener {
        void onCoreReady(ICore core);

        void onCoreInitEnd(ICore core);

        boolean onCoreStop();
    }
}
