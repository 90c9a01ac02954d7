package app.net;

import com.galbevo.commonbase.entity.ResponseInfo;

import app.util.misc.ToastUtils;

/**
 * Checks a response: a failed one shows the server's message; tells whether it succeeded.
 */
public class ResponseHelper {
    public static boolean check(ResponseInfo<?> info) {
        if (!info.isSuccessResult()) {
            ToastUtils.showShortToast(info.getMsg());
        }
        return info.isSuccessResult();
    }
}
