/*
 * Creates one MerchantApi from RetrofitClient's Retrofit on the first getApiService call, then
 * returns that cached instance on every later call.
 */
package app.pos.network2;

import app.net.RetrofitClient;
import app.pos.network.api.MerchantApi;

public class ApiServiceHolder {
    public static MerchantApi apiService;

    public static MerchantApi getApiService() {
        if (apiService == null) {
            apiService = RetrofitClient.getRetrofit()
                    .create(MerchantApi.class);
        }
        return apiService;
    }

}
