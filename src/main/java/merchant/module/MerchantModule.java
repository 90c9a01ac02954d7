/*
 * Dagger module that holds the merchant list view and builds a new MerchantListPresenter around
 * that view each time provideProduct is called.
 */
package merchant.module;

import app.merchant.list.MerchantListPresenter;
import app.merchant.list.MerchantListView;

import dagger.Module;
import dagger.Provides;

@Module
public class MerchantModule {
    public final MerchantListView repository;

    public MerchantModule(MerchantListView merchantListView) {
        this.repository = merchantListView;
    }

    @Provides
    public MerchantListPresenter provideProduct() {
        return new MerchantListPresenter(this.repository);
    }
}
