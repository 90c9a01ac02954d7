package com.galbevo.xflm.web;

import android.content.Context;

import app.base.BaseView;
import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * Pairs the web fragment with its presenter. View lists the UI operations a presenter may call.
 * Presenter adds nothing beyond app.base.Presenter.
 */
public interface WebFrgContract {

    interface View extends BaseView {

        //公共 View 方法定义在这里

        Context getContext();

        void finish();

        void showNetError();

        @Override
        void showLongToast(String msg);

        void showLongToast(int resId);

        void showShortToast(String msg);

        void showShortToast(int resId);

        @Override
        void showLoading();

        void showLoading(String msg);

        @Override
        void hideLoading();

        @Override
        <T> LifecycleTransformer<T> bindToLife();

        @Override
        <T> LifecycleTransformer<T> bindUntilEventDestory();

    }

    interface Presenter extends app.base.Presenter {

    }

}
