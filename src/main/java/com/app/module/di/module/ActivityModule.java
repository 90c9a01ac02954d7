package com.app.module.di.module;

import android.app.Activity;

/** Dagger module of a screen: provides the activity, which is its presenter's view. */
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    public Activity provideActivity() {
        return activity;
    }
}
