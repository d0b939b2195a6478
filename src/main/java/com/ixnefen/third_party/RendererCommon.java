package com.ixnefen.third_party;

import android.graphics.Point;

/**
 * Shared renderer types: the drawer, the scaling type, the layout measure and the renderer events.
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
    public interface GlDrawer {
        void drawOes(int oesTextureId, float[] texMatrix, int frameWidth, int frameHeight, int viewportX,
                     int viewportY, int viewportWidth, int viewportHeight);

        void drawRgb(int textureId, float[] texMatrix, int frameWidth, int frameHeight, int viewportX,
                     int viewportY, int viewportWidth, int viewportHeight);

        void release();
    }

    /**
     * How a frame fills the view: fit inside, fill and crop, or balanced between the two.
     */
    public enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }

    /**
     * Computes the size a view should take for a frame under the scaling types.
     */
    public static class VideoLayoutMeasure {
        /**
         * Both default to balanced until setScalingType is called.
         */
        private ScalingType scalingTypeMatchOrientation = ScalingType.SCALE_ASPECT_BALANCED;
        private ScalingType scalingTypeMismatchOrientation = ScalingType.SCALE_ASPECT_BALANCED;

        public void setScalingType(ScalingType scalingType) {
            setScalingType(scalingType, scalingType);
        }

        public void setScalingType(ScalingType scalingTypeMatchOrientation,
                                   ScalingType scalingTypeMismatchOrientation) {
            this.scalingTypeMatchOrientation = scalingTypeMatchOrientation;
            this.scalingTypeMismatchOrientation = scalingTypeMismatchOrientation;
        }

        public Point measure(int maxWidth, int maxHeight, int frameWidth, int frameHeight) {
            // A zero frame size returns the full bounds and avoids dividing by zero.
            if (frameWidth == 0 || frameHeight == 0) {
                return new Point(maxWidth, maxHeight);
            }
            float frameAspect = frameWidth / (float) frameHeight;
            float viewAspect = maxWidth / (float) maxHeight;
            // Orientation matches when the frame and the view are both wider than tall, or both
            // not. A square counts as not wider.
            ScalingType type = (frameAspect > 1) == (viewAspect > 1)
                    ? scalingTypeMatchOrientation : scalingTypeMismatchOrientation;
            if (type == ScalingType.SCALE_ASPECT_FILL) {
                // Fill takes the whole view.
                return new Point(maxWidth, maxHeight);
            }
            // Otherwise the result is the largest box with the frame's aspect that fits the
            // bounds. For example, a 640x480 frame in 1000x1000 gives 1000x750.
            int width = Math.min(maxWidth, Math.round(maxHeight * frameAspect));
            int height = Math.min(maxHeight, Math.round(maxWidth / frameAspect));
            return new Point(width, height);
        }
    }
}
