package sensetime;

import java.nio.ByteBuffer;

/**
 * Gives the effects their input textures: uploads a camera frame, or converts a camera texture.
 */
public interface FrameSource {
    /**
     * Uploads the frame (RGBA when rgba is true, otherwise NV21) and returns its texture id.
     */
    int loadTexture(boolean rgba, ByteBuffer data, int[] textureOut);

    /**
     * convertTexture takes a camera texture id and returns the id the effects use.
     */
    int convertTexture(int textureId);
}
