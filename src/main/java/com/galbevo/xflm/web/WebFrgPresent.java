/*
 * Presenter for the web fragment; it keeps its view and adds no behaviour.
 */
package com.galbevo.xflm.web;

public class WebFrgPresent implements WebFrgContract.Presenter {

    private final WebFrgContract.View mView;

    public WebFrgPresent(WebFrgContract.View view) {
        mView = view;
    }

}
