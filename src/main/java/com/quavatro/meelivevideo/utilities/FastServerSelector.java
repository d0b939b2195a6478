package com.quavatro.meelivevideo.utilities;

/**
 * Picks the fastest server for the engine's live streams: it preloads the streams the app is about
 * to play and probes again when the network changes. The probing is done by the native engine.
 */
public final class FastServerSelector {
    private static final FastServerSelector INSTANCE = new FastServerSelector();

    private FastServerSelector() {
    }

    public static FastServerSelector getInstance() {
        return INSTANCE;
    }

    /**
     * Null entries are skipped.
     */
    public native void preloadLiveStream(String... urls);

    public static native void networkChanged();
}
