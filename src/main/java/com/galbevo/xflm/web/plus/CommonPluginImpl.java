/*
 * Lets web pages running in the DCloud container call native code. execute picks a branch by the
 * action string: it answers the gesture-flag query at once as a wrapped JS value, clears the
 * network cache and reopens the main screen, sets up the image picker, or starts an Alipay
 * payment. The payment runs on an IO thread, and its result comes back on the main thread through
 * the callback ID the page passed in.
 */
package com.galbevo.xflm.web.plus;

import android.content.Intent;

import app.common.support.AlipayHelper;
import app.config.image.PickerImageLoader;
import app.util.misc.PreferenceStore;
import app.util.misc.RetrofitHolder;

import com.galbevo.xflm.ui.main.MainActivity;
import com.lzy.imagepicker.ImagePicker;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IFeature;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.constant.DOMException;
import io.dcloud.common.util.Deprecated_JSUtil;
import io.dcloud.common.util.JSUtil;

public class CommonPluginImpl implements IFeature {

    @Override
    public void init(AbsMgr absMgr, String s) {

    }

    @Override
    public void dispose(String s) {

    }

    @Override
    public String execute(IWebview pWebview, String action, String[] aParam) {

        pWebview.obtainFrameView().obtainApp();

        if (action.equals("getIsNeedGesture")) {
            // 获取是否需要手势
            boolean isNeedGesture = PreferenceStore.getBoolean("IS_NEED_GESTURE", true);
            // Answers "1" or "0" as a JS value. The flag defaults to true when it was never
            // stored, so a fresh install answers "1".
            return Deprecated_JSUtil.wrapJsVar(isNeedGesture ? "1" : "0", true);
        }else if (action.equals("clearCache")) {
            // After the cache is cleared, MainActivity is started with extra type 1; MainActivity
            // is what reads that extra.
            RetrofitHolder.clearCache();
            Intent intent = new Intent(pWebview.getContext(), MainActivity.class);
            intent.putExtra("type",1);
            pWebview.getActivity().startActivity(intent);
        }else if (action.equals("photo")){
            // 配置图片选择器
            ImagePicker imagePicker = ImagePicker.getInstance();
            // ImagePicker is a singleton, so this one-image, camera-on, no-crop setup stays in
            // place for any later picker use in the app.
            imagePicker.setImageLoader(new PickerImageLoader());
            imagePicker.setShowCamera(true);
            imagePicker.setSelectLimit(1);
            imagePicker.setMultiMode(false);
            imagePicker.setCrop(false);
        }else if (action.equals("alipay")){
            // Parameters are positional: the page's callback ID first, then the payment order
            // string. Fewer than two parameters throws ArrayIndexOutOfBoundsException before the
            // payment starts.
            String callBackID = aParam[0];
            String alipayInfo = aParam[1];
            new AlipayHelper(pWebview.getActivity()).payByAlipay(alipayInfo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String mobResultData) {
                    // The raw result string from AlipayHelper is passed to the page as a success
                    // callback.
                    JSUtil.execCallback(pWebview, callBackID, mobResultData, JSUtil.OK, false);
                }

                @Override
                public void onError(Throwable e) {
                    // A failure becomes DOMException JSON with code 100 and the throwable's
                    // message, and is sent to the page as an error callback.
                    String errorJson = DOMException.toJSON(100, e.getMessage());
                    Deprecated_JSUtil.execCallback(pWebview, callBackID, errorJson, JSUtil.ERROR, true, false);
                }

                @Override
                public void onComplete() {


                }
            });
        }
        // Every action except getIsNeedGesture returns null, so the page gets no synchronous value
        // for it.
        return null;
    }
}
