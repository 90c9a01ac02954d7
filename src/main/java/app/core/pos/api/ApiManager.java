/*
 * Creates the MerchantApi Retrofit proxy on first call and returns the cached instance afterwards.
 */
package app.core.pos.api;

import app.net.RetrofitClient;
import app.core.pos.api.service.MerchantApi;

public class ApiManager {

    public static MerchantApi merchantApi;

    public static MerchantApi getMerchantApi() {
        if (merchantApi == null) {
            merchantApi = RetrofitClient.getRetrofit().create(MerchantApi.class);
        }
        return merchantApi;
    }
}
