/*
 * Retry policy allowing up to 10 retries with no delay before any attempt.
 */
package com.quavatro.ingkee.network.http.retry;

/**
 * 默认
 */

public class DefaultRetryPolicy implements RetryPolicy {

    /*
     * 最大重试次数
     */
    private static final int MAX_RETRY_COUNT = 10;


    @Override
    public int getMaxRetryCount() {
        return MAX_RETRY_COUNT;
    }


    @Override
    public long getRetryDelay(int count) {
        return 0;
    }
}
