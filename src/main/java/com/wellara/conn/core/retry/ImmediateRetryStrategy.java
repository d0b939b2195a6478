/*
 * Retry strategy that reconnects right away on each retry call, with no delay or limit.
 */
package com.wellara.conn.core.retry;

public class ImmediateRetryStrategy extends RetryStrategy {
    public ImmediateRetryStrategy() {

    }

    @Override
    public void retry() {
        getConnection().connect("immediate retry strategy");
    }
}
