package app.util.misc;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Runs a callback on the main thread after a delay; the callback gets the subscription first, so
 * its owner can cancel it.
 */
public class DelayUtils {
    public interface Callback {
        void doNext(long number);

        void onSubscribe(Disposable d);
    }

    public static void delay(long millis, Callback callback) {
        deliver(Observable.timer(millis, TimeUnit.MILLISECONDS), callback);
    }

    /**
     * Hands the ticks to the callback on the main thread.
     */
    public static void deliver(Observable<Long> ticks, final Callback callback) {
        ticks.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        callback.onSubscribe(d);
                    }

                    @Override
                    public void onNext(Long number) {
                        callback.doNext(number);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
