package com.ralmevia.queen.push;

import com.ralmevia.common.user.QueenUserManager;

/**
 * Entry for the push receivers and the push component to register the device's push tokens with
 * the server or take them back. Tokens that arrive from a push SDK are sent only for a logged-in
 * user; the login itself registers them all.
 */
public class PushRegisterProxy {

    private PushRegisterProxy() {
    }

    public static void register() {
        PushRegisterManager.registerAll();
    }

    public static void unregister() {
        // Reads the current uid, so it must run before the login state is cleared.
        PushRegisterManager.unregisterPush(QueenUserManager.ins().getUid());
    }

    /**
     * The Xiaomi SDK registered the device: its reg id goes to the server.
     */
    public static void sync() {
        // Before a login the reg id is not sent; register() at login sends all tokens.
        if (QueenUserManager.ins().isLogin()) {
            PushRegisterManager.registerMiPush();
        }
    }

    /**
     * Huawei handed out a new token: it replaces the one the server holds.
     */
    public static void reset() {
        // Same rule as sync(): without a login the token waits for register().
        if (QueenUserManager.ins().isLogin()) {
            PushRegisterManager.registerHuaWeiPush();
        }
    }
}
