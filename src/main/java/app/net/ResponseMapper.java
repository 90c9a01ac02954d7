package app.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galbevo.commonbase.entity.ResponseInfo;

import app.util.misc.ToastUtils;
import io.reactivex.functions.Function;

/**
 * Passes a response on unchanged; a failed one (code other than 0) shows the server's msg first, so
 * the callers only handle their own codes.
 */
public class ResponseMapper<T> implements Function<T, T> {
    @Override
    public T apply(T response) {
        if (response instanceof ResponseInfo) {
            final ResponseInfo<?> info = (ResponseInfo<?>) response;
            if (!info.isSuccessResult() && !TextUtils.isEmpty(info.getMsg())) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(info.getMsg());
                    }
                });
            }
        }
        return response;
    }
}
