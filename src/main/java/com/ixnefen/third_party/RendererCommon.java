package com.ixnefen.third_party;

import android.graphics.Point;

/**
 * Shared renderer types: the drawer (a_2), the scaling type (b_2), the layout measure (c) and the
 * renderer events.
 */
public final class RendererCommon {
    private RendererCommon() {
    }

    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }

    /**
     * Draws a texture into the current viewport.
     */
    public interface a_2 {
        void a(int oesTextureId, float[] texMatrix, int frameWidth, int frameHeight, int viewportX, int viewportY,
               int viewportWidth, int viewportHeight);

        void b(int textureId, float[] texMatrix, int frameWidth, int frameHeight, int viewportX, int viewportY,
               int viewportWidth, int viewportHeight);

        void a();
    }

    /**
     * How a frame fills the view: fit inside, fill and crop, or balanced between the two.
     */
    public enum b_2 {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }

    /**
     * Computes the size a view should take for a frame under the scaling types.
     */
    public static class c {
        private b_2 scalingTypeMatchOrientation = b_2.SCALE_ASPECT_BALANCED;
        private b_2 scalingTypeMismatchOrientation = b_2.SCALE_ASPECT_BALANCED;

        public void a(b_2 scalingType) {
            a(scalingType, scalingType);
        }

        public void a(b_2 scalingTypeMatchOrientation, b_2 scalingTypeMismatchOrientation) {
            this.scalingTypeMatchOrientation = scalingTypeMatchOrientation;
            this.scalingTypeMismatchOrientation = scalingTypeMismatchOrientation;
        }

        public Point a(int maxWidth, int maxHeight, int frameWidth, int frameHeight) {
            if (frameWidth == 0 || frameHeight == 0) {
                return new Point(maxWidth, maxHeight);
            }
            float frameAspect = frameWidth / (float) frameHeight;
            float viewAspect = maxWidth / (float) maxHeight;
            b_2 type = (frameAspect > 1) == (viewAspect > 1)
                    ? scalingTypeMatchOrientation : scalingTypeMismatchOrientation;
            if (type == b_2.SCALE_ASPECT_FILL) {
                return new Point(maxWidth, maxHeight);
            }
            int width = Math.min(maxWidth, Math.round(maxHeight * frameAspect));
            int height = Math.min(maxHeight, Math.round(maxWidth / frameAspect));
            return new Point(width, height);
        }
    }
}
