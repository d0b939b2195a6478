package com.ixnefen.third_party;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ThreadUtils {
    private ThreadUtils() {
    }

    /**
     * Throws unless called on the main looper's thread.
     */
    public static void checkIsOnMainThread() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("Not on main thread!");
        }
    }

    /**
     * Waits up to timeoutMs, going on through interrupts (the interrupt flag is set again after);
     * returns whether the latch reached zero.
     */
    public static boolean awaitUninterruptibly(CountDownLatch latch, long timeoutMs) {
        // The deadline is fixed once, so interrupts never lengthen the total wait.
        long deadline = System.currentTimeMillis() + timeoutMs;
        boolean interrupted = false;
        boolean done = false;
        long remaining = timeoutMs;
        while (true) {
            try {
                done = latch.await(remaining, TimeUnit.MILLISECONDS);
                break;
            } catch (InterruptedException e) {
                interrupted = true;
                // Each retry waits only for the time left.
                remaining = deadline - System.currentTimeMillis();
                if (remaining <= 0) {
                    break;
                }
            }
        }
        if (interrupted) {
            // Restores the interrupt status that the retries swallowed.
            Thread.currentThread().interrupt();
        }
        return done;
    }
}
