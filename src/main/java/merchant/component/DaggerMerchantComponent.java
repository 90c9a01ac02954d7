/*
 * Wires the merchant list screen by hand. A builder collects a MerchantModule, and initialize
 * turns it into a memoized presenter provider and a members injector. inject then pushes that
 * presenter into a MerchantListFragment through the BaseFragment injector. A component creates the
 * presenter at most once, so every fragment it injects shares one presenter.
 */
package merchant.component;

import app.base.BaseFragment;
import app.base.BaseFragment_MembersInjector;
import merchant.module.MerchantModule;
import merchant.module.ProductProvideFactory;
import app.merchant.list.MerchantListFragment;
import app.merchant.list.MerchantListPresenter;

import dagger.MembersInjector;

import dagger.internal.MembersInjectors;
import dagger.internal.DoubleCheck;

import java.util.Objects;

import javax.inject.Provider;

public final class DaggerMerchantComponent implements MerchantComponent {
    public Provider<MerchantListPresenter> productProvider;
    public MembersInjector<BaseFragment<MerchantListPresenter>> productMembersInjector;
    public MembersInjector<MerchantListFragment> merchantMembersInjector;

    public static Builder builder() {
        return new Builder();
    }

    public DaggerMerchantComponent(Builder builder) {
        initialize(builder);
    }

    public final void initialize(Builder builder) {
        // DoubleCheck wraps the factory, so provideProduct runs once per component and every later
        // get returns the cached presenter.
        this.productProvider = DoubleCheck.provider(ProductProvideFactory.create(Builder.getModule(builder)));
        // The no-op argument supplies no injection for supertypes. The raw type lets this one
        // injector be stored under both differently typed fields below.
        MembersInjector injector = BaseFragment_MembersInjector.create(MembersInjectors.noOp(), this.productProvider);
        this.productMembersInjector = injector;
        this.merchantMembersInjector = injector;
    }

    @Override
    public void inject(MerchantListFragment merchantListFragment) {
        this.merchantMembersInjector.injectMembers(merchantListFragment);
    }

    public static final class Builder {
        public MerchantModule module;

        private Builder() {
        }

        /**
         * initialize uses this static accessor to read the module that was set on the builder.
         */
        public static MerchantModule getModule(Builder builder) {
            return builder.module;
        }

        /**
         * Throws IllegalStateException when merchantModule was never called.
         */
        public MerchantComponent build() {
            // The presenter factory needs the module to create the presenter, so build refuses to
            // continue without one.
            if (this.module != null) {
                return new DaggerMerchantComponent(this);
            }
            throw new IllegalStateException("merchantFrgModule must be set");
        }

        public Builder merchantModule(MerchantModule merchantModule) {
            // A null module fails here with a NullPointerException naming the module, not later
            // inside build.
            Objects.requireNonNull(merchantModule, "merchantFrgModule");
            this.module = merchantModule;
            return this;
        }
    }
}
