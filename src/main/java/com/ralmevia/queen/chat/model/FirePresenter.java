/*
 * Model for chat heat: fetches and confirms a peer's fire info through ChatNetManager and holds
 * the peer's user info and a ChatFireEntity for whoever uses this model. The two network methods
 * only return observables from ChatNetManager. The stored fields are set and read by callers and
 * are not filled by those calls.
 */
package com.ralmevia.queen.chat.model;

import android.support.annotation.Nullable;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenData;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.chat.ChatFireContract;
import com.ralmevia.queen.chat.ChatNetManager;
import com.ralmevia.queen.chat.entity.ChatFireEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import org.jetbrains.annotations.NotNull;

import rx.Observable;

/**
 * Description:火力值model
 *
 */
public class FirePresenter implements ChatFireContract.ChatFireModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until setFireEntity is called; no method here fills it.
     */
    private ChatFireEntity fireEntity;
    /**
     * May be null, as the setter and getter annotations allow.
     */
    private UserInfoEntity userInfo;

    @Override
    @NotNull
    public Observable<RspQueenData<ChatFireEntity>> getChatFireInfo(int peerId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(peerId)}, this, changeQuickRedirect, false, 1141, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return ChatNetManager.INSTANCE.getChatFireInfo(peerId);
    }

    @Override
    public void setPeerUserInfo(@Nullable UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }


    @Nullable
    @Override
    public UserInfoEntity getPeerUserInfo() {
        return userInfo;
    }

    public void setFireEntity(ChatFireEntity fireEntity) {
        this.fireEntity = fireEntity;
    }

    public ChatFireEntity getFireEntity() {
        return fireEntity;
    }

    @NotNull
    @Override
    public Observable<RspQueenData<BaseEntity>> chatFireConfirm(int peerId) {
        // Sends the confirm request for this peer id through ChatNetManager unless a Robust patch
        // answers first.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(peerId)}, this, changeQuickRedirect, false, 1142, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return ChatNetManager.INSTANCE.chatFireConfirm(peerId);
    }
}
