/*
 * Describes one matched user with its countdown, category, unread flag, title, icon and source,
 * and can be moved through an Android Parcel. writeToParcel and the protected constructor handle
 * the eight fields in the same order and with the same types. CREATOR calls that constructor to
 * rebuild instances.
 */
package com.wellara.assassin.match_pair.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class PairDetailEntity extends BaseEntity implements Parcelable, ProguardKeep {

    public UserInfoEntity match_user;
    public long countdown; //有效期
    public long total;
    public int category;//分类
    public int unread;
    public String title;
    public String icon;
    public int source;

    /**
     * True only when unread is exactly 1; 0 or any other value counts as read.
     */
    public boolean isUnread() {
        return unread ==1;
    }

    public PairDetailEntity() {
    }

    /**
     * Order and type here must match the Parcel constructor field for field, because a Parcel
     * stores no field names; a new field has to be added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.match_user, flags);
        dest.writeLong(this.countdown);
        dest.writeLong(this.total);
        dest.writeInt(this.category);
        dest.writeInt(this.unread);
        dest.writeString(this.title);
        dest.writeString(this.icon);
        dest.writeInt(this.source);
    }

    protected PairDetailEntity(Parcel in) {
        this.match_user = in.readParcelable(UserInfoEntity.class.getClassLoader());
        this.countdown = in.readLong();
        this.total = in.readLong();
        this.category = in.readInt();
        this.unread = in.readInt();
        this.title = in.readString();
        this.icon = in.readString();
        this.source = in.readInt();
    }

    public static final Creator<PairDetailEntity> CREATOR = new Creator<PairDetailEntity>() {
        @Override
        public PairDetailEntity createFromParcel(Parcel source) {
            return new PairDetailEntity(source);
        }

        @Override
        public PairDetailEntity[] newArray(int size) {
            return new PairDetailEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
