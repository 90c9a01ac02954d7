/*
 * Receives each order-detail answer of the polling loop on the main thread. Once the order status
 * goes above 1, it calls success and disposes the shared subscription to stop further ticks.
 * Unsuccessful answers, or a status of 1 or below, leave the loop running. The disposable arrives
 * through onSubscribe, so the stop step can reach it.
 */
package app.mall.order.poll;

import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.mall.entity.OrderDetailBean;

import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class PollObserver implements Observer<ResponseInfo<OrderDetailBean>> {
    public final IntRef tickCount;
    public final Function0 success;
    public final Function0 fail;
    public final ObjectRef disposable;

    @Override
    public void onSubscribe(Disposable d) {
        // Stores it in the Ref shared with PollTick, so both classes can stop the same
        // subscription.
        this.disposable.element = d;
    }

    @Override
    public void onNext(ResponseInfo<OrderDetailBean> t) {
        // Starts true, so a null disposable counts as already disposed and nothing is disposed.
        boolean isDisposed = true;
        if (t.isSuccessResult()) {
            int orderStatus = t.getData().getOrderStatus();
            // Logs the current tick count and status for every successful answer, whether or not
            // polling stops.
            Logger.d("\u6b21\u6570 i=%s \u72b6\u6001:%s", new Object[]{this.tickCount.element, orderStatus});
            // A status above 1 means the order has moved on, so polling stops
            if (orderStatus > 1) {
                this.success.invoke();
                Disposable current = (Disposable)this.disposable.element;

                if (current != null) {
                    isDisposed = current.isDisposed();
                }

                // Disposing ends the interval and any pending request, so no further ticks or
                // answers follow.
                if (!isDisposed) {
                    current = (Disposable)this.disposable.element;
                    if (current != null) {
                        current.dispose();
                    }
                }
            }
        }

    }

    /**
     * An error ends the stream, so the query gives up as at the poll's end.
     */
    @Override
    public void onError(Throwable e) {
        this.fail.invoke();
    }

    @Override
    public void onComplete() {
    }

    public PollObserver(ObjectRef disposable, IntRef tickCount, Function0 success, Function0 fail) {
        this.disposable = disposable;
        this.tickCount = tickCount;
        this.success = success;
        this.fail = fail;
    }
}
