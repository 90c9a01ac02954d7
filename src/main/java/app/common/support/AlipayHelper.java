package app.common.support;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.galbevo.commonbusiness.entity.PayResult;

import g.r.a.f_2;
import i.a.l_2;
import i.a.n_2;
import i.a.o_2;

import java.util.Map;

public class AlipayHelper {
    public Activity activity;

    public AlipayHelper(Activity activity) {
        this.activity = activity;
    }

    public static Activity getActivity(AlipayHelper helper) {
        return helper.activity;
    }

    /**
     * payV2 runs synchronously on whichever thread subscribes. Only resultStatus "9000" emits the
     * result and completes. Any other status errors with memo as the message.
     */
    public l_2<String> payByAlipay(final String orderInfo) {
        return l_2.create(new o_2<String>() {
            @Override
            public void a(n_2<String> emitter) throws Exception {
                Map<String, String> result = new PayTask(getActivity(AlipayHelper.this)).payV2(orderInfo, true);

                f_2.c("aliPay:%s", result.toString());

                PayResult payResult = new PayResult(result);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                String memo = payResult.getMemo();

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
