package com.webank.mbank.wecamera.config.feature;

/**
 * A camera size in pixels; sizes with the same width, height and fps are equal.
 */
public class Size2 {
    public int width;
    public int height;
    /**
     * Nothing here sets fps, so it stays 0 unless changed elsewhere; equals and hashCode still
     * take it into account.
     */
    private int fps;

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Size2)) {
            return false;
        }
        Size2 size = (Size2) o;
        return width == size.width && height == size.height && fps == size.fps;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal sizes hash alike. For example, 640x480 with fps
        // 0 gives (640*31+480)*31 = 629,920.
        return (width * 31 + height) * 31 + fps;
    }

    @Override
    public String toString() {
        // Prints only width and height, so sizes that differ only in fps print the same.
        return width + "x" + height;
    }
}
