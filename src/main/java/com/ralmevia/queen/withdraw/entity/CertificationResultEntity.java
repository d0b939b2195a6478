/*
 * Carries a certification result (user id, type, sequence and order numbers, identity data and
 * name) between Android components by implementing Parcelable. The Parcel constructor and
 * writeToParcel must handle the same seven fields in the same order: uid, type, bizSeqNo, orderNo,
 * idNo, idType, name. If either side changes alone, values land in the wrong fields when read
 * back.
 */
package com.ralmevia.queen.withdraw.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description: 金额金额提现回调结果
 */

public class CertificationResultEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int uid;
    public int type;//1为大额提现，2为验证支付宝
    public String bizSeqNo;
    public String orderNo;
    public String idNo;//身份证
    public String idType;//身份类型
    public String name;

    public CertificationResultEntity() {
    }

    public CertificationResultEntity(Parcel in) {
        uid = in.readInt();
        type = in.readInt();
        bizSeqNo = in.readString();
        orderNo = in.readString();
        idNo = in.readString();
        idType = in.readString();
        name = in.readString();
    }

    /**
     * CREATOR is the static factory the Parcelable contract requires. newArray returns an array
     * whose slots are all null.
     */
    public static final Creator<CertificationResultEntity> CREATOR = new Creator<CertificationResultEntity>() {
        @Override
        public CertificationResultEntity createFromParcel(Parcel in) {
            return new CertificationResultEntity(in);
        }

        @Override
        public CertificationResultEntity[] newArray(int size) {
            return new CertificationResultEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If an installed patch reports that it handled the call, the method returns before
        // writing anything, and the patched code is responsible for the parcel.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 4424,
                new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeInt(uid);
        dest.writeInt(type);
        dest.writeString(bizSeqNo);
        dest.writeString(orderNo);
        dest.writeString(idNo);
        dest.writeString(idType);
        dest.writeString(name);
    }
}
