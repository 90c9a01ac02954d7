/*
 * Saves the login details that the page sends with the "loginInfo" action into shared preferences,
 * where native code can read them later.
 */
package com.galbevo.xflm.web.plus;

import app.util.misc.SpUtils;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IFeature;
import io.dcloud.common.DHInterface.IWebview;

public class SavePluginImpl implements IFeature {
    @Override
    public void init(AbsMgr absMgr, String s) {

    }

    @Override
    public void dispose(String s) {

    }

    @Override
    public String execute(IWebview pWebview, String action, String[] aParam) {

        if (action.equals("loginInfo")) {
            //保存登录信息
            String token = aParam[0];
            String loginName = aParam[1];
            String userCode = aParam[2];
            // Parameters are positional: token, login name, user code. Fewer than three throws
            // before anything is saved.
            SpUtils.saveToken(token);
            SpUtils.putString("LOGIN_NAME", loginName);
            SpUtils.putString("BUDDY_NO", userCode);
        }

        return null;
    }
}
