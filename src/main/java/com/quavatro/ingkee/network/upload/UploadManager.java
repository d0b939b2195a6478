/*
 * Process-wide registry that creates an UploadTask for each submitted request, keeps it in a
 * synchronized list and starts an UploadAsyncTask for it. The single instance owns the
 * UploadHandler that every task reports to and the executor provider its tasks run on.
 */
package com.quavatro.ingkee.network.upload;

import android.util.Log;

import com.quavatro.ingkee.network.http.request.BaseRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UploadManager {
    private static final String TAG = "h";
    /**
     * Task states, in the order a task passes through them: QUEUED on submit, STARTED, PROGRESS,
     * then SUCCESS or FAILED.
     */
    public static final int STATE_QUEUED = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_PROGRESS = 2;
    public static final int STATE_SUCCESS = 3;
    public static final int STATE_FAILED = 4;

    private static UploadManager instance = null;

    private List<UploadTask> tasks;
    private UploadHandler uiHandler;
    private UploadExecutorProvider executorProvider;

    /**
     * Lazily creates the single instance. Its UploadHandler is built with the default constructor,
     * so it binds to the Looper of the thread that first calls getInstance, and upload messages
     * are handled on that thread.
     */
    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    private UploadManager() {
        Log.d(TAG, "UploadManager");
        tasks = Collections.synchronizedList(new ArrayList<UploadTask>());
        uiHandler = new UploadHandler();

        executorProvider = new UploadExecutorProvider();
    }

    /**
     * Tasks are added and never removed here, and tags need not be unique. The UploadAsyncTask
     * constructor already starts execution, so setAsyncTask runs after the upload has begun.
     */
    public synchronized <T> void submit(String taskTag, BaseRequest request, UploadListener<T> callback) {
        UploadTask task = new UploadTask();
        task.setTaskTag(taskTag);
        task.setState(STATE_QUEUED);
        task.setRequest(request);
        tasks.add(task);
        UploadAsyncTask asyncTask = new UploadAsyncTask(task, callback);
        task.setAsyncTask(asyncTask);
    }

    public synchronized UploadExecutorProvider getExecutorProvider() {
        return executorProvider;
    }

    public synchronized UploadHandler getUiHandler() {
        return uiHandler;
    }

    public synchronized List<UploadTask> getTasks() {
        return tasks;
    }
}
