/*
 * Listens for the system broadcast sent when system dialogs close and reports home-key and
 * recent-apps presses to a listener. Registration happens in the constructor, and unregister must
 * be called to release the receiver from the given context.
 */
package app.home.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

public class HomeKeyReceiver {

    public Context context;
    public HomeKeyListener listener;
    public BroadcastReceiver receiver;

    public interface HomeKeyListener {
        void onRecentApps();

        void onHomeKey();
    }

    public HomeKeyReceiver(Context context, HomeKeyListener listener2) {
        this.receiver = null;
        this.context = context;
        this.listener = listener2;
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast's "reason" extra tells the two cases apart; an empty reason or any
                // other reason is ignored.
                if (intent != null && intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                    String reason = intent.getStringExtra("reason");
                    if (!TextUtils.isEmpty(reason)) {
                        if ("homekey".equals(reason)) {
                            HomeKeyReceiver.access$getListener$p(HomeKeyReceiver.this).onHomeKey();
                        } else if ("recentapps".equals(reason)) {
                            HomeKeyReceiver.access$getListener$p(HomeKeyReceiver.this).onRecentApps();
                        }
                    }
                }
            }
        };
        this.receiver = broadcastReceiver;
        this.context.registerReceiver(broadcastReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
    }

    /**
     * Lets the anonymous receiver read the listener field of its enclosing instance.
     */
    public static HomeKeyListener access$getListener$p(HomeKeyReceiver $this) {
        return $this.listener;
    }

    /**
     * Clearing the field after unregistering makes a second call do nothing, since unregistering a
     * receiver that is no longer registered throws.
     */
    public void unregister() {
        BroadcastReceiver broadcastReceiver = this.receiver;
        if (broadcastReceiver != null) {
            this.context.unregisterReceiver(broadcastReceiver);
            this.receiver = null;
        }
    }
}
