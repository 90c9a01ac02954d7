/*
 * Builds the TradeApi from the common Retrofit instance on the first call to getService() and
 * reuses it afterwards.
 */
package app.mpos.network;

import app.net.RetrofitClient;
import app.mpos.network.api.TradeApi;

public class TradeApiHolder {
    public static TradeApi service;

    public static TradeApi getService() {
        if (service == null) {
            service = RetrofitClient.getRetrofit().create(TradeApi.class);
        }
        return service;
    }
}
