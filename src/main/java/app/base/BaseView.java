package app.base;

/**
 * Implemented by BaseActivity and BaseFragment for screens driven by a presenter.
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void showLongToast(String msg);

    <T> g.v.a.b<T> bindUntilEventDestory();

    <T> g.v.a.b<T> bindToLife();
}
