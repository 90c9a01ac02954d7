/*
 * Runs an Alipay payment as an RxJava Observable. payByAlipay returns a cold stream that does
 * nothing until it is subscribed. On subscribe it hands the order string to the SDK with the held
 * Activity and wraps the returned map in PayResult. It then either emits the result text and
 * completes, or fails with the memo as the error message.
 */
package app.common.support;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.galbevo.commonbusiness.entity.PayResult;

import com.orhanobut.logger.Logger;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

public class AlipayHelper {
    public Activity activity;

    public AlipayHelper(Activity activity) {
        this.activity = activity;
    }

    public static Activity getActivity(AlipayHelper helper) {
        return helper.activity;
    }

    public Observable<String> payByAlipay(final String orderInfo) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // payV2 blocks until the payment flow returns, so subscribe on a background
                // scheduler.
                Map<String, String> result = new PayTask(getActivity(AlipayHelper.this)).payV2(orderInfo, true);

                Logger.d("aliPay:%s", result.toString());

                PayResult payResult = new PayResult(result);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                String memo = payResult.getMemo();

                // TextUtils.equals accepts null, so a missing status goes to the error branch
                // instead of throwing. Only "9000" emits a value.
                if (TextUtils.equals(resultStatus, "9000")) {
                    emitter.onNext(resultInfo);

                    emitter.onComplete();

                } else {
                    emitter.onError(new Exception(memo));
                }
            }
        });
    }
}
