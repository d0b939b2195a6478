package com.quavatro.ingkee.network.http.retry;

/**
 * How often a timed-out request is sent again, and how long to wait before each try.
 */
public interface RetryPolicy {

    int getMaxRetryCount();

    long getRetryDelay(int count);
}
