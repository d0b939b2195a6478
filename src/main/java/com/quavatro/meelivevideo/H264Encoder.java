package com.quavatro.meelivevideo;

import android.view.Surface;

/**
 * The engine's hardware H.264 encoder; frames are drawn into its input surface, which it
 * replaces when the encoder restarts.
 */
public class H264Encoder {
    public interface SurfaceChnageListener {
        void onEncodeSurfaceChanged();
    }

    public volatile Surface curEncoderSurface;
    private SurfaceChnageListener surfaceChangeListener;

    public void setSurfaceChnageListener(SurfaceChnageListener listener) {
        surfaceChangeListener = listener;
    }

    /**
     * Called by the engine when a restarted encoder brings a new input surface.
     */
    void onEncoderSurface(Surface surface) {
        curEncoderSurface = surface;
        SurfaceChnageListener listener = surfaceChangeListener;
        if (listener != null) {
            listener.onEncodeSurfaceChanged();
        }
    }
}
