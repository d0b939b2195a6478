/*
 * Extends the chat contact model with a server-side delete status and keeps it across Parcel round
 * trips. del_status is appended after the parent's parcel data and read back after super(in), so
 * both sides stay aligned. The copy constructor lets any IChatContact become this type, and
 * isNetDelete is what ContactPresenter2 uses to drop or skip removed contacts.
 */
package com.ralmevia.queen.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.IChatContact;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ChatContactEntity extends ChatContact   implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 1 marks the contact as deleted on the server; any other value, including the default 0,
     * means it is kept.
     */
    public int del_status;

    @Override
    public boolean isNetDelete() {
        return del_status == 1;
    }

    public ChatContactEntity() {
    }

    /**
     * Copies fields one by one from the given contact; a null argument yields an entity with
     * default values. del_status is not among the copied fields, so it stays 0.
     */
    public ChatContactEntity(IChatContact chatContact) {
        if (chatContact == null) {
            return;
        }

        id = chatContact.getId();
        peer_id = chatContact.getPeer_id();
        create_time = chatContact.getCreate_time();
        update_time = chatContact.getUpdate_time();
        last_msgid = chatContact.getLast_msgid();
        last_msg = chatContact.getLast_msg();
        contact_user = chatContact.getContact_user();
        unread_count = chatContact.getUnread_count();
        contact_type = chatContact.getContact_type();
        status = chatContact.getStatus();
        top_weight = chatContact.getTop_weight();
        local_update_time = chatContact.getLocal_update_time();
        delete_flag = chatContact.getDelete_flag();
        version_id = chatContact.getVersion_id();

    }


    public static final Creator<ChatContactEntity> CREATOR = new Creator<ChatContactEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ChatContactEntity createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 802, new Class[]{Parcel.class}, ChatContactEntity.class);
            if (result.isSupported) {
                return (ChatContactEntity) result.result;
            }
            return new ChatContactEntity(in);
        }

        @Override
        public ChatContactEntity[] newArray(int size) {
            return new ChatContactEntity[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 805, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Parent data goes first; the Parcel constructor reads in the same order, so del_status
        // must stay last on both sides.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.del_status);
    }

    public ChatContactEntity(Parcel in) {
        super(in);
        this.del_status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
