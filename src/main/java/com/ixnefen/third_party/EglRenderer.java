package com.ixnefen.third_party;

import android.graphics.Bitmap;

/**
 * Frame listener types of the renderer.
 */
public final class EglRenderer {
    private EglRenderer() {
    }

    /**
     * Gets a copy of a rendered frame, scaled by the factor it was registered with.
     */
    public interface FrameListener {
        void onFrame(Bitmap frame);
    }
}
