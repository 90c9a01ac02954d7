/*
 * Handles a tapped custom-action push. It logs the raw message and opens MainActivity in a new
 * task. Only when the custom field is "push_hook" does it pass the raw JSON to the push router.
 */
package app.push.router;

import android.content.Context;
import android.content.Intent;

import com.galbevo.xflm.ui.main.MainActivity;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import app.home.ui.PushRouter;
import com.orhanobut.logger.Logger;

public class PushClickHandler extends UmengNotificationClickHandler {

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        Logger.d("=== 推送消息 click %s", msg.getRaw().toString());

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // MainActivity has already been started at this point, whatever the custom field holds.
        if (msg.custom.equals("push_hook")) {
            PushRouter.routePush(context, msg.getRaw().toString());
        }
    }
}
