package com.galbevo.mall;

import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.BuddydetailBean;
import com.google.gson.Gson;

import app.util.misc.SpUtils;
import backend.Backend;

import static com.galbevo.xflm.AppTestSupport.backend;

/**
 * What the mall and team tests share: a signed-in buddy whose detail the main screen has cached
 * (with a pay password set), against the backend stand-in.
 */
public final class MallTestSupport {
    private static Backend backend;

    /** How many requests the backend got for path. */
    public static int requests(String path) {
        int n = 0;
        for (String[] request : backend.requests) {
            if (request[0].equals(path)) {
                n++;
            }
        }
        return n;
    }

    public static void signIn() {
        backend = backend();
        SpUtils.saveToken("a1b2c3d4e5");
        SpUtils.putString("BUDDY_NO", "B10086");
        SpUtils.putString("LOGIN_NAME", "13812345678");
        BaseApplication.getInstance().getServiceManager().put("BUDDY_DETAIL_KEY", new Gson().fromJson(
                "{\"buddyNo\":\"B10086\",\"buddyName\":\"张伟\",\"isPwdSetFlag\":1,\"realFlag\":1}", BuddydetailBean.class));
    }
}
