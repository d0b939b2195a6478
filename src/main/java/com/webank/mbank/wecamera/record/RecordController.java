/*
 * Drives one recording session on top of an AsyncRecorder, starting from the pending start result
 * the constructor receives. If that start succeeds, a HandlerThread posts a progress tick every
 * second and, when a time limit is configured, stops recording after it. Start, stop and cancel
 * callbacks are queued on a private one-thread executor and run in registration order. Stop and
 * cancel callbacks block on finishLatch until stopRecord or cancelRecord counts it down, and then
 * wait on stopTask or cancelTask. Every listener and callback notification is handed to
 * ThreadUtils.runOnMainThread.
 */
package com.webank.mbank.wecamera.record;

import android.os.Handler;
import android.os.HandlerThread;

import com.webank.mbank.wecamera.log.Logger;
import com.webank.mbank.wecamera.record.config.RecordConfig;
import com.webank.mbank.wecamera.util.ThreadUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 1. 提供record过程控制api: set callback
 */

public class RecordController implements RecordSession {
    /**
     * Interval between progress updates, and also the delay before the first one. Each tick adds
     * one, so onProgress counts roughly whole seconds since the start succeeded.
     */
    public static final int TICK_MS = 1000;
    private static final String TAG = "WeRecordController";

    /**
     * Pending outcome of the start call; get() blocks until start finishes and may return null.
     * Several record-thread tasks each read it.
     */
    private Result<RecordResult> startResult;

    /**
     * Assigned by stopRecord before finishLatch is counted down, so a stop callback that has
     * passed the latch sees it. It stays null if the session was cancelled instead.
     */
    private FutureTask<RecordResult> stopTask;

    /**
     * Counterpart of stopTask for cancelRecord; it is null when the session ended through
     * stopRecord.
     */
    private FutureTask<RecordResult> cancelTask;

    private AsyncRecorder recorder;

    /**
     * Opened once, by whichever of stopRecord or cancelRecord runs first while recording, and it
     * stays open afterwards. Stop and cancel callbacks wait on it so they never read their task
     * before it is assigned.
     */
    private CountDownLatch finishLatch = new CountDownLatch(1);

    /**
     * Caller-supplied executor that runs stopTask and cancelTask, each of which waits for the
     * recorder's result.
     */
    private ExecutorService executor;

    /**
     * Single record thread that runs the start-result task and every callback task in submission
     * order. A stop or cancel callback blocks this thread in finishLatch.await, so anything queued
     * behind it, including a later start callback, waits until the recording ends.
     */
    private ExecutorService recordExecutor;

    /**
     * Created by startAutoStop only after a successful start. Its looper carries the progress
     * ticks and the timed auto stop, and quitting it drops whatever is still queued.
     */
    private HandlerThread autoStopThread;
    private Handler autoStopHandler;

    /**
     * Taken from the start result's config only inside addStartCallback tasks, so stop and cancel
     * notifications reach it only if a start callback was added.
     */
    private RecordListener listener;

    /**
     * Same as addStopCallback, returned through the StopRegistrar type.
     */
    @Override
    public StopRegistrar setStopCallback(StopCallback callback) {
        return addStopCallback(callback);
    }


