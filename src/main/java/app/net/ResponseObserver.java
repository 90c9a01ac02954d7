package app.net;

import app.base.BaseView;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The observer of every backend call. Callers handle onNext (and mostly onError); given a screen,
 * it shows that screen's loading dialog while the call runs.
 */
public abstract class ResponseObserver<T> implements Observer<T> {
    private BaseView view;
    private boolean showLoading;

    public ResponseObserver() {
    }

    public ResponseObserver(BaseView view) {
        this(view, true);
    }

    public ResponseObserver(BaseView view, boolean showLoading) {
        this.view = view;
        this.showLoading = showLoading;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (view != null && showLoading) {
            view.showLoading();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (view != null && showLoading) {
            view.hideLoading();
        }
    }

    @Override
    public void onComplete() {
        if (view != null && showLoading) {
            view.hideLoading();
        }
    }
}
