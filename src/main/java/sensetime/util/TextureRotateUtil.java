package sensetime.util;

/**
 * Vertex and texture coordinates for drawing camera frames. The 640 variants crop 56 of 480 rows
 * at the top and bottom (640x368 out of 640x480); NOCUT keeps the full frame; NOT_MIRROR flips
 * the horizontal axis back.
 */
public final class TextureRotateUtil {
    /**
     * 56 / 480 is about 0.1167; 56 + 368 + 56 = 480 rows.
     */
    private static final float CUT = 56f / 480f;

    /**
     * The vertices are ordered for a triangle strip: bottom-left, bottom-right, top-left,
     * top-right. Every texture array matches this order.
     */
    public static final float[] CUBE = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * The horizontal coordinate runs 1 to 0 here, which mirrors the frame.
     */
    public static final float[] TEXTURE_ENCODE = {
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f,
    };

    public static final float[] TEXTURE_ENCODE_NOT_MIRROR = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    public static final float[] TEXTURE_ENCODE_640 = {
            1.0f, CUT,
            0.0f, CUT,
            1.0f, 1.0f - CUT,
            0.0f, 1.0f - CUT,
    };

    /**
     * The NOCUT arrays are the same array objects as their full-frame versions, so writing into
     * one changes the other.
     */
    public static final float[] TEXTURE_ENCODE_640_NOCUT = TEXTURE_ENCODE;

    public static final float[] TEXTURE_ENCODE_640_NOT_MIRROR = {
            0.0f, CUT,
            1.0f, CUT,
            0.0f, 1.0f - CUT,
            1.0f, 1.0f - CUT,
    };

    public static final float[] TEXTURE_ENCODE_640_NOT_MIRROR_NOCUT = TEXTURE_ENCODE_NOT_MIRROR;

    private TextureRotateUtil() {
    }
}
