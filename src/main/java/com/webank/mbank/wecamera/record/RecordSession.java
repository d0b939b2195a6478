/*
 * Handle for one recording: register start, stop and cancel callbacks, query state, and stop or
 * cancel. stopRecord and cancelRecord return registrars so a callback can be chained on.
 */
package com.webank.mbank.wecamera.record;

public interface RecordSession extends StopRegistrar,CancelRegistrar{
    RecordSession addStartCallback(StartCallback callback);
    RecordSession addStopCallback(StopCallback callback);
    @Override
    CancelRegistrar addCancelCallback(CancelCallback callback);

    boolean isRecording();

    StopRegistrar stopRecord();

    CancelRegistrar cancelRecord();

}
