package com.galbevo.xflm;

import java.lang.reflect.Field;

/**
 * The App as Robolectric runs it (it takes Test + the manifest's Application class when there is
 * one). ARouter keeps the Application it was first started with: one per process on a device, but
 * one per test here, so each test's Application becomes the one its routes start screens in.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
