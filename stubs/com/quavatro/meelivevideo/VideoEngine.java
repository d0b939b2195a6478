// Stands in for the native video engine (libmeelivevideo), which is not bundled: the same members, no native
// code; nothing is captured, sent or played.
package com.quavatro.meelivevideo;

/**
 * The video engine of the process; here no engine library is loaded.
 */
public final class VideoEngine {
    private static volatile VideoEngine sInstance;
    private final long handle;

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

    private static long nativeCreate() {
        return 0;
    }
}
