package app.core.team.api;

import app.net.RetrofitClient;

/** Holds the Retrofit proxy of the team endpoints. */
public class ApiClient {
    public static TeamApi service;

    /** Created on the first call; later calls return the same instance. */
    public static TeamApi getService() {
        if (service == null) {
            service = RetrofitClient.getRetrofit().create(TeamApi.class);
        }
        return service;
    }
}
