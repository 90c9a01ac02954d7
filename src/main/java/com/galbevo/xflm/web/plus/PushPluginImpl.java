/*
 * Answers the page's "sync" call with the push client ID stored under PUSH_TOKEN, wrapped as a JS
 * value; any other action returns null.
 */
package com.galbevo.xflm.web.plus;

import app.util.misc.SpUtils;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IFeature;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.Deprecated_JSUtil;

/**
 * 推送的相关插件
 */
public class PushPluginImpl implements IFeature {
    @Override
    public void init(AbsMgr absMgr, String s) {
    }

    @Override
    public void dispose(String s) {
    }

    @Override
    public String execute(IWebview pWebview, String action, String[] aParam) {

        // Read on every call, so a token stored later is returned on the next sync.
        String clientId = SpUtils.getString("PUSH_TOKEN");

        if ("sync".equals(action)) {
            return Deprecated_JSUtil.wrapJsVar(clientId, true);
        }
        return null;
    }
}
