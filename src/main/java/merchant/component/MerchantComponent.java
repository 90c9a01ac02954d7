/*
 * Declares the Dagger component that fills a MerchantListFragment's dependencies from
 * MerchantModule.
 */
package merchant.component;

import merchant.module.MerchantModule;
import app.merchant.list.MerchantListFragment;

import dagger.Component;

@Component(modules = {MerchantModule.class})
public interface MerchantComponent {
    void inject(MerchantListFragment merchantListFragment);
}
