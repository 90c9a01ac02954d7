/*
 * Decodes a push message body and opens the page it points to. Only bodies whose "extra" object
 * has redirectType 2 are acted on. The inner param string gives either an empty target, which
 * opens the message list, or a target that opens in the common web page.
 */
package app.home.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galbevo.xflm.entity.push.CommonPushBean;
import com.galbevo.xflm.ui.message.MessageMainActivity;

import app.util.misc.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.Postcard;

public class PushRouter {

    public static void routePush(Context context, String body) {
        try {
            JSONObject extra = new JSONObject(body).optJSONObject("extra");
            // optInt gives 0 when redirectType is missing, so such messages are ignored.
            if (extra != null && extra.optInt("redirectType") == 2) {
                String param = extra.optString("param");
                // param is itself a JSON string parsed by Gson. Gson's syntax errors are not
                // JSONException, so the catch below names them separately.
                CommonPushBean pushInfo = new Gson().fromJson(param, CommonPushBean.class);
                // Gson returns null for an empty param string, which is what optString yields when
                // param is absent.
                if (pushInfo == null) {
                    return;
                }
                String target = pushInfo.getTarget();
                if (TextUtils.isEmpty(target)) {
                    // NEW_TASK lets this start from a non-activity context, such as the push click
                    // handler's.
                    context.startActivity(new Intent(context, MessageMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    String target2 = target;
                    // With the flag set, every occurrence of the key text in the target is
                    // replaced with the stored "BUDDY_NO" value.
                    if (pushInfo.isTakeParamFlag() && !TextUtils.isEmpty(pushInfo.getParamBuddyKey())) {
                        target2 = target2.replace(pushInfo.getParamBuddyKey(), SpUtils.getString("BUDDY_NO"));
                    }
                    Postcard postcard = ARouter.getInstance().build("/hclm/commonWeb");
                    postcard.withString("path", target2);
                    postcard.withString("title", pushInfo.getTitle());
                    postcard.navigation();
                }
            }
        } catch (JSONException | JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
}
