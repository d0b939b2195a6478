/*
 * Runs one UploadTask's request on a background executor and reports its state changes through
 * UploadManager's UploadHandler. The constructor attaches the callback and starts itself.
 * onPreExecute reports STARTED. doInBackground executes the request with a listener that copies
 * progress into the task, then parses a successful reply through the task's callback. Every report
 * goes through postResult, which packs task, result, message, error and state into one handler
 * message.
 */
package com.quavatro.ingkee.network.upload;

import android.os.Message;

import com.quavatro.ingkee.network.download.task.BaseAsyncTask;

import okhttp3.Call;
import okhttp3.Response;

public class UploadAsyncTask<T> extends BaseAsyncTask<Void, UploadTask, UploadTask> {

    private UploadTask task;
    private UploadHandler uiHandler;

    public UploadAsyncTask(UploadTask task, UploadListener<T> callback) {
        this.task = task;
        this.task.setCallback(callback);
        this.uiHandler = UploadManager.getInstance().getUiHandler();
        // The callback is set on the task before execution starts, because onPreExecute and
        // doInBackground read it from the task.
        executeOnExecutor(UploadManager.getInstance().getExecutorProvider().getExecutor(), new Void[0]);
    }

    @Override
    protected void onPreExecute() {
        UploadListener callback = task.getCallback();
        if (callback != null) {
            // onStart is called directly here. The STARTED state reaches the same callback later,
            // through the handler's onStateChanged.
            callback.onStart(task);
        }
        task.setSpeed(0);
        task.setState(UploadManager.STATE_STARTED);
        postResult(null, null, null, UploadManager.STATE_STARTED);
    }

    /**
     * Copies progress reports into the shared task. convertResponse returns null and onResponse
     * does nothing, because doInBackground parses the reply through the task's callback instead.
     */
    private class UploadProgressListener extends SimpleUploadListener<T> {
        private long lastUpdateTime;

        public UploadProgressListener() {
            super();
            lastUpdateTime = System.currentTimeMillis();
        }

        @Override
        public void onProgress(long uploadedBytes, long totalBytes, float progress, long speed) {
            // Posts at most once per 200 ms, plus the final call at progress 1.0. For example,
            // calls 50 ms and 120 ms after the last post are dropped, and one at 210 ms is posted.
            if (System.currentTimeMillis() - lastUpdateTime >= 200
                    || progress == 1.0f) {
                task.setState(UploadManager.STATE_PROGRESS);
                task.setUploadedBytes(uploadedBytes);
                task.setTotalBytes(totalBytes);
                task.setProgress(progress);
                task.setSpeed(speed);
                postResult(null, null, null, UploadManager.STATE_PROGRESS);
                lastUpdateTime = System.currentTimeMillis();
            }
        }

        @Override
        public T convertResponse(Response response) throws Exception {
            return null;
        }

        @Override
        public void onResponse(T data, Call call, Response response) {

        }
    }

    @Override
    protected UploadTask doInBackground(Void... voids) {
        // A task cancelled before it ran returns without a network call or any further report.
        if (isCancelled()) {
            return task;
        }
        task.setSpeed(0);
        task.setState(UploadManager.STATE_PROGRESS);
        this.postResult(null, null, null,
                UploadManager.STATE_PROGRESS);
        Response response;
        try {
            // execute blocks this worker thread until the reply arrives. Any exception becomes
            // FAILED with the network-error message and the exception.
            response = task.getRequest().setCallback(new UploadProgressListener()).execute();
        } catch (Exception e1) {
            e1.printStackTrace();
            task.setSpeed(0);
            task.setState(UploadManager.STATE_FAILED);
            postResult(null, "网络异常", e1, UploadManager.STATE_FAILED);
            return task;
        }

        if (response.isSuccessful()) {

            try {
                // The task's callback turns the reply into the result on this worker thread. A
                // parse exception reports FAILED instead of SUCCESS. The cast to T is unchecked.
                Object result = task.getCallback().parseResponse(response);
                task.setSpeed(0);
                task.setState(UploadManager.STATE_SUCCESS);
                postResult((T) result, null, null, UploadManager.STATE_SUCCESS);
            } catch (Exception e) {
                e.printStackTrace();
                task.setSpeed(0);
                task.setState(UploadManager.STATE_FAILED);
                postResult(null, "解析数据对象出错", e, UploadManager.STATE_FAILED);
            }

        } else {
            task.setSpeed(0);
            task.setState(UploadManager.STATE_FAILED);
            // A reply outside the 2xx range reports FAILED with a message and no exception.
            postResult(null, "数据返回失败", null, UploadManager.STATE_FAILED);

        }
        return task;
    }

    /**
     * synchronized so reports from the worker thread and the progress listener build and send
     * their messages one at a time. The state travels in the message because the handler writes it
     * back onto the task before dispatching.
     */
    private synchronized void postResult(T result, final String message, final Exception e,
                                         int state) {
        UploadHandler.UploadMessage uploadMessage = new UploadHandler.UploadMessage();
        uploadMessage.task = task;
        uploadMessage.message = message;
        uploadMessage.error = e;
        uploadMessage.result = result;
        uploadMessage.state = state;
        final Message msg = uiHandler.obtainMessage();
        msg.obj = uploadMessage;
        uiHandler.sendMessage(msg);
    }


}
