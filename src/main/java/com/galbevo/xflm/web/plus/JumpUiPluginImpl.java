/*
 * Lets web pages drive native navigation. execute picks a branch by the action string: open
 * MainActivity, scan a code, log out, close the host activity, switch the gesture lock, open
 * routed web or device pages, or open online service. Every branch returns null, so a result
 * reaches the page only through a callback, and only the scan path sends one. Scanning takes two
 * steps. The CAMERA permission request leads to startScan, which launches ScanActivity for a
 * result and registers an activity-result listener on the app. That listener answers the page's
 * callback ID once and then removes itself.
 */
package com.galbevo.xflm.web.plus;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.util.misc.CommonUtils;
import app.util.misc.PreferenceStore;
import app.util.misc.RetrofitHolder;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.ShareInfoBean;
import com.galbevo.commonbusiness.ui.start.GesturePwSetActivity;
import com.galbevo.xflm.ui.main.MainActivity;
import com.galbevo.xflm.ui.scan.ScanActivity;
import com.galbevo.xflm.ui.withdraw.WithdrawRecordActivity;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IFeature;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.constant.DOMException;
import io.dcloud.common.util.Deprecated_JSUtil;
import io.dcloud.common.util.JSUtil;

public class JumpUiPluginImpl implements IFeature {
    @Override
    public void init(AbsMgr absMgr, String s) {

    }

    @Override
    public void dispose(String s) {

    }

