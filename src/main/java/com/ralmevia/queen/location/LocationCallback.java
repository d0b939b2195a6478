/*
 * Notified of each location result: an error code on failure, or success.
 */
package com.ralmevia.queen.location;

/**
 * 拿位置信息的回调
 */
public interface LocationCallback {

    public void locationFail(int code);

    public void locationSuccess();

}
