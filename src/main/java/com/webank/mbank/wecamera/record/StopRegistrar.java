/*
 * Lets a caller attach a stop callback and keep chaining registrations.
 */
package com.webank.mbank.wecamera.record;

public interface StopRegistrar {
    StopRegistrar setStopCallback(StopCallback callback);
}
