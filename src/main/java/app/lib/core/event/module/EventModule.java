package app.lib.core.event.module;

import android.app.Application;

import org.greenrobot.eventbus.EventBus;

/**
 * Provides the event bus that the screens post to and subscribe on.
 */
public class EventModule {
    public EventModule(Application application) {
    }

    public EventBus provideEventBus() {
        return EventBus.getDefault();
    }
}
