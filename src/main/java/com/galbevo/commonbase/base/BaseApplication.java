package com.galbevo.commonbase.base;

import android.app.Application;
import android.content.Context;

import d.o.a.d_2;
import d.v.a;

import app.lib.core.event.component.EventComponent;
import app.lib.core.event.module.EventModule;
import app.lib.core.manager.ServiceManager;

import java.util.ArrayList;

public abstract class BaseApplication extends Application {

    /**
     * Assigned only in onCreate, so getInstance returns null before that, including during
     * attachBaseContext.
     */
    public static BaseApplication instance;
    /**
     * Static, so setExtra on any instance replaces the one shared value.
     */
    public static Object extra;
    public ServiceManager serviceManager;
    public static ArrayList<d_2> callbacks = new ArrayList<>();

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * initServiceManager catches its exceptions, so this can still return null, and a failed
     * creation is tried again on each call.
     */
    public ServiceManager getServiceManager() {
        if (serviceManager == null) {
            initServiceManager();
        }
        return serviceManager;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        a.k(base);
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        BaseApplication.extra = extra;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initEventBus();
        g.c.a.a.e.a.d(this);
        initServiceManager();
        if (g.t.a.a.b(this)) {
            return;
        }
        g.t.a.a.a(this);
    }

    public void initServiceManager() {
        try {
            serviceManager = new ServiceManager(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initEventBus() {
        EventComponent.Builder eventBus = EventComponent.builder();
        eventBus.eventModule(new EventModule(this));
        eventBus.build();
    }
}
