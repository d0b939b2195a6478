package com.ralmevia.queen.util.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Blurs an image Fresco has decoded, before it is shown.
 */
class BlurPostprocessor extends BasePostprocessor {
    private final Context context;
    private final int radius;

    BlurPostprocessor(Context context, int radius) {
        // Keeps the application context, so a held postprocessor keeps no activity alive.
        this.context = context.getApplicationContext();
        this.radius = radius;
    }

    @Override
    public void process(Bitmap destBitmap, Bitmap sourceBitmap) {
        Bitmap blurred = BlurUtils.blurBitmap(context, sourceBitmap, radius);
        // The base class copies the blurred bitmap into destBitmap, which is the one shown.
        super.process(destBitmap, blurred);
    }
}
