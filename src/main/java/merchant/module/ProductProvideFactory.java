/*
 * Adapts MerchantModule.provideProduct to Dagger's Factory interface so the component can request
 * presenters. Each get call asks the module for a fresh presenter.
 */
package merchant.module;

import app.merchant.list.MerchantListPresenter;

import dagger.internal.Factory;

import java.util.Objects;

public final class ProductProvideFactory implements Factory<MerchantListPresenter> {
    public final MerchantModule module;

    public ProductProvideFactory(MerchantModule merchantModule) {
        this.module = merchantModule;
    }

    @Override
    public MerchantListPresenter get() {
        MerchantListPresenter presenter = this.module.provideProduct();
        // The provider method is not marked nullable, so a null presenter fails fast here with a
        // NullPointerException.
        Objects.requireNonNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }

    public static Factory<MerchantListPresenter> create(MerchantModule merchantModule) {
        return new ProductProvideFactory(merchantModule);
    }
}
