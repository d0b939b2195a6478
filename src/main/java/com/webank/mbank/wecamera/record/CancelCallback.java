/*
 * Callback that is given the RecordResult once a recording has been cancelled.
 */
package com.webank.mbank.wecamera.record;

public interface CancelCallback {
    void onCancel(RecordResult result);
}
