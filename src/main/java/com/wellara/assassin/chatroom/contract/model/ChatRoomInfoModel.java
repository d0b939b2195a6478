/*
 * Holds one chat room's details and makes them Parcelable so they can travel between Android
 * components. writeToParcel and the protected Parcel constructor must handle the same fields in
 * the same order. CREATOR rebuilds instances through that constructor.
 */
package com.wellara.assassin.chatroom.contract.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.user.entity.UserModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class ChatRoomInfoModel implements Parcelable, ProguardKeep {

    public String liveid;
    public UserModel owner;
    public String title;
    public String desc;
    public int pubstat;
    public int stat;
    public float lng;
    public float lat;
    public int num;
    public List<UserModel> members;
    public int hot;
    public String color;
    public int slot;

    public ChatRoomInfoModel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly. Adding a
        // field in only one place, or at a different position, shifts every later read, for
        // example putting stat's value into pubstat.
        dest.writeString(this.liveid);
        // owner is written as a Parcelable, so reading it back needs UserModel's class loader.
        dest.writeParcelable(this.owner, flags);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeInt(this.pubstat);
        dest.writeInt(this.stat);
        dest.writeFloat(this.lng);
        dest.writeFloat(this.lat);
        dest.writeInt(this.num);
        // A null members list is written with writeTypedList and comes back as null from
        // createTypedArrayList rather than as an empty list.
        dest.writeTypedList(this.members);
        dest.writeInt(this.hot);
        dest.writeString(this.color);
        dest.writeInt(this.slot);
    }

    protected ChatRoomInfoModel(Parcel in) {
        this.liveid = in.readString();
        this.owner = in.readParcelable(UserModel.class.getClassLoader());
        this.title = in.readString();
        this.desc = in.readString();
        this.pubstat = in.readInt();
        this.stat = in.readInt();
        this.lng = in.readFloat();
        this.lat = in.readFloat();
        this.num = in.readInt();
        this.members = in.createTypedArrayList(UserModel.CREATOR);
        this.hot = in.readInt();
        this.color = in.readString();
        this.slot = in.readInt();
    }

    /**
     * Android requires this static CREATOR to rebuild parcelled instances. Its two overrides only
     * forward to readModel and newModelArray.
     */
    public static final Parcelable.Creator<ChatRoomInfoModel> CREATOR = new Parcelable.Creator<ChatRoomInfoModel>() {

        @Override
        public ChatRoomInfoModel createFromParcel(Parcel in) {
            return readModel(in);
        }

        @Override
        public ChatRoomInfoModel[] newArray(int size) {
            return newModelArray(size);
        }

        public ChatRoomInfoModel readModel(Parcel in) {
            return new ChatRoomInfoModel(in);
        }

        public ChatRoomInfoModel[] newModelArray(int size) {
            return new ChatRoomInfoModel[size];
        }
    };
}
