/*
 * Wires MainActivity to a BuddyDetailPresenter. The Builder takes an ActivityModule, build hands
 * it to the component, and inject builds the presenter from the module's activity and stores it in
 * the activity's mPresenter.
 */
package com.app.module.di.component;

import com.app.module.di.module.ActivityModule;
import com.galbevo.xflm.ui.main.MainActivity;

import app.home.mvp.BuddyDetailPresenter;
import app.home.mvp.BuddyDetailView;

/** Hand-written Dagger component of the main screen: injects its BuddyDetailPresenter. */
public final class DaggerActivityComponent {
    private final ActivityModule activityModule;

    private DaggerActivityComponent(ActivityModule activityModule) {
        this.activityModule = activityModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(MainActivity activity) {
        // The cast requires the module's activity to implement BuddyDetailView, otherwise this
        // throws ClassCastException. activityModule must also have been set before build, since it
        // is dereferenced here.
        activity.mPresenter = new BuddyDetailPresenter((BuddyDetailView) activityModule.provideActivity());
    }

    public static final class Builder {
        private ActivityModule activityModule;

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = activityModule;
            return this;
        }

        public DaggerActivityComponent build() {
            return new DaggerActivityComponent(activityModule);
        }
    }
}
