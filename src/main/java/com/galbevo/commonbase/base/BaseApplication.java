/*
 * Application base class that, at startup, sets the static instance, builds the event component,
 * starts ARouter, creates the ServiceManager and installs LeakCanary outside its analyzer process.
 * The static instance and extra give code across the app access without a Context.
 */
package com.galbevo.commonbase.base;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDex;

import app.lib.core.event.component.EventComponent;
import app.lib.core.event.module.EventModule;
import app.lib.core.manager.ServiceManager;

import java.util.ArrayList;
import com.alibaba.android.arouter.launcher.ARouter;
import com.squareup.leakcanary.LeakCanary;

public abstract class BaseApplication extends Application {

    public static BaseApplication instance;
    public static Object extra;
    public ServiceManager serviceManager;
    public static ArrayList<FragmentActivity> callbacks = new ArrayList<>();

    public static BaseApplication getInstance() {
        return instance;
    }

    public ServiceManager getServiceManager() {
        // Creates it on demand; if the constructor throws, the exception is only printed and this
        // returns null.
        if (serviceManager == null) {
            initServiceManager();
        }
        return serviceManager;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so classes in secondary dex files can load during startup.
        MultiDex.install(base);
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        // Writes the static field, so one value is shared by every caller.
        BaseApplication.extra = extra;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance works in the steps below and in anything they trigger.
        instance = this;
        initEventBus();
        ARouter.init(this);
        initServiceManager();
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        LeakCanary.install(this);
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
