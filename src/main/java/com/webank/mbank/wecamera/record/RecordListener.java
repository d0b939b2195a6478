/*
 * Adapter with empty start, stop, cancel and progress hooks, so subclasses override only what they
 * need. RecordController passes onProgress the number of one-second ticks since a successful
 * start.
 */
package com.webank.mbank.wecamera.record;

public abstract class RecordListener implements StartCallback,StopCallback,CancelCallback {
    @Override
    public void onStart(RecordResult result) {

    }

    @Override
    public void onStop(RecordResult result) {

    }

    @Override
    public void onCancel(RecordResult result) {

    }

    public void onProgress(int second){

    }
}
