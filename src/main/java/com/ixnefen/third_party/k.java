package com.ixnefen.third_party;

import android.graphics.Bitmap;

/**
 * Frame listener types of the renderer.
 */
public final class k {
    private k() {
    }

    /**
     * Gets a copy of a rendered frame, scaled by the factor it was registered with.
     */
    public interface b_2 {
        void onFrame(Bitmap frame);
    }
}
