/*
 * Maps each interval tick of the polling loop to one order-detail request, built from the shared
 * params map. It increments the shared tick counter first. Once the count passes 24, it disposes
 * the shared subscription if it is still active and calls fail. With 5-second ticks that gives
 * about two minutes of polling.
 */
package app.mall.order.poll;

import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.mall.entity.OrderDetailBean;

import app.net.RequestBodyUtil;
import app.mall.network.MallApiHolder;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.util.HashMap;

public final class PollTick<T, R> implements Function<Long, ObservableSource<? extends ResponseInfo<OrderDetailBean>>> {
    public final IntRef tickCount;
    public final ObjectRef disposable;
    public final Function0 fail;
    public final ObjectRef params;

    @Override
    public final ObservableSource<? extends ResponseInfo<OrderDetailBean>> apply(Long it) {
        boolean isDisposed = true;
        // The counter is read after the increment, so the first tick sees 1 and tick 25 is the
        // first to give up.
        int count = ++this.tickCount.element;
        // Gives up after 24 polls
        if (count > 24) {
            Disposable current = (Disposable)this.disposable.element;

            boolean shouldDispose;
            if (current != null) {
                shouldDispose = current.isDisposed() ^ true;
            } else {
                // With no disposable stored yet, isDisposed is still true, so shouldDispose is
                // false and nothing is disposed.
                shouldDispose = !isDisposed;
            }

            if (shouldDispose) {
                current = (Disposable)this.disposable.element;
                if (current != null) {
                    current.dispose();
                }
            }

            this.fail.invoke();
        }

        // params holds only orderNo, which OrderPolling put there.
        return MallApiHolder.getService().orderDetail(RequestBodyUtil.mapToRawBody((HashMap) this.params.element));
    }

    public PollTick(IntRef tickCount, ObjectRef disposable, Function0 fail, ObjectRef params) {
        this.tickCount = tickCount;
        this.disposable = disposable;
        this.fail = fail;
        this.params = params;
    }
}
