/*
 * Fills a BaseActivity's injected presenter field. injectMembers first runs the superclass
 * injector, then assigns mPresenter from the provider.
 */
package app.base;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

public final class BaseActivity_MembersInjector<T extends Presenter> implements MembersInjector<BaseActivity<T>> {
    public final MembersInjector<RxAppCompatActivity> superInjector;
    public final Provider<T> mPresenterProvider;

    public BaseActivity_MembersInjector(MembersInjector<RxAppCompatActivity> superInjector, Provider<T> mPresenterProvider) {
        this.superInjector = superInjector;
        this.mPresenterProvider = mPresenterProvider;
    }

    public static <T extends Presenter> MembersInjector<BaseActivity<T>> create(MembersInjector<RxAppCompatActivity> superInjector, Provider<T> mPresenterProvider) {
        return new BaseActivity_MembersInjector<>(superInjector, mPresenterProvider);
    }

    @Override
    public void injectMembers(BaseActivity<T> instance) {
        // A null instance fails at once with this message. The provider's get() is called once per
        // injection, so whether instances are shared depends on the provider.
        Objects.requireNonNull(instance, "Cannot inject members into a null reference");
        this.superInjector.injectMembers(instance);
        instance.mPresenter = mPresenterProvider.get();
    }
}
