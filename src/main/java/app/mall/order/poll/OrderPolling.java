/*
 * Runs a polling loop that asks the order-detail endpoint about one order every five seconds and
 * reports the outcome through two callbacks. PollTick makes each request and gives up once the
 * tick count runs out. PollObserver watches the answers and stops the loop once the status
 * advances. Both share the tick counter and the subscription through Kotlin Ref holders created
 * here.
 */
package app.mall.order.poll;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class OrderPolling {


    public static final OrderPolling.Companion companion = new OrderPolling.Companion(null);

    public static final class Companion {

        // Queries the order detail every 5 seconds until the status advances or the poll gives up
        public final void pollOrderStatus(String orderNo, Function0<Unit> success, Function0<Unit> fail) {
            ObjectRef params = new ObjectRef();

            ((HashMap)(params.element = new HashMap())).put("orderNo", orderNo);
            // The subscription is unknown until onSubscribe runs, so it starts null. PollTick and
            // PollObserver both check for null before disposing.
            ObjectRef disposable = new ObjectRef();
            disposable.element = null;

            IntRef tickCount = new IntRef();
            tickCount.element = 0;

            // concatMap waits for each request to finish before the next tick's request starts, so
            // answers arrive in tick order. observeOn puts PollObserver's callbacks on the Android
            // main thread. The subscription is not returned, so only PollTick and PollObserver can
            // stop it.
            Observable.interval(5L, TimeUnit.SECONDS).concatMap(new PollTick(tickCount, disposable, fail, params)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PollObserver(disposable, tickCount, success, fail));
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
