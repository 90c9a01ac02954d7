package app.net;

import app.net.api2.AppApi;
import app.net.api2.UserApi;

/**
 * Holder of the app's own API (AppApi) and of the account API (UserApi); each is created once.
 */
public class NetWork {
    private static AppApi api;
    private static UserApi userApi;

    public static AppApi getApi() {
        if (api == null) {
            api = RetrofitClient.getRetrofit().create(AppApi.class);
        }
        return api;
    }

    public static UserApi getUserApi() {
        if (userApi == null) {
            userApi = RetrofitClient.getRetrofit().create(UserApi.class);
        }
        return userApi;
    }
}