    public RecordController(Result<RecordResult> latestResult, AsyncRecorder recorder, ExecutorService executor) {
        this.startResult = latestResult;
        this.recorder = recorder;
        this.executor = executor;

        // Always null here, so every controller makes its own record thread; it ends once idle, so a
        // finished session leaves no thread behind.
        if (recordExecutor == null){
            // One thread, an unbounded queue and a one-second keep-alive, so tasks run strictly
            // one after another in submission order.
            ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r);
                    thread.setName("WeCamera-RecordThread");
                    return thread;
                }
            });
            pool.allowCoreThreadTimeOut(true);
            recordExecutor = pool;
        }

        // First task in the queue: it waits for the start outcome and launches the tick and
        // auto-stop thread only on success, so a failed or null start creates no extra thread.
        recordExecutor.submit(new Runnable() {
            @Override
            public void run() {
                RecordResult result = startResult.get();
                if (result != null && result.isSuccess()){
                    startAutoStop(result.getConfig());
                }
            }
        });
    }

    @Override
    public RecordSession addStartCallback(final StartCallback callback) {
        recordExecutor.submit(new Runnable() {
            @Override
            public void run() {
                RecordResult result = startResult.get();
                listener = result.getConfig().getListener();
                notifyStart(callback,result);
            }
        });
        return this;
    }

    @Override
    public RecordSession addStopCallback(final StopCallback callback) {
        recordExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // A callback added when recording ended without stop or cancel is dropped.
                if (!recorder.isRecording() && finishLatch.getCount() > 0){
                    return;
                }
                // From here the task waits on the latch, holding the record thread until
                // stopRecord or cancelRecord runs.
                Logger.d(TAG,"stop listener executor start",new Object[0]);

                try {
                    finishLatch.await();
                } catch (InterruptedException e) {
                    Logger.e(TAG, e, "stop latch interrupted.");
                }

                Logger.d(TAG,"stop task created, wait get result.",new Object[0]);
                RecordResult recordResult = null;
                // The latch was opened by cancelRecord, so there is no stop result and this
                // callback is not called.
                if (stopTask == null){
                    return;
                }
                try {
                    // Blocks until the executor has run stopTask, which itself waits for the
                    // recorder's stop result; on failure a null result is passed on.
                    recordResult = stopTask.get();
                } catch (Exception e) {
                    Logger.e(TAG, e, "get stop record result exception");
                }

                notifyStop(callback,recordResult);
            }
        });
        return this;
    }

    @Override
    public boolean isRecording() {
        return recorder.isRecording();
    }

    @Override
    public CancelRegistrar addCancelCallback(final CancelCallback callback) {
        recordExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Same rule as for stop callbacks: the callback is dropped when recording has
                // already ended without stopRecord or cancelRecord opening the latch.
                if (!recorder.isRecording() && finishLatch.getCount() > 0){
                    return;
                }
                try {
                    finishLatch.await();
                } catch (InterruptedException e) {
                    Logger.e(TAG, e, "wait record finish latch exception");
                }

                RecordResult recordResult = null;
                // Null here means the session ended through stopRecord, so this cancel callback is
                // skipped.
                if (cancelTask == null){
                    return;
                }
                try {
                    recordResult = cancelTask.get();
                } catch (Exception e) {
                    Logger.e(TAG, e, "get cancel record result exception");
                }

                notifyCancel(callback,recordResult);
            }
        });
        return this;
    }

    @Override
    public StopRegistrar stopRecord() {
        // Acts only while the recorder reports recording; otherwise it changes nothing and just
        // returns this for callback chaining.
        if (recorder.isRecording()){
            // The recorder's stop is called at once on the caller's thread; only the wait for its
            // result is moved to the executor.
            final Result<RecordResult> result = recorder.stopRecord();
            Logger.d(TAG,"camera record is running & stop record.",new Object[0]);
            stopTask = new FutureTask<RecordResult>(new Callable<RecordResult>() {
                @Override
                public RecordResult call() throws Exception {
                    return getStopResult();
                }

                private RecordResult getStopResult() throws Exception{
                    return result.get();
                }
            });

            executor.submit(stopTask);
            // Counted down only after stopTask is assigned and submitted, which is what lets
            // waiting stop callbacks read it.
            finishLatch.countDown();
        }
        return this;
    }

    @Override
    public CancelRegistrar cancelRecord() {
        // Mirrors stopRecord: a call made while not recording, including one made after a stop,
        // leaves cancelTask null.
        if (recorder.isRecording()){
            final Result<RecordResult> result = recorder.cancelRecord();
            Logger.d(TAG,"camera record is running & cancel record.",new Object[0]);

            cancelTask = new FutureTask<RecordResult>(new Callable<RecordResult>() {
                @Override
                public RecordResult call() throws Exception {
                    return getCancelResult();
                }

                private RecordResult getCancelResult() throws Exception{
                    return result.get();
                }
            });

            executor.submit(cancelTask);
            // Opens the same latch as stopRecord, so pending stop callbacks wake up and find
            // stopTask null.
            finishLatch.countDown();
        }
        return this;
    }

    /**
     * Runs on the record thread after a successful start and owns autoStopThread.
     */
    private void startAutoStop(final RecordConfig config){
        autoStopThread = new HandlerThread("auto_stop_record");
        autoStopThread.start();

        autoStopHandler = new Handler(autoStopThread.getLooper());
        // One-element array so the anonymous runnable can update the count; only the handler
        // thread touches it.
        final int[] ticks = new int[1];
        autoStopHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each tick reschedules itself TICK_MS later while recording, giving onProgress 1,
                // 2, 3 and so on. Once recording has stopped, it quits the thread, which also
                // drops an auto-stop task that is still pending.
                if (recorder.isRecording()){

                    ticks[0]++;

                    // Read from the config on every tick, so progress reaches the config's
                    // listener even when no start callback has set the field.
                    RecordListener listener = config.getListener();

                    notifyProgress(listener,ticks[0]);

                    autoStopHandler.postDelayed(this,TICK_MS);
                } else {
                    autoStopThread.quit();
                }
            }
        },TICK_MS);

        // A value of zero or below means no time limit. For example, 15000 schedules stopRecord
        // about 15 seconds after the thread starts, after roughly 15 ticks.
        if (config.getAutoStopMs() > 0){
            Logger.i(TAG,"send auto stop after " + config.getAutoStopMs() + "ms.",new Object[0]);
            Runnable autoStopTask = new Runnable() {
                @Override
                public void run() {
                    Logger.d(TAG,"auto stop task came.",new Object[0]);
                    if (recorder.isRecording()){
                        Logger.i(TAG,"auto stop occur && stop record",new Object[0]);
                        // Runs on autoStopThread, so the recorder's stop call happens on that
                        // thread.
                        stopRecord();
                    }
                    // The thread also ends here once the time limit passes.
                    autoStopThread.quit();
                }
            };
            autoStopHandler.postDelayed(autoStopTask,config.getAutoStopMs());
        }
    }

    private void notifyProgress(final RecordListener listener,final int progress){
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null){
                    listener.onProgress(progress);
                }
            }
        });
    }

    /**
     * The stored listener is told first and then the callback, which must not be null; notifyStop
     * and notifyCancel keep the same order.
     */
    private void notifyStart(final StartCallback callback, final RecordResult result){
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (RecordController.this.listener != null){
                    RecordController.this.listener.onStart(result);
                }
                callback.onStart(result);
            }
        });
    }

    private void notifyStop(final StopCallback callback, final RecordResult recordResult){
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                if (RecordController.this.listener != null){
                    RecordController.this.listener.onStop(recordResult);
                }
                callback.onStop(recordResult);
            }
        });
    }

    private void notifyCancel(final CancelCallback callback, final RecordResult recordResult){
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                if (RecordController.this.listener != null){
                    RecordController.this.listener.onCancel(recordResult);
                }
                callback.onCancel(recordResult);
            }
        });
    }
}
