/*
 * Callback that BaseActivity looks up by request code and invokes from onActivityResult.
 */
package app.base;

import android.content.Intent;

public interface ResultListener {
    void onResult(int requestCode, int resultCode, Intent data);
}
