/*
 * Holds a hint, a template URL and an optional DeclarationEntity, and supports parcel transfer,
 * equality, hashing and cloning. The parcel order is dec_info, then hint, then template_url, which
 * differs from the order the fields are declared in. The Parcel constructor must follow the write
 * order. equals and hashCode look only at dec_info, so two objects with different hints or URLs
 * still compare equal. writeToParcel, equals, clone and hashCode each first let a PatchProxy hook
 * answer.
 */
package com.ralmevia.queen.ex_declaration.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Objects;

public class DeclarationVoiceEntity extends BaseEntity implements Parcelable, ProguardKeep,Cloneable{
    public static ChangeQuickRedirect changeQuickRedirect;

    public String hint;

    public String template_url;

    @Nullable
    public DeclarationEntity dec_info;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 6030, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // dec_info goes first, so the constructor reads it first; moving this line without moving
        // the matching read would shift hint and template_url.
        dest.writeParcelable(this.dec_info, flags);
        dest.writeString(this.hint);
        dest.writeString(this.template_url);
    }

    public DeclarationVoiceEntity() {
    }

    public static final Creator<DeclarationVoiceEntity> CREATOR = new Creator<DeclarationVoiceEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DeclarationVoiceEntity readEntity(Parcel source) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 6042, new Class[]{Parcel.class}, DeclarationVoiceEntity.class);
            if (proxyResult.isSupported) {
                return (DeclarationVoiceEntity) proxyResult.result;
            }
            return new DeclarationVoiceEntity(source);
        }

        @Override
        public DeclarationVoiceEntity createFromParcel(Parcel source) {
            return readEntity(source);
        }

        public DeclarationVoiceEntity[] allocArray(int size) {
            return new DeclarationVoiceEntity[size];
        }

        @Override
        public DeclarationVoiceEntity[] newArray(int size) {
            return allocArray(size);
        }
    };

    public DeclarationVoiceEntity(Parcel in) {
        // DeclarationEntity's class loader resolves the class name that writeParcelable stored.
        this.dec_info = in.readParcelable(DeclarationEntity.class.getClassLoader());
        this.hint = in.readString();
        this.template_url = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 6031, new Class[]{Object.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeclarationVoiceEntity that = (DeclarationVoiceEntity) o;

        // Example: two objects whose dec_info fields are both null are equal even when one has
        // hint "a" and the other has hint "b".
        return (dec_info == null && that.dec_info == null || Objects.equals(dec_info, that.dec_info));
    }

    @Override
    public DeclarationVoiceEntity clone() throws CloneNotSupportedException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6032, new Class[]{}, DeclarationVoiceEntity.class);
        if (proxyResult.isSupported) {
            return (DeclarationVoiceEntity) proxyResult.result;
        }
        // Shallow copy: the clone refers to the same dec_info object, so editing that object's
        // fields affects both copies.
        return (DeclarationVoiceEntity) super.clone();
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6033, new Class[]{}, Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        // Hashes the same single field that equals compares, which keeps equal objects on equal
        // hashes.
        return Objects.hash(dec_info);
    }
}
