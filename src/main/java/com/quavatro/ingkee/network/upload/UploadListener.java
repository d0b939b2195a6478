/*
 * Callback contract for one upload. parseResponse converts the HTTP reply on the upload worker
 * thread. The handler then calls onStateChanged for each state report, onSuccess with the parsed
 * result and onFailure with a message and exception. onStart is called when the task begins
 * executing.
 */
package com.quavatro.ingkee.network.upload;

import okhttp3.Response;

/// 上传监听
public abstract class UploadListener<T> {

    /// 空实现的监听
    public static final UploadListener EMPTY = new UploadListener() {

        // EMPTY returns the Response itself as the parsed result and ignores every event.
        @Override
        public Object parseResponse(Response response) throws Exception {
            return passThrough(response);
        }

        public Response passThrough(Response response) throws Exception {
            return response;
        }

        @Override
        public void onStateChanged(UploadTask task) {

        }

        @Override
        public void onFailure(UploadTask task, String message, Exception e) {

        }

        @Override
        public void onSuccess(Object o) {

        }
    };
    /**
     * Opaque slot for caller data, stored and returned unchanged.
     */
    private Object userData;

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }


    /**
     * 解析响应
     */
    public abstract T parseResponse(Response response) throws Exception;

    /// 成功
    public abstract void onSuccess(T t);

    /// 任务状态发生变化
    public abstract void onStateChanged(UploadTask task);

    /// 失败
    public abstract void onFailure(UploadTask task, String message, Exception e);


    /// 任务开始执行
    public void onStart(UploadTask task) {

    }

    public void onQueued(UploadTask task) {

    }

}
