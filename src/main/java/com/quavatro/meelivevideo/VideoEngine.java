package com.quavatro.meelivevideo;

/**
 * The native video engine of the process. Loading it loads the engine library.
 */
public final class VideoEngine {
    private static volatile VideoEngine sInstance;
    private final long handle;

    static {
        System.loadLibrary("meelivevideo");
    }

    private VideoEngine() {
        handle = nativeCreate();
    }

    public static VideoEngine getInst() {
        if (sInstance == null) {
            synchronized (VideoEngine.class) {
                if (sInstance == null) {
                    sInstance = new VideoEngine();
                }
            }
        }
        return sInstance;
    }

    long getHandle() {
        return handle;
    }

    private static native long nativeCreate();
}
