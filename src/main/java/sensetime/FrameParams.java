package sensetime;

/**
 * Size, format and orientation of the camera frames the effects run on.
 */
public class FrameParams {
    public int width;
    public int height;
    public int imageFormat;
    public int orientation;
    /**
     * The display size is kept apart from the frame size, and the two need not match.
     */
    public int displayWidth;
    public int displayHeight;
    public boolean frontCamera;
}
