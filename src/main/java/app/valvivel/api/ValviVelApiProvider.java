/*
 * Creates the service once from the shared Retrofit instance and caches it in a public static
 * field.
 */
package app.valvivel.api;

import app.valvivel.api.service.ValviVelApi;

import app.net.RetrofitClient;

public class ValviVelApiProvider {
    public static ValviVelApi api = null;

    public static ValviVelApi getApi() {
        if (api == null)
            api = RetrofitClient.getRetrofit().create(ValviVelApi.class);
        return api;
    }
}
