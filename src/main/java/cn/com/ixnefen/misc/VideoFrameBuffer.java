package cn.com.ixnefen.misc;

import java.nio.ByteBuffer;

/**
 * One decoded video frame handed out by the player.
 */
public class VideoFrameBuffer {
    public final ByteBuffer buffer;
    public final int width;
    public final int height;
    public final long timestamp;

    /**
     * Keeps the given buffer itself, not a copy, so later writes to that buffer show in this
     * frame.
     */
    public VideoFrameBuffer(ByteBuffer buffer, int width, int height, long timestamp) {
        this.buffer = buffer;
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
    }
}
