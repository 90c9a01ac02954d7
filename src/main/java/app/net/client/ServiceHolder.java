/*
 * Keeps one ApiService proxy, created from RetrofitClient's Retrofit when the class loads.
 * getApiService rebuilds it if the public field has been set to null.
 */
package app.net.client;

import app.net.RetrofitClient;
import app.net.api.ApiService;

public class ServiceHolder {
    public static ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);

    public static ApiService getApiService() {
        if (apiService == null) {
            apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        }

        return apiService;
    }
}
