/*
 * Source of one value read with get(); FutureResult blocks until it is ready, while ResultWrapper
 * returns at once.
 */
package com.webank.mbank.wecamera.record;

public interface Result<V> {
    V get();
}
