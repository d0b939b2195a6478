package com.ixnefen.transcoder.source;

/**
 * Whether the device can capture through ALSA, asked once from the native capture.
 */
public final class AlsaSupport {
    private static volatile Boolean sSupport;

    private AlsaSupport() {
    }

    public static boolean supportAlsa() {
        // Cached after the first native answer; later calls do not ask again.
        if (sSupport == null) {
            sSupport = RecEncCapture.supportAlsa();
        }
        return sSupport;
    }
}
