/*
 * Builds the machine service from the shared Retrofit instance on the first request and reuses it
 * after that.
 */
package app.machine.api;

import app.machine.api.service.MachineApi;

import app.net.RetrofitClient;

public class MachineApiProvider {

    public static MachineApi api = null;

    public static MachineApi getApi() {
        if (api == null)
            api = RetrofitClient.getRetrofit().create(MachineApi.class);
        return api;
    }
}
