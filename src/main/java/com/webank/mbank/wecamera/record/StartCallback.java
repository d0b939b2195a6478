/*
 * Callback that is given the RecordResult once the start of a recording has finished.
 */
package com.webank.mbank.wecamera.record;

public interface StartCallback {
    void onStart(RecordResult result);
}
