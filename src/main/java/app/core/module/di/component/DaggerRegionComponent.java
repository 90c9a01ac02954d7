/*
 * Builder collects the ActivityModule, and build passes it to the private constructor. inject then
 * creates a RegionPresenter around the module's activity and stores it in the screen's mPresenter
 * field.
 */
package app.core.module.di.component;

import app.buddy.account.RegionPresenter;
import app.buddy.account.RegionView;
import com.app.module.di.module.ActivityModule;
import com.galbevo.xflm.ui.my.VerifyRealNameActivity;

/** Hand-written Dagger component of the real-name screen: injects its RegionPresenter. */
public final class DaggerRegionComponent {
    /**
     * Kept from the builder and read on every inject call.
     */
    private final ActivityModule activityModule;

    private DaggerRegionComponent(ActivityModule activityModule) {
        this.activityModule = activityModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(VerifyRealNameActivity activity) {
        // The cast needs the activity that the module provides to implement RegionView; each call
        // builds a new presenter.
        activity.mPresenter = new RegionPresenter((RegionView) activityModule.provideActivity());
    }

    public static final class Builder {
        private ActivityModule activityModule;

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = activityModule;
            return this;
        }

        public DaggerRegionComponent build() {
            return new DaggerRegionComponent(activityModule);
        }
    }
}
