package com.ixnefen.transcoder.preprocessor;

import android.opengl.GLES11Ext;

import com.ixnefen.transcoder.Transcoder;

/**
 * A preprocessor that leaves every frame unchanged.
 */
public class IdlePreprocessor implements FramePreprocessor {
    @Override
    public void setTranscoder(Transcoder transcoder) {
        // do nothing
    }

    @Override
    public void onSurfaceCreated() {
        // do nothing
    }

    @Override
    public void onSurfaceDestroyed() {
        // do nothing
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        // do nothing
    }

    /**
     * Returning TEX_ORIGIN passes every frame on untouched, so no frame is ever dropped.
     */
    @Override
    public int preprocess(int textureId, int width, int height, long timestampNano) {
        // do nothing
        return TEX_ORIGIN;
    }

    @Override
    public int getTargetType() {
        // Unchanged frames keep the SurfaceTexture's own texture type, which is external OES.
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }
}
