/*
 * Lifecycle of a camera preview: start and stop it, register or remove frame callbacks, then
 * release it.
 */
package com.webank.mbank.wecamera.preview;

public interface PreviewController {
    void start();

    void addFrameCallback(FrameCallback callback);

    void stop();

    void removeFrameCallback(FrameCallback callback);

    void release();
}
