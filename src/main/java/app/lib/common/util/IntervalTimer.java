package app.lib.common.util;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import app.util.misc.DelayUtils;

/**
 * Ticks 0, 1, 2 ... on the main thread every period until its owner disposes the subscription it
 * was handed.
 */
public class IntervalTimer {
    public interface Callback extends DelayUtils.Callback {
    }

    public static void start(long periodMillis, Callback callback) {
        DelayUtils.deliver(Observable.interval(periodMillis, TimeUnit.MILLISECONDS), callback);
    }
}
