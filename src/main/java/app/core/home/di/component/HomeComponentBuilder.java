/*
 * The chained builder(), module(...) and build() calls all return this same object. Its inject
 * method then sets the fragment's presenter from the stored module.
 */
package app.core.home.di.component;

import com.galbevo.xflm.ui.main.HomeFragment;

import app.core.home.di.module.HomeModule;

/** Hand-written Dagger component of the home tab, builder and component in one. */
public final class HomeComponentBuilder {
    private HomeModule module;

    public static HomeComponentBuilder builder() {
        return new HomeComponentBuilder();
    }

    public HomeComponentBuilder module(HomeModule module) {
        this.module = module;
        return this;
    }

    public HomeComponentBuilder build() {
        return this;
    }

    /**
     * The module must be set before this call; each injection gets a new presenter from the
     * module.
     */
    public void inject(HomeFragment fragment) {
        fragment.mPresenter = module.provideHomePresenter();
    }
}
