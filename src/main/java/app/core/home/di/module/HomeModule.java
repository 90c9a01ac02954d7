package app.core.home.di.module;

import app.home.mvp.HomePresenter;
import app.home.mvp.HomeView;

/** Dagger module of the home tab: provides its presenter. */
public class HomeModule {
    private final HomeView view;

    public HomeModule(HomeView view) {
        this.view = view;
    }

    public HomePresenter provideHomePresenter() {
        return new HomePresenter(view);
    }
}
