// Stand-in for RxPermissions 0.10.x (not served): asks through a headless fragment, emits true when all are granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import java.util.ArrayList;
import java.util.List;

/**
 * request checks each permission when subscribed. If none is missing, it emits true at once.
 * Otherwise it adds a new Asker fragment, which asks for the missing permissions and emits whether
 * every result was granted.
 */
public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) if (!isGranted(p)) missing.add(p);
            if (missing.isEmpty()) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            Asker asker = new Asker();
            asker.emitter = emitter;
            asker.permissions = missing.toArray(new String[0]);
            activity.getSupportFragmentManager().beginTransaction().add(asker, "RxPermissions").commitNow();
        });
    }

    public static class Asker extends Fragment {
        ObservableEmitter<Boolean> emitter;
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle state) {
            super.onCreate(state);
            if (emitter == null) getParentFragmentManager().beginTransaction().remove(this).commit();
            else requestPermissions(permissions, 42);
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] asked, int[] results) {
            boolean all = results.length > 0;
            for (int r : results) all &= r == PackageManager.PERMISSION_GRANTED;
            getParentFragmentManager().beginTransaction().remove(this).commit();
            emitter.onNext(all);
            emitter.onComplete();
        }
    }
}
