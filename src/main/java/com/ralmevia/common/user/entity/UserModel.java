/*
 * User profile that extends BaseModel and implements Parcelable so it can be placed in Intents and
 * Bundles. The inherited dm_error and error_msg are not written to the parcel, so an unparceled
 * copy holds their defaults.
 */
package com.ralmevia.common.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class UserModel extends BaseModel implements Parcelable, ProguardKeep {

    public int uid;
    public String nick;
    public int sex;
    public String portrait;
    public String face_url;
    public String birthday;
    public String motto;
    public String constellation;
    public int age;
    public String location;

    public UserModel() {
    }

    /**
     * Leaves every other field at its default: sex and age 0, the other strings null.
     */
    public UserModel(int uid, String nick, String portrait) {
        this.uid = uid;
        this.nick = nick;
        this.portrait = portrait;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Write order must match the read order in the Parcel constructor field by field; a new
        // field has to be added at the same position in both.
        dest.writeInt(this.uid);
        dest.writeString(this.nick);
        dest.writeInt(this.sex);
        dest.writeString(this.portrait);
        dest.writeString(this.face_url);
        dest.writeString(this.birthday);
        dest.writeString(this.motto);
        dest.writeString(this.constellation);
        dest.writeInt(this.age);
        dest.writeString(this.location);
    }

    protected UserModel(Parcel in) {
        this.uid = in.readInt();
        this.nick = in.readString();
        this.sex = in.readInt();
        this.portrait = in.readString();
        this.face_url = in.readString();
        this.birthday = in.readString();
        this.motto = in.readString();
        this.constellation = in.readString();
        this.age = in.readInt();
        this.location = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances from a parcel; newArray serves
     * typed array creation.
     */
    public static final Parcelable.Creator<UserModel> CREATOR = new Parcelable.Creator<UserModel>() {

        @Override
        public UserModel createFromParcel(Parcel source) {
            return new UserModel(source);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }

    };
}
