package com.ixnefen.transcoder.preprocessor;

import android.hardware.Camera;

import com.ixnefen.transcoder.Transcoder;

/**
 * Processes preview frames through {@link FramePreprocessor#preprocess(int, int, int, long)}
 * before they are passed on. Implementations returning a texture other than {@link #TEX_ORIGIN}
 * must take care that the returned texture matches {@link FramePreprocessor#getTargetType()}.
 */
public interface FramePreprocessor {
    /**
     * Returned this in {@link FramePreprocessor#preprocess(int, int, int, long)} means the frame should be dropped.
     */
    int TEX_ABANDON = -1;

    /**
     * Returned this in {@link FramePreprocessor#preprocess(int, int, int, long)} means the frame stay the same, not modified
     */
    int TEX_ORIGIN = -2;

    /**
     * Gives the preprocessor the Transcoder it works with. TEX_ABANDON (-1) and TEX_ORIGIN (-2)
     * are negative, so they cannot be mistaken for a texture id that preprocess returns.
     */
    void setTranscoder(Transcoder transcoder);

    /**
     * When the surface is created, i.e. SurfaceTexture is available.
     */
    void onSurfaceCreated();

    /**
     * When the surface is destroyed, i.e. SurfaceTexture destroyed.
     * Can release OpenGL context here.
     */
    void onSurfaceDestroyed();

    /**
     * When the being displayed surface's size changed. Can obtain width/height of current preview.
     *
     * @param width  current surface's width
     * @param height current surface's height
     */
    void onSurfaceChanged(int width, int height);

    /**
     * @param textureId     preview SurfaceTexture's id
     * @param width         preview SurfaceTexture's width
     * @param height        preview SurfaceTexture's height
     * @param timestampNano SurfaceTexture's timestamp
     * @return int Optional values TEX_ORIGIN, TEX_ABANDON or texture id. TEX_ORIGIN indicates that the frame is passed on unmodified.
     * TEX_ABANDON indicates that this textureId should be abandoned and will not be sent to encoders.
     * Otherwise the returned value is treated as textureId - an OpenGL Texture ID.
     */
    int preprocess(int textureId, int width, int height, long timestampNano);

    /**
     * Tells which texture type this processor produces.
     *
     * @return GLES20.GL_TEXTURE_2D or GLES11Ext.GL_TEXTURE_EXTERNAL_OES
     */
    int getTargetType();

    /**
     * @return whether the display needs to be rotated
     */
    default boolean needRotateDisplay() {
        // Defaults to true, so the display is rotated unless an implementation overrides this to
        // return false.
        return true;
    }

    /**
     * @return true if YUV buffers are needed.
     */
    default boolean needYuvData() {
        // Defaults to false, so implementations that work only on textures get no YUV buffers.
        // Return true to ask for them.
        return false;
    }

    /**
     * When CPU can take the data, this will be invoked.
     * @param data yuv buffer
     */
    @Deprecated
    default void onPreviewFrame(byte[] data, Camera camera) {
    }

    /**
     * When CPU can take the data, this will be invoked.
     * @param data yuv buffer
     */
    default void onPreviewFrame(byte[] data) {
    }
}
