/*
 * Builds one shared TradeApi proxy from the Retrofit instance on first request and reuses it on
 * later calls.
 */
package app.api;

import app.api.trade.TradeApi;
import app.net.RetrofitClient;

public class ApiHolder {

    public static TradeApi service;

    public static TradeApi getService() {
        if (service == null)
            service = RetrofitClient.getRetrofit().create(TradeApi.class);
        return service;
    }
}
