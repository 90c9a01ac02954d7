/*
 * Holds the one EventBus taken from an EventModule when built. build must follow eventModule,
 * since a missing module makes the constructor throw on null.
 */
package app.lib.core.event.component;

import org.greenrobot.eventbus.EventBus;

import app.lib.core.event.module.EventModule;

/**
 * The event-bus component the Application builds at start.
 */
public class EventComponent {
    private final EventBus eventBus;

    private EventComponent(EventModule module) {
        // The bus is fetched once here, so eventBus always returns this same instance.
        eventBus = module.provideEventBus();
    }

    public EventBus eventBus() {
        return eventBus;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private EventModule eventModule;

        public Builder eventModule(EventModule eventModule) {
            this.eventModule = eventModule;
            return this;
        }

        public EventComponent build() {
            return new EventComponent(eventModule);
        }
    }
}