    @Override
    public String execute(IWebview pWebview, String action, String[] aParam) {

        // Obtained before the branch because the scan listener is registered and removed on this
        // app object.
        IApp iApp = pWebview.obtainFrameView().obtainApp();

        // Assumes the host activity is a FragmentActivity, or the cast throws ClassCastException.
        // It is built for every action, though only scan uses it.
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) pWebview.getActivity());

        if (action.equals("main")) {
            // 跳TestActivity
            Intent intent = new Intent(BaseApplication.getInstance(), MainActivity.class);
            // NEW_TASK is needed because the intent is started from the application context, not
            // from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getInstance().startActivity(intent);
        } else if (action.equals("scan")) {
            //调用扫一扫
            String callBackID = aParam[0];
            // The permission answer arrives asynchronously. startScan gets granted or denied and
            // answers the page's callback in both cases.
            rxPermissions.request(Manifest.permission.CAMERA)
                    .subscribe(aBoolean -> startScan(pWebview, iApp, callBackID, aBoolean));
        } else if (action.equals("login")) {
            //跳登录
            RetrofitHolder.logout();
            // Logs out, restarts MainActivity with type 1, then finishes the web activity so Back
            // does not return to the logged-in page.
            Intent intent = new Intent(pWebview.getActivity(), MainActivity.class);
            intent.putExtra("type",1);
            pWebview.getActivity().startActivity(intent);
            pWebview.getActivity().finish();
        } else if (action.equals("finish")) {
            pWebview.getActivity().finish();
        } else if (action.equals("gesture")) {
            // 设置手势
            int gesturePwCode = Integer.parseInt(aParam[0]);
            // aParam[0] is parsed as an int, so non-numeric input throws NumberFormatException
            // first. A code of 0 turns the gesture lock off; any other number, e.g. 2, turns it on
            // and opens GesturePwSetActivity with TYPE 1 so a pattern can be set.
            if (gesturePwCode == 0) {
                PreferenceStore.putBoolean("IS_NEED_GESTURE", false);
            } else {
                PreferenceStore.putBoolean("IS_NEED_GESTURE", true);
                Intent intent = new Intent(pWebview.getActivity(), GesturePwSetActivity.class);
                intent.putExtra("TYPE", 1);
                pWebview.getActivity().startActivity(intent);
            }
        } else if (action.equals("openWebActivity")) {
            // Any exception here, such as too few parameters or share JSON that does not parse, is
            // caught and ignored, so the page gets neither navigation nor an error.
            try {
                String path = aParam[0];
                String title = aParam[1];
                // aParam[2] equal to "1" selects the share variant, which also needs the share
                // JSON in aParam[3]. Any other value opens a plain page.
                boolean isShared = aParam[2].equals("1");
                if (isShared) {
                    // 带分享的web页面
                    String shareJson = aParam[3];
                    Postcard postcard = ARouter.getInstance().build("/hclm/commonWeb");
                    postcard.withString("path", path);
                    postcard.withString("title", title);
                    postcard.withBoolean("isNeedShare", true);
                    // Gson maps the share JSON onto ShareInfoBean, which is passed to the routed
                    // page as a Serializable extra.
                    postcard.withSerializable("shareInfo", new Gson().fromJson(shareJson, ShareInfoBean.class));
                    postcard.navigation();
                } else {
                    // 不带分享的web页面
                    Postcard postcard = ARouter.getInstance().build("/hclm/commonWeb");
                    postcard.withString("path", path);
                    postcard.withString("title", title);
                    postcard.navigation();
                }
            } catch (Exception e) {

            }
        } else if (action.equals("withdrawRecord")) {
            // 进入提现信息页面
            Intent intent = new Intent(pWebview.getActivity(), WithdrawRecordActivity.class);
            pWebview.getActivity().startActivity(intent);
        } else if (action.equals("toPosPage")) {
            String pagePath = aParam[0];
            // With only a path, e.g. {"/some/page"}, it routes with no extras. With more
            // parameters, only "/machine/apply" is handled, with aParam[1] passed as int
            // productType; any other path with extra parameters does nothing.
            if (aParam.length <= 1) {
                ARouter.getInstance().build(pagePath).navigation();
            } else if (pagePath.equals("/machine/apply")) {
                int productType = Integer.parseInt(aParam[1]);
                Postcard postcard = ARouter.getInstance().build(pagePath);
                postcard.withInt("productType", productType);
                postcard.navigation();
            }
        } else if (action.equals("toKefuPage")) {
            CommonUtils.openOnlineService();
        }
        return null;
    }


    /**
     * Declared to throw Exception so it fits the RxJava subscribe lambda. It answers the page's
     * callback on both the granted and the denied path.
     */
    private void startScan(IWebview mWebView, IApp iApp, String callBackID, Boolean aBoolean) throws Exception {
        if (aBoolean) {
            Intent intent = new Intent(BaseApplication.getInstance(), ScanActivity.class);
            mWebView.getActivity().getLocalClassName();
            // Request code 1010 ties this launch to the result check in the listener below.
            mWebView.getActivity().startActivityForResult(intent, 1010);
            iApp.registerSysEventListener(new ISysEventListener() {
                @Override
                public boolean onExecute(SysEventType sysEventType, Object o) {
                    // For onActivityResult the payload is an array of request code, result code
                    // and result Intent, in that order.
                    Object[] objects = (Object[]) o;
                    int requestCode = (int) objects[0];
                    int resultCode = (int) objects[1];
                    //回到了目标窗体
                    if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
                        // On RESULT_OK the scanned text is read from the "result" extra and
                        // returned as success. Any other result for 1010 sends "cancel" as an
                        // error.
                        Intent intent = (Intent) objects[2];
                        String sss = intent.getStringExtra("result");
                        JSUtil.execCallback(mWebView, callBackID, sss, JSUtil.OK, false);
                    } else if (requestCode == 1010) {
                        JSUtil.execCallback(mWebView, callBackID, "cancel", JSUtil.ERROR, false);
                    }
                    // The listener removes itself after the first activity result it sees, even
                    // one for another request code. Returning false lets other listeners still
                    // receive the event.
                    iApp.unregisterSysEventListener(this, SysEventType.onActivityResult);//解注册此监听
                    return false;//不拦截回调事件
                }
            }, ISysEventListener.SysEventType.onActivityResult);
        } else {
            // Without camera permission the page gets DOMException JSON with code 100 and "No
            // Permission" as an error callback.
            Deprecated_JSUtil.execCallback(mWebView, callBackID, DOMException.toJSON(100, "No Permission"), JSUtil.ERROR, true, false);
        }
    }
}
