package com.ralmevia.fresco;

import java.io.File;

/**
 * Cache dirs used by Fresco
 */
public class FrescoCacheDirs {

    private FrescoCacheDirs() {

    }

    /**
     * Relative path with no parent directory, so it resolves against the process working
     * directory.
     */
    public static File getImageCacheDir() {
        return new File("fresco_image");
    }

}
