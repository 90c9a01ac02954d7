package app.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.config.AppConfig;
import app.util.misc.RetrofitHolder;
import app.util.misc.SpUtils;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

/**
 * Builds the Retrofit that every API holder creates its service from. The base URL is the BASE_URL
 * setting (written by ServerSwitchPopup) and falls back to AppConfig's when none is stored. A call
 * that the backend refuses with HTTP 401 (no live session) sends the user to the log-in.
 */
public class RetrofitClient {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(chain -> {
                Response response = chain.proceed(chain.request());
                if (response.code() == 401) {
                    new Handler(Looper.getMainLooper()).post(RetrofitHolder::toLogin);
                }
                return response;
            })
            .build();

    public static Retrofit getRetrofit() {
        String baseUrl = SpUtils.getString("BASE_URL");
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = AppConfig.apiBaseUrl;
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
