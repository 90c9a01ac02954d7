/*
 * Keeps one shared MallApi built from the common Retrofit instance. getService() creates it again
 * if the public field has been set to null.
 */
package app.mall.network;

import app.net.RetrofitClient;
import app.mall.network.api.MallApi;

public class MallApiHolder {
    public static MallApi service = RetrofitClient.getRetrofit().create(MallApi.class);

    public static MallApi getService() {
        if (service == null) {
            service = RetrofitClient.getRetrofit().create(MallApi.class);
        }
        return service;
    }
}
