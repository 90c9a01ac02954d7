/*
 * Web page addresses, chosen by AppConfig.isDebug between a local development host and the release
 * host.
 */
package app.config;

public class H5Urls {
    public static final boolean isDebug = AppConfig.isDebug;

    public static final String h5BaseUrl = isDebug ? "http://192.168.20.61:7070" : "https://h5.example/app-h5";

    /**
     * Repeats the host choice instead of using h5BaseUrl, so both must change together.
     */
    public static final String indexUrl = (isDebug ? "http://192.168.20.61:7070" : "https://h5.example/app-h5") + "/index.html";

    /**
     * h5服务页
     */
    public static final String servicePageUrl = h5BaseUrl + "/pages/service/service.html";

}
