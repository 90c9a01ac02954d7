package app.init.push;

import android.content.Context;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import app.util.misc.SpUtils;
/**
 * Registers the device with Umeng push off the main thread and keeps its token as PUSH_TOKEN,
 * which the uploads and the web pages send along.
 */
public class PushInit {
    public static void initPushInBackground(Context context) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                PushAgent.getInstance(app).register(new IUmengRegisterCallback() {
                    @Override
                    public void onSuccess(String deviceToken) {
                        SpUtils.putString("PUSH_TOKEN", deviceToken);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
            }
        }).start();
    }
}
