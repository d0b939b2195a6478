package cn.jiguang.verifysdk.login;

/**
 * The one-tap login that is under way; ending it takes the loading state off the auth page.
 */
final class LoginSession {
    private LoginSession() {
    }

    /**
     * Closing the auth page through the monitor is all that ending a session does.
     */
    static void end() {
        LoginAuthPageMonitor.closeAuthPage();
    }
}
