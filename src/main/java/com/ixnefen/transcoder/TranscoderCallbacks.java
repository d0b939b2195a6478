package com.ixnefen.transcoder;

import android.graphics.SurfaceTexture;
import android.support.annotation.UiThread;

public interface TranscoderCallbacks {
    /**
     * Client callback interface for VideoEncoder
     */
    @Deprecated
    interface VideoEncoderEvents extends VideoEncoderControl {}
    /**
     * Hooks the SDK uses to steer the encoder at run time: bitrate in kbps, a key frame request,
     * and frame rate.
     */
    interface VideoEncoderControl {
        void changeBitRate(final int kbps);
        /**
         * Request encoder to produce a key frame.
         */
        void requestKeyFrame();
        void changeFps(final int fps);
    }

    /**
     * Callback interface for mutiple events in SDK.
     */
    @UiThread
    interface StatusCallback {
        // Push media stream success
        int PS_STREAMING_EVENT_PUSH_SUCCESS = 2000;
        // Reset media stream success
        int PS_STREAMING_EVENT_REPUSH_SUCCESS = 2001;
        // start to reset media stream
        int PS_STREAMING_EVENT_PUSH_START = 2002;
        // reset media stream fail
        int PS_STREAMING_EVENT_PUSH_FAIL = 2003;

        /**
         * Failed to use permission
         */
        @Deprecated
        int ERR_PERMISSION = 1000;
        /**
         * Failed to open camera or microphone, or TC stoped unexpectedly.
         */
        @Deprecated
        int ERR_CAMERA_OP_FAIL = 1001;
        /**
         * Failed to open audio
         */
        @Deprecated
        int ERR_AUDIO_RECORD_FAIL = 1002;
        /**
         * Failed to initialize SDK, MUST relink SDK.
         */
        @Deprecated
        int ERR_INIT_SDK_FAIL = 1003;
        /**
         * No codec found on device, unable to do transcoding.
         */
        @Deprecated
        int ERR_NO_CODEC = 1004;
        /**
         * Codec error found, unable to do transcoding.
         */
        @Deprecated
        int ERR_CODEC_FAIL = 1005;
        /**
         * Error found during thread operartions, unable to do transcoding.
         */
        @Deprecated
        int ERR_THREAD_OPERATION = 1006;

        /**
         * By default the id-aware event drops the transcoder id and forwards to the older
         * single-argument form, so older implementations still get events.
         */
        default void onStreamingEvent(int transcoderId, int event) {
            onStreamingEvent(event);
        }

        /**
         * Default does nothing, so implementers may override only the form they need.
         */
        @Deprecated
        default void onStreamingEvent(int event) {}

        /**
         * Capture status has changed.
         *
         * @param id ID of transcoder.
         */
        default void onCaptureStatusChanged(int id, int status) {}

        /**
         * Network status has changed
         *
         * @param id ID of transcoder.
         * @param status Positive value for good performance, negative value otherwise.
         */
        default void onNetworkStatusChanged(int id, int status) {}

        /**
         * Overall delay is too large
         *
         * @param id ID of transcoder
         * @param delayMS Estimated delay in millisecond
         */
        default void onDelayTooLarge(int id, int delayMS) {};

        /**
         * Network status has changed
         *
         * @param status Positive value for good performance, negative value otherwise.
         */
        @Deprecated
        default void onNetworkStatusChanged(int status) {}


        /**
         * Capture status has changed.
         */
        @Deprecated
        default void onCaptureStatusChanged(int status) {}

        @Deprecated
        default void onFatalError(int code) {}
    }

    /**
     * Takes a raw int status; its meaning is not described by the constants declared here.
     */
    interface MscStatusCallback {
        void onMscStatus(int status);
    }

    /**
     * Callback interface for preview related events
     */
    @UiThread
    interface PreviewCallback {
        /**
         * Size of the preview has changed.
         */
        void onPreviewSizeChanged(final int width, final int height);
    }

    /**
     * Callback interface for fatal errors in SDK.
     */
    @UiThread
    interface ErrorCallback {
        /**
         * Failed to use permission
         */
        int ERR_PERMISSION = 1000;
        /**
         * Failed to open camera or microphone, or TC stoped unexpectedly.
         */
        int ERR_CAMERA_OP_FAIL = 1001;
        /**
         * Failed to open audio
         */
        int ERR_AUDIO_RECORD_FAIL = 1002;
        /**
         * Failed to initialize SDK, MUST relink SDK.
         */
        int ERR_INIT_SDK_FAIL = 1003;
        /**
         * No codec found on device, unable to do transcoding.
         */
        int ERR_NO_CODEC = 1004;
        /**
         * Codec error found, unable to do transcoding.
         */
        int ERR_CODEC_FAIL = 1005;
        /**
         * Error found during thread operartions, unable to do transcoding.
         */
        int ERR_THREAD_OPERATION = 1006;
        /**
         * Failed to start screen cast
         */
        int ERR_SCREENCAST_FAIL = 1007;
        /**
         * Failed to operate GL pipeline
         */
        int ERR_GL_OP_FAIL = 1008;
        /**
         * Failed to start USB streaming
         */
        int ERR_UAC_FAIL = 1009;

        /**
         * The single entry point for fatal errors, replacing the deprecated
         * StatusCallback.onFatalError.
         */
        void onFatalError2(int code);
    }

    /**
     * For each requestId exactly one of success, failure or cancel is expected; path is where the
     * screenshot was written.
     */
    interface ScheduledScreenshotCallback {
        void onSuccess(int requestId, String path);
        void onFail(int requestId, Throwable e);
        void onCancel(int requestId);
    }

    interface CreateSurfaceTextureCallback {
        void onSurfaceTextureCreated(SurfaceTexture surfaceTexture);
    }

    /**
     * Status codes for the stream: 0 is success, -1 means neither audio nor video arrived, 31 and
     * 32 mean one track is missing, and 11 to 13 report delay, network and performance problems.
     */
    int PSL_STATUS_NO_AUDIO_AND_VIDEO_DATA = -1;
    int PSL_STATUS_SUCCESS = 0;
    int PSL_STATUS_NO_VIDEO_DATA = 31;
    int PSL_STATUS_NO_AUDIO_DATA = 32;
    int PSL_STATUS_DELAY_TOO_LARGE = 11;
    int PSL_STATUS_NETWORK_FAILED = 12;
    int PSL_STATUS_PERFORMANCE_NOT_ENOUGH = 13;

    interface AudioCaptureCallback {
        /**
         * captureSize gives how many bytes of data are valid; eof marks the last buffer of the
         * capture.
         */
        void onAudioCaptured(byte[] data, int captureSize, long ptsUs, long presentationTimeUs, boolean eof);
        void onAudioCaptureStarted();
    }
}
