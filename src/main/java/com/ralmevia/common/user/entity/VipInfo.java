/*
 * VIP membership data held as a status code and a type code. The helper methods combine both
 * fields to classify a member, and the object is Parcelable so it can travel inside
 * UserInfoEntity.
 */
package com.ralmevia.common.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class VipInfo implements Parcelable, ProguardKeep {

    //vip的状态与类型
    public static final int EXPIRE = 0;
    /**
     * EXPIRE and NORMAL share 0, and VALID and NORMAL_VIP share 1; the name tells which field a
     * value belongs to.
     */
    public static final int NORMAL = 0;
    public static final int VALID = 1;
    public static final int NORMAL_VIP = 1;
    public static final int SUPER_VIP = 2;

    public String bg_image;//会员的背景图片url
    public int vip_type;//1-普通会员, 2-超级会员
    public int vip_status;//0-过期, 1-有效

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bg_image);
        dest.writeInt(this.vip_type);
        dest.writeInt(this.vip_status);
    }

    public VipInfo() {
    }

    protected VipInfo(Parcel in) {
        this.bg_image = in.readString();
        this.vip_type = in.readInt();
        this.vip_status = in.readInt();
    }

    public static final Creator<VipInfo> CREATOR = new Creator<VipInfo>() {
        @Override
        public VipInfo createFromParcel(Parcel source) {
            return new VipInfo(source);
        }

        @Override
        public VipInfo[] newArray(int size) {
            return new VipInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True when either field is 0, so vip_type 1 with vip_status 0 counts as simple.
     */
    public boolean isSimple() {
        return vip_status == EXPIRE || vip_type == NORMAL;
    }

    /**
     * Only the normal plan counts here: a valid super member gives false, unlike
     * QueenUserManager.isVip, which accepts both.
     */
    public boolean isVip() {
        return vip_status == VALID && vip_type == NORMAL_VIP;
    }

    public boolean isSvip() {
        return vip_status == VALID && vip_type == SUPER_VIP;
    }
}
