/*
 * Lazily creates one HelperApi implementation from the shared Retrofit instance on the first call
 * and returns that same instance afterwards.
 */
package app.helper.network;

import app.net.RetrofitClient;
import app.helper.network.api.HelperApi;

public class ApiClient {
    public static HelperApi api;

    public static HelperApi getApi() {
        if (api == null) {
            api = RetrofitClient.getRetrofit().create(HelperApi.class);
        }
        return api;
    }
}
