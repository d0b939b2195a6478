// Stands in for the native video engine (libmeelivevideo), which is not bundled: the same members, no native
// code; nothing is captured, sent or played.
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
    public void preloadLiveStream(String... urls) {
    }

    public static void networkChanged() {
    }
}
