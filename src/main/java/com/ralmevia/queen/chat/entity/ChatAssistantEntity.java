/*
 * Holds the list of chat assistant tabs and moves it through an Android Parcel. The list is
 * written with writeTypedList and read back with createTypedArrayList using
 * ChatAssistanTabs.CREATOR, so each tab is serialised by ChatAssistanTabs itself.
 */
package com.ralmevia.queen.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ChatAssistantEntity extends BaseEntity implements Parcelable, ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;
    public List<ChatAssistanTabs> tabs;

    public ChatAssistantEntity() {

    }

    public ChatAssistantEntity(Parcel in) {
        // createTypedArrayList returns null when writeTypedList was given a null list, so tabs can
        // come back null after a round trip.
        this.tabs = in.createTypedArrayList(ChatAssistanTabs.CREATOR);
    }

    public static final Creator<ChatAssistantEntity> CREATOR = new Creator<ChatAssistantEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ChatAssistantEntity createFromParcel(Parcel in) {
            // A Robust patch, when present, supplies the entity instead of the Parcel constructor.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 803, new Class[]{Parcel.class}, ChatAssistantEntity.class);
            if (result.isSupported) {
                return (ChatAssistantEntity) result.result;
            }
            return new ChatAssistantEntity(in);
        }

        @Override
        public ChatAssistantEntity[] newArray(int size) {
            return new ChatAssistantEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 804, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Writes the list size first, then each element through its own writeToParcel.
        dest.writeTypedList(tabs);
    }
}
