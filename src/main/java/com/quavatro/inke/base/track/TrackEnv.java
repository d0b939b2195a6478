package com.quavatro.inke.base.track;

import com.quavatro.ingkee.base.utils.AppContextHolder;

public final class TrackEnv {

    private TrackEnv() {
    }

    public static String getSession() {
        return TrackSession.getSession();
    }

    /**
     * Whether the app is in the foreground.
     */
    public static boolean isMod() {
        return AppStatus.isActive();
    }

    public static boolean isDebug() {
        return AppContextHolder.isDebug();
    }
}
