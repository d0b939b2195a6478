package com.ixnefen.uac;

/**
 * The USB audio (UAC) capture library; available once it has loaded.
 */
public final class LibUAC {
    /**
     * Null until the first check, then holds the load result, so a failed load is not retried.
     */
    private static volatile Boolean sAvailable;

    private LibUAC() {
    }

    public static boolean available() {
        if (sAvailable == null) {
            boolean loaded;
            try {
                System.loadLibrary("uac");
                loaded = true;
            } catch (UnsatisfiedLinkError e) {
                loaded = false;
            }
            sAvailable = loaded;
        }
        return sAvailable;
    }
}
