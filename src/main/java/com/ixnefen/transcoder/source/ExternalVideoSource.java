/*
 * Video source whose input size starts as the source format's preview width and height, and can be
 * replaced later through setInputVideoSize. It stores a preview callback, leaves the preview and
 * encoder-restart hooks empty, and has getPreviewWrapper return null.
 */
package com.ixnefen.transcoder.source;

import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixnefen.transcoder.TranscoderCallbacks;
import com.ixnefen.transcoder.TranscoderConfigV2;
import com.ixnefen.transcoder.encoder.VideoEncoder;

public class ExternalVideoSource extends VideoSource {
    protected TranscoderCallbacks.PreviewCallback mPreviewCallback;
    public ExternalVideoSource(int mode, int id, TranscoderConfigV2.SourceFormat sourceFormat) {
        // media type 1: VIDEO_CAMERA
        super(mode, 1, id, sourceFormat);
        mVideoInputWidth = sourceFormat.previewWidth();
        mVideoInputHeight = sourceFormat.previewHeight();
    }

    public void setPreviewCallback(TranscoderCallbacks.PreviewCallback previewCallback) {
        mPreviewCallback = previewCallback;
    }

    /**
     * Overwrites the size read from the source format in the constructor; later getVideoInputWidth
     * and getVideoInputHeight calls return these values.
     */
    public void setInputVideoSize(int videoInputWidth, int videoInputHeight) {
        mVideoInputWidth = videoInputWidth;
        mVideoInputHeight = videoInputHeight;
    }

    public void preparePreview(ViewGroup previewWrapper, FrameLayout frameLayout) {

    }

    public FrameLayout getPreviewWrapper() {
        return null;
    }

    public void onEncoderPreRestart(VideoEncoder encoder, Surface encoderSurface) {

    }

    public void onEncoderPostRestart(VideoEncoder encoder, Surface encoderSurface) {

    }
}
