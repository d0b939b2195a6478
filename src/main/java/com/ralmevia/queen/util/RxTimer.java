package com.ralmevia.queen.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Countdown helpers built on RxJava.
 */
public class RxTimer {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Emits the remaining seconds once per second, down to zero.
     *
     * @param seconds the seconds to count down; negative values count as zero
     * @return the observable
     */
    @Deprecated
    public static Observable<Long> countdownObservable(long seconds) {
        // A negative value is clamped to zero, so the stream still emits one item, 0.
        if (seconds < 0) {
            seconds = 0;
        }
        final long start = seconds;
        // Emitting at delay 0 and then every second, take(seconds + 1) yields seconds, seconds -
        // 1, and so on down to 0. For 3 that is 3, 2, 1, 0 over about 3 seconds.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take((int) (seconds + 1))
                .observeOn(AndroidSchedulers.mainThread())
                .map(now -> subtractElapsed(start, now));
    }

    private static Long subtractElapsed(final long start, Long now) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(start), now}, null, patchRedirect, true, 1564, new Class[]{Long.class, Long.class}, Long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // now.intValue() truncates tick counts above the int range; that is harmless for realistic
        // countdowns.
        return start - now.intValue();
    }

    /**
     * Starts a countdown that reports each remaining count to the listener.
     *
     * @param seconds  the seconds
     * @param listener the listener
     * @return the subscription
     */
    public static Subscription startCountdown(final int seconds, final TickListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(seconds), listener}, null, patchRedirect, true, 1562, new Class[]{Integer.class, TickListener.class}, Subscription.class);
        if (result.isSupported) {
            return (Subscription) result.result;
        }
        // range emits all items at once, so the values from seconds down to 0 arrive together,
        // each shifted by 1 second. This is not a one-per-second tick; a negative seconds value
        // throws from range.
        return Observable.range(0, seconds + 1)
                .map(now1 -> remainingTicks(seconds, now1))
                .observeOn(AndroidSchedulers.mainThread())
                .map(new TickMapper(listener))
                .delay(1000, TimeUnit.MILLISECONDS)
                .subscribe(new SimpleSubscriber());

    }

    private static Integer remainingTicks(final int seconds, Integer now) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(seconds), now}, null, patchRedirect, true, 1563, new Class[]{Integer.class, Integer.class}, Integer.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return seconds - now;
    }

    /**
     * Receives each countdown tick.
     */
    public interface TickListener {
        /**
         * On tick.
         *
         * @param milli the remaining count
         */
        void onTick(Integer milli);
    }

    /**
     * Subscriber that requests items one by one and prints errors.
     */
    public static class SimpleSubscriber extends Subscriber<Object> {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onCompleted() {

        }

        @Override
        public void onStart() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1449, new Class[0], Void.class).isSupported) {
                return;
            }
            request(1);
        }

        @Override
        public void onError(Throwable e) {
            if (PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, 1450, new Class[]{Throwable.class}, Void.class).isSupported) {
                return;
            }
            e.printStackTrace();
        }

        @Override
        public void onNext(Object object) {
            if (PatchProxy.proxy(new Object[]{object}, this, patchRedirect, false, 1451, new Class[]{Object.class}, Void.class).isSupported) {
                return;
            }
            request(1);
        }
    }

    /**
     * Passes each tick to the listener and maps it to the time the listener took.
     */
    public static class TickMapper implements Func1<Integer, Long> {
        public static ChangeQuickRedirect patchRedirect;
        private TickListener listener;

        /**
         * Instantiates a new Tick mapper.
         *
         * @param listener the listener
         */
        public TickMapper(TickListener listener) {
            this.listener = listener;
        }

        @Override
        public Long call(Integer milli) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{milli}, this, patchRedirect, false, 1430, new Class[]{Integer.class}, Long.class);
            if (result.isSupported) {
                return (Long) result.result;
            }

            long start = System.currentTimeMillis();
            if (listener != null) {
                listener.onTick(milli);
            }
            long stop = System.currentTimeMillis();
            return stop - start;
        }
    }
}
