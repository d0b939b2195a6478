/*
 * Sets up the chat data layer when the app starts, as a component lifecycle hook. It initialises
 * the chat SDK with the Application. It then opens the current user's database if someone is
 * logged in, and initialises the shared ChatDataManager.
 */
package com.ralmevia.queen.chat;

import android.app.Application;
import android.support.annotation.NonNull;

import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.ChatDataSdk;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.compoment_lifecycle.ComponentLifecycle;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChatLifecycle implements ComponentLifecycle {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onAppCreate(@NonNull Application app) {
        // When the Robust PatchProxy reports the call as supported, the method returns at once so
        // the patched body runs instead; initChatSdk uses the same guard.
        if (PatchProxy.proxy(new Object[]{app}, this, patchRedirect, false, 946, new Class[]{Application.class}, Void.class).isSupported) {
            return;
        }
        // The SDK is initialised with the Application before initChatSdk can open a user database
        // through it.
        ChatDataSdk.init(app);
        initChatSdk();
    }

    /**
     * Static, so it can be called apart from onAppCreate, and again for another user.
     */
    public static void initChatSdk() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 947, new Class[0], Void.class).isSupported) {
            return;
        }
        if (QueenUserManager.ins().isLogin()) {
            // The database name is the prefix plus the user id, giving each user a separate file;
            // uid 1001 gives queen_chat1001.
            ChatDataSdk.openUserDb(AppContextHolder.getAppContext(), "queen_chat" + QueenUserManager.ins().getUid());
        }
        // Runs whether or not a user is logged in.
        ChatDataManager.getInstance().init(false);
    }
}
