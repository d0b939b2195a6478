/*
 * Wraps one searched user whose nested User type can be written to and rebuilt from an Android
 * Parcel. writeToParcel and the Parcel constructor must handle the fields in the same order, which
 * differs from the order they are declared in. CREATOR is what the platform uses to rebuild
 * instances.
 */
package com.wellara.assassin.map.contract.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.user.entity.UserModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class FriendSearchModel extends BaseModel {
    public User user;

    public FriendSearchModel(User user) {
        this.user = user;
    }

    public static class User implements ProguardKeep, Parcelable {

        //用户信息
        public UserModel userinfo;
        public int online;
        public float lng;
        public float lat;
        // 是否是好友
        public int is_friend;

        public String remark_name;


        // 未读消息数量
        public int unread_num;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is online, lng, lat, unread_num, is_friend, userinfo, remark_name; a new field
            // must be appended here and at the same point in User(Parcel), or later reads shift
            // onto the wrong values.
            dest.writeInt(this.online);
            dest.writeFloat(this.lng);
            dest.writeFloat(this.lat);
            dest.writeInt(this.unread_num);
            dest.writeInt(this.is_friend);
            dest.writeParcelable(this.userinfo, flags);
            dest.writeString(this.remark_name);
        }

        public User() {
        }

        protected User(Parcel in) {
            this.online = in.readInt();
            this.lng = in.readFloat();
            this.lat = in.readFloat();
            this.unread_num = in.readInt();
            this.is_friend = in.readInt();
            // Passing the UserModel class loader lets readParcelable find that class when
            // unmarshalling.
            this.userinfo = in.readParcelable(UserModel.class.getClassLoader());
            this.remark_name = in.readString();
        }

        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel source) {
                return new User(source);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };
    }
}
