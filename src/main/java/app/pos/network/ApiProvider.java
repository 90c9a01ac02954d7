/*
 * Lazily builds one PartnerApi client from the shared Retrofit instance and returns that same
 * client on every later call.
 */
package app.pos.network;

import app.net.RetrofitClient;
import service.api.PartnerApi;

public class ApiProvider {

    public static PartnerApi api;

    public static PartnerApi getApi() {
        if (api == null) {
            api = RetrofitClient.getRetrofit().create(PartnerApi.class);
        }
        return api;
    }

}
