/*
 * Contract the base activity and fragment fulfil so presenters can show loading and toasts and tie
 * Rx streams to the view lifecycle.
 */
package app.base;

import com.trello.rxlifecycle3.LifecycleTransformer;

public interface BaseView {
    void showLoading();

    void hideLoading();

    void showLongToast(String msg);

    <T> LifecycleTransformer<T> bindUntilEventDestory();

    <T> LifecycleTransformer<T> bindToLife();
}
