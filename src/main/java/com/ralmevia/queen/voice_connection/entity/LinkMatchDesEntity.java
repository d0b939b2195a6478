/*
 * Match rule text made parcelable: three string lists and three VIP tip strings. writeToParcel
 * writes the lists with writeStringList and then the strings. The Parcel constructor, reached
 * through CREATOR, reads them back with createStringArrayList and readString in the same order, so
 * the two sides must change together. A null list is written as a null marker and read back as
 * null rather than as an empty list.
 */
package com.ralmevia.queen.voice_connection.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 交友中心 匹配规则
 */
public class LinkMatchDesEntity implements Parcelable, ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    public List<String> calling_before;
    public List<String> calling_anonymous;
    public List<String> calling_real_name;

    /**
     * vip Param
     * */
    public String vip_matching_tips;
    public String vip_calling_owner_tips;
    public String vip_calling_peer_tips;

    public LinkMatchDesEntity() {
    }

    public LinkMatchDesEntity(Parcel in) {
        // The three lists come first, in the same order writeToParcel uses, and only then the
        // three strings.
        this.calling_before = in.createStringArrayList();
        this.calling_anonymous = in.createStringArrayList();
        this.calling_real_name = in.createStringArrayList();
        this.vip_matching_tips = in.readString();
        this.vip_calling_owner_tips = in.readString();
        this.vip_calling_peer_tips = in.readString();
    }

    public static final Creator<LinkMatchDesEntity> CREATOR = new Creator<LinkMatchDesEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public LinkMatchDesEntity createFromParcel(Parcel in) {
            // A patch reporting support supplies the result; otherwise the Parcel constructor
            // builds the object.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 5726, new Class[]{Parcel.class}, LinkMatchDesEntity.class);
            if (proxyResult.isSupported) {
                return (LinkMatchDesEntity) proxyResult.result;
            } else {
                return new LinkMatchDesEntity(in);
            }
        }

        @Override
        public LinkMatchDesEntity[] newArray(int size) {
            return new LinkMatchDesEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When a patch handles the call, this body writes nothing, and the patch must keep the
        // layout the constructor expects.
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 5739, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Order here is the contract: calling_before, calling_anonymous, calling_real_name, then
        // vip_matching_tips, vip_calling_owner_tips, vip_calling_peer_tips.
        dest.writeStringList(this.calling_before);
        dest.writeStringList(this.calling_anonymous);
        dest.writeStringList(this.calling_real_name);
        dest.writeString(this.vip_matching_tips);
        dest.writeString(this.vip_calling_owner_tips);
        dest.writeString(this.vip_calling_peer_tips);
    }
}
