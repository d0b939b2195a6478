/*
 * Result backed by a FutureTask: get() blocks until the task has run and then returns its value.
 */
package com.webank.mbank.wecamera.record;

import com.webank.mbank.wecamera.log.Logger;

import java.util.concurrent.FutureTask;

public class FutureResult<T> implements Result<T>{
    private static final String TAG = "FutureResult";

    private FutureTask<T> task;

    public FutureResult(FutureTask<T> task) {
        this.task = task;
    }

    @Override
    public T get(){
        T result = null;
        // Any failure is logged and turned into a null return, so callers must handle null. This
        // covers a task that threw, a task that was cancelled and an interrupted wait.
        try {
            result = task.get();
        } catch (Exception e) {
            Logger.e(TAG,e,"get future task's result failed.");
        }

        return result;
    }
}
