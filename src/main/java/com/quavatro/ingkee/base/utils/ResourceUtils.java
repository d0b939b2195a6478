package com.quavatro.ingkee.base.utils;

/**
 * The application context holder under the name its callers use; it shares AppContextHolder's state.
 */
public class ResourceUtils extends AppContextHolder {
    private ResourceUtils() {
    }

    /**
     * Despite the name, this returns no singleton, just getScreenSize()'s result, as the two below
     * do.
     */
    public static ScreenSize getInstance() {
        return getScreenSize();
    }

    public static ScreenSize getScreen() {
        return getScreenSize();
    }

    public static ScreenSize getDisplayInfo() {
        return getScreenSize();
    }
}
