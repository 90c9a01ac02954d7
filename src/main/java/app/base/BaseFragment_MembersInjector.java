/*
 * Fills a BaseFragment's presenter. injectMembers rejects a null instance, runs the RxFragment
 * injector, then sets mPresenter from the provider.
 */
package app.base;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;
import com.trello.rxlifecycle3.components.support.RxFragment;

public final class BaseFragment_MembersInjector<T extends Presenter> implements MembersInjector<BaseFragment<T>> {
    public final MembersInjector<RxFragment> superInjector;
    /**
     * Its get() is called once for each injectMembers call.
     */
    public final Provider<T> mPresenterProvider;

    public BaseFragment_MembersInjector(MembersInjector<RxFragment> superInjector, Provider<T> mPresenterProvider) {
        this.superInjector = superInjector;
        this.mPresenterProvider = mPresenterProvider;
    }

    public static <T extends Presenter> MembersInjector<BaseFragment<T>> create(MembersInjector<RxFragment> superInjector, Provider<T> mPresenterProvider) {
        return new BaseFragment_MembersInjector<>(superInjector, mPresenterProvider);
    }

    @Override
    public void injectMembers(BaseFragment<T> instance) {
        Objects.requireNonNull(instance, "Cannot inject members into a null reference");
        this.superInjector.injectMembers(instance);
        instance.mPresenter = mPresenterProvider.get();
    }
}
