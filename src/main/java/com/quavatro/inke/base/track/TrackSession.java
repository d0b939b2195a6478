package com.quavatro.inke.base.track;

import java.util.UUID;

/**
 * The tracking session: made by the provider at init, or on first use.
 */
public final class TrackSession {

    public interface SessionProvider {
        String createSession();
    }

    private static volatile SessionProvider provider;
    private static volatile String session;

    private TrackSession() {
    }

    public static void setSessionProvider(SessionProvider sessionProvider) {
        provider = sessionProvider;
    }

    /**
     * Starts a new session.
     */
    public static synchronized void init() {
        SessionProvider p = provider;
        session = p != null ? p.createSession() : UUID.randomUUID().toString().replace("-", "");
    }

    public static String getSession() {
        if (session == null) {
            init();
        }
        return session;
    }
}
