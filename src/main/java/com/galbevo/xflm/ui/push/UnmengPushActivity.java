/*
 * Receives a clicked push notification through the Umeng click base activity and forwards its JSON
 * body to the splash screen, then closes itself.
 */
package com.galbevo.xflm.ui.push;

import android.content.Intent;
import android.os.Bundle;

import com.galbevo.xflm.ui.start.SplashActivity;
import com.umeng.message.UmengNotifyClickActivity;

import com.orhanobut.logger.Logger;

public class UnmengPushActivity extends UmengNotifyClickActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Logger.d("=== 推送json %s", body);

        Intent splashIntent = new Intent(UnmengPushActivity.this, SplashActivity.class);
        splashIntent.putExtra("body", body);
        startActivity(splashIntent);
        // finish keeps this relay out of the back stack.
        finish();
    }

}
