/*
 * Wires a WebFragment to its presenter. The Builder takes a CommonModule, build passes it to the
 * component, and inject creates a WebFrgPresent from the module's view and assigns it to the
 * fragment's mPresenter. commonModule must be set before build, because inject dereferences it
 * without a null check.
 */
package com.app.main.di.component;

import com.app.main.di.module.CommonModule;
import com.galbevo.xflm.web.WebFragment;
import com.galbevo.xflm.web.WebFrgPresent;

/** Hand-written Dagger component of the web page: injects its WebFrgPresent. */
public final class DaggerCommonComponent {
    private final CommonModule commonModule;

    private DaggerCommonComponent(CommonModule commonModule) {
        this.commonModule = commonModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(WebFragment fragment) {
        fragment.mPresenter = new WebFrgPresent(commonModule.provideView());
    }

    public static final class Builder {
        private CommonModule commonModule;

        public Builder commonModule(CommonModule commonModule) {
            this.commonModule = commonModule;
            return this;
        }

        public DaggerCommonComponent build() {
            return new DaggerCommonComponent(commonModule);
        }
    }
}
