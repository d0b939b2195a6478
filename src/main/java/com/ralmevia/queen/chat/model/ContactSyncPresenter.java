/*
 * Implements the contact request side of the chat contact contract with one call that returns
 * ChatNetManager's sync observable, keeping no state of its own.
 */
package com.ralmevia.queen.chat.model;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.chat.ChatContactContract;
import com.ralmevia.queen.chat.ChatNetManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

/**
 * Description:同步联系人    presenter
 *
 */

public class ContactSyncPresenter implements ChatContactContract.ContactRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Observable<RspQueenDefault<BaseEntity>> requestContacts() {
        // A Robust patch may supply the observable; otherwise the network manager's syncContacts
        // result is passed back unchanged.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1143, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return ChatNetManager.INSTANCE.syncContacts();
    }
}
