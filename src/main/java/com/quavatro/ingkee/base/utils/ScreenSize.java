package com.quavatro.ingkee.base.utils;

/**
 * Width and height of the screen in pixels.
 */
public class ScreenSize {
    /**
     * Fields are public and final; the getters return the same values for callers that expect
     * methods.
     */
    public final int width;
    public final int height;

    public ScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getScreenWidth() {
        return width;
    }

    public int getScreenHeight() {
        return height;
    }
}
