package com.ixnefen.third_party;

/**
 * One video frame: its buffer, rotation and timestamp. Reused frames are refilled with reset.
 */
public class VideoFrame {
    public interface Buffer {
        int getWidth();

        int getHeight();
    }

    public interface TextureBuffer extends Buffer {
        enum Type {
            OES,
            RGB
        }

        Type getType();

        int getTextureId();
    }

    /**
     * reset replaces all fields at once, so whoever holds the frame sees the new values after a
     * reset.
     */
    private Buffer buffer;
    private int rotation;
    private int flags;
    private long timestampNs;

    public VideoFrame() {
    }

    /**
     * Overwrites every field; nothing from the previous fill is kept.
     */
    public void reset(Buffer buffer, int rotation, int flags, long timestampNs) {
        this.buffer = buffer;
        this.rotation = rotation;
        this.flags = flags;
        this.timestampNs = timestampNs;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampNs() {
        return timestampNs;
    }
}
