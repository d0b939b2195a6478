package com.quavatro.ingkee.autotrack.utils;

import android.content.Context;

/**
 * The auto tracker's session: made by the generator the first time one is needed.
 */
public final class SessionManager {

    public interface SessionGenerator {
        String newSession();
    }

    private static volatile SessionGenerator generator;
    private static volatile String sessionId;

    private SessionManager() {
    }

    /**
     * context is not used. A new generator replaces the old one but leaves an existing session as
     * it is.
     */
    public static void setSessionGenerator(Context context, SessionGenerator sessionGenerator) {
        generator = sessionGenerator;
    }

    /**
     * Synchronized so that two first callers cannot make two sessions. Does nothing until a
     * generator is set.
     */
    public static synchronized void initializeIfNot() {
        if (sessionId == null && generator != null) {
            sessionId = generator.newSession();
        }
    }

    public static String getSessionId() {
        // Empty until initializeIfNot has made a session.
        return sessionId == null ? "" : sessionId;
    }
}
