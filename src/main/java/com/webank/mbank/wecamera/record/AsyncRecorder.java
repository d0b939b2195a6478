/*
 * Recorder whose start, stop and cancel each return a Result; get() on that Result yields the
 * RecordResult, possibly after waiting.
 */
package com.webank.mbank.wecamera.record;

import com.webank.mbank.wecamera.record.config.RecordConfig;

public interface AsyncRecorder {
    Result<RecordResult> startRecord(RecordConfig config, String filePath);

    boolean isRecording();

    Result<RecordResult> stopRecord();

     Result<RecordResult> cancelRecord();

}
