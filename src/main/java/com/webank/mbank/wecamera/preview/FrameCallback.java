/*
 * Callback that receives preview frames; it is registered through
 * PreviewController.addFrameCallback.
 */
package com.webank.mbank.wecamera.preview;

public interface FrameCallback {
    void onPreviewFrame(PreviewFrame frame);
}
