package app.net;

import com.google.gson.Gson;

import app.util.misc.SpUtils;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;

/**
 * Every call posts a JSON body: the session's common parameters, the same set that the web pages get
 * from the JS bridge's getCommonParams, with the caller's parameters over them.
 */
public class RequestBodyUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static RequestBody commonParams() {
        return mapToRawBody(new HashMap<String, Object>());
    }

    public static RequestBody mapToRawBody(Map<String, ?> params) {
        Map<String, Object> body = new HashMap<>();
        body.put("accessToken", SpUtils.getAccessToken());
        body.put("buddyNo", SpUtils.getString("BUDDY_NO"));
        body.put("loginName", SpUtils.getString("LOGIN_NAME"));
        body.put("sysSource", "Android");
        body.put("channel", "App");
        body.put("partnerCode", "10080");
        body.putAll(params);
        return RequestBody.create(JSON, new Gson().toJson(body));
    }
}
