/*
 * Runs each start, stop and cancel of a wrapped AsyncRecorder through an ExecutorService, so these
 * calls return without waiting. Each call puts the wrapped recorder's call, followed by a blocking
 * get() on its Result, into a FutureTask. It submits that task and returns a FutureResult whose
 * get() waits for the task. isRecording asks the wrapped recorder directly rather than going
 * through the executor, so it can answer before queued tasks have run. The order in which queued
 * operations reach the wrapped recorder depends on the executor; a single-threaded one runs them
 * in submission order.
 */
package com.webank.mbank.wecamera.record;

import com.webank.mbank.wecamera.record.config.RecordConfig;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

/**
 * 1. 封装multi thread logic for {@link com.webank.mbank.wecamera.record.AsyncRecorder}
 *
 */

public class AsyncCameraRecorder implements AsyncRecorder {
    private static final String TAG = "WeAsyncCameraRecorder";

    private AsyncRecorder recorder;
    private ExecutorService executor;

    public AsyncCameraRecorder(AsyncRecorder recorder, ExecutorService executor) {
        this.recorder = recorder;
        this.executor = executor;
    }

    @Override
    public boolean isRecording() {
        return recorder.isRecording();
    }

    /**
     * Start record.
     */
    @Override
    public Result<RecordResult> startRecord(final RecordConfig config, final String filePath) {
        // The task body runs on the executor thread. If the wrapped call or its get() throws, the
        // exception stays inside the FutureTask, and FutureResult.get() logs it and returns null.
        FutureTask<RecordResult> recordTask = new FutureTask<>(new Callable<RecordResult>() {
            @Override
            public RecordResult call() throws Exception {
                return startAndGet();
            }

            private RecordResult startAndGet() throws Exception{
                Result<RecordResult> result = recorder.startRecord(config,filePath);
                return result.get();
            }
        });

        FutureResult<RecordResult> latestStartResult = new FutureResult<>(recordTask);
        executor.submit(recordTask);
        return latestStartResult;
    }

    @Override
    public Result<RecordResult> stopRecord() {
        FutureTask<RecordResult> stopRecorder = new FutureTask<>(new Callable<RecordResult>() {
            @Override
            public RecordResult call() throws Exception {
                return stopAndGet();
            }

            private RecordResult stopAndGet() throws Exception{

                Result<RecordResult> result = recorder.stopRecord();
                return result.get();
            }
        });
        executor.submit(stopRecorder);

        return new FutureResult<>(stopRecorder);
    }

    @Override
    public Result<RecordResult> cancelRecord() {
        FutureTask<RecordResult> task = new FutureTask<>(new Callable<RecordResult>() {
            @Override
            public RecordResult call() throws Exception {
                return cancelAndGet();
            }

            private RecordResult cancelAndGet() throws Exception{

                Result<RecordResult> result = recorder.cancelRecord();
                return result.get();
            }
        });

        executor.submit(task);
        return new FutureResult<>(task);
    }

}
