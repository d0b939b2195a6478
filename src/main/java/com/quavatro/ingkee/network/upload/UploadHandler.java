/*
 * Receives UploadMessage objects sent by UploadAsyncTask and copies the carried state onto the
 * task. It then dispatches the event to the optional global listener and then to the task's own
 * callback. Each listener gets the same state-specific calls in that order.
 */
package com.quavatro.ingkee.network.upload;

import android.os.Handler;
import android.os.Message;

public class UploadHandler extends Handler {
    private UploadListener listener;

    @Override
    public void handleMessage(Message msg) {
        UploadMessage uploadMessage = (UploadMessage) msg.obj;
        if (uploadMessage != null) {
            UploadTask task = uploadMessage.task;
            if (task != null) {
                // The message's state overrides the task's current state, so dispatch acts on the
                // state that was current when the message was sent, not a later one.
                task.setState(uploadMessage.state);
            }
            String message = uploadMessage.message;
            Exception error = uploadMessage.error;
            Object result = uploadMessage.result;
            UploadListener globalListener = listener;
            if (globalListener != null) {
                dispatch(globalListener, task, result, message, error);
            }
            if (task != null) {
                UploadListener taskListener = task.getCallback();
                if (taskListener != null) {
                    dispatch(taskListener, task, result, message, error);
                }
            }
        }
    }

    private void dispatch(UploadListener listener, UploadTask task, Object result,
                          String message, Exception error) {
        // Queued, started and progress states only trigger onStateChanged. Success adds onSuccess,
        // and failure adds onFailure with the message and error. Any other state value is ignored.
        switch (task.getState()) {
            case UploadManager.STATE_QUEUED:
            case UploadManager.STATE_STARTED:
            case UploadManager.STATE_PROGRESS:
                listener.onStateChanged(task);
                break;
            case UploadManager.STATE_SUCCESS:
                listener.onStateChanged(task);
                // A null result skips onSuccess and leaves only the state change.
                if (result != null) {
                    listener.onSuccess(result);
                }
                break;
            case UploadManager.STATE_FAILED:
                listener.onStateChanged(task);
                listener.onFailure(task, message, error);
                break;
            default:
                break;
        }
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Payload carried in Message.obj. state is kept separately because the task's own state may
     * change before the message is handled.
     */
    public static class UploadMessage<T> {
        public UploadTask task;
        public T result;
        public String message;
        public Exception error;
        public int state;
    }
}
