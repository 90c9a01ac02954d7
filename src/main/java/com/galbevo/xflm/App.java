package com.galbevo.xflm;

import com.galbevo.commonbase.base.BaseApplication;

import app.core.main.SdkInit;
import app.util.misc.SpUtils;
/**
 * The Application the manifest names. The screens' routes are registered before BaseApplication
 * starts ARouter; the SDKs start at once when the user has already agreed to the privacy policy.
 */
public class App extends BaseApplication {
    @Override
    public void onCreate() {
        AppRoutes.register();
        super.onCreate();
        if (SpUtils.getBoolean("PRIVACY_AGREE", false)) {
            SdkInit.Companion.start();
        }
    }
}
