package com.app.main.di.module;

import com.galbevo.xflm.web.WebFrgContract;

/** Dagger module of the web page: provides the fragment, which is its presenter's view. */
public class CommonModule {
    private final WebFrgContract.View view;

    public CommonModule(WebFrgContract.View view) {
        this.view = view;
    }

    public WebFrgContract.View provideView() {
        return view;
    }
}
