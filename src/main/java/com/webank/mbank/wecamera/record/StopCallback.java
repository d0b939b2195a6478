/*
 * Callback that is given the RecordResult produced after a recording is stopped.
 */
package com.webank.mbank.wecamera.record;

public interface StopCallback {
    void onStop(RecordResult result);

}
