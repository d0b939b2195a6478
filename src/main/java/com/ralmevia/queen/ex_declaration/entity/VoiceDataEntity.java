/*
 * Holds a recorded voice clip's duration and URL and supports parcelling, value equality and
 * copying. The two fields are written and read in the order duration then voice_url, and the
 * Parcel constructor has to keep that order. equals and hashCode both use exactly these two
 * fields, so equal objects hash alike and work as map keys or in sets. Each method first checks
 * PatchProxy, so a patch set in changeQuickRedirect can replace its result.
 */
package com.ralmevia.queen.ex_declaration.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Objects;

public class VoiceDataEntity implements Parcelable, ProguardKeep,Cloneable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long duration;
    public String voice_url;//录制的人声
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If a patch handles this method, nothing is written here, so the patch must keep the
        // format the Parcel constructor reads.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 6035, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeLong(this.duration);
        dest.writeString(this.voice_url);
    }

    public VoiceDataEntity() {
    }

    public VoiceDataEntity(Parcel in) {
        this.duration = in.readLong();
        this.voice_url = in.readString();
    }

    public static final Parcelable.Creator<VoiceDataEntity> CREATOR = new Parcelable.Creator() {

        public VoiceDataEntity readEntity(Parcel in) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 6015, new Class[]{Parcel.class}, VoiceDataEntity.class);
            if (proxy.isSupported) {
                return (VoiceDataEntity)proxy.result;
            }
            return new VoiceDataEntity(in);
        }


        public VoiceDataEntity[] newEntityArray(int size) {
            return new VoiceDataEntity[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return this.readEntity(source);
        }

        @Override
        public Object[] newArray(int size) {
            return this.newEntityArray(size);
        }
    };

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 6036, new Class[]{Object.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Identity and then an exact class match are checked first, so a subclass instance is
        // never equal to a plain VoiceDataEntity.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VoiceDataEntity that = (VoiceDataEntity) o;
        // Durations must match exactly, and Objects.equals treats two null URLs as equal. For
        // example, (3000, null) equals (3000, null) but not (3000, "").
        return duration == that.duration &&
                ((voice_url == null && that.voice_url == null) || Objects.equals(voice_url, that.voice_url));
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6037, new Class[0], Integer.class);
        if (proxy.isSupported)
            return ((Number) proxy.result).intValue();
        // The hash is built from the same two fields that equals compares, which keeps the equals
        // and hashCode contract intact when either field changes.
        return Objects.hash(duration, voice_url);
    }

    @Override
    public VoiceDataEntity clone() throws CloneNotSupportedException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6038, new Class[0], VoiceDataEntity.class);
        if (proxy.isSupported)
            return (VoiceDataEntity) proxy.result;
        // Object.clone makes a shallow field copy. Because the class implements Cloneable, the
        // declared CloneNotSupportedException is not thrown here, and the copy shares the same
        // voice_url String reference.
        return (VoiceDataEntity) super.clone();
    }
}
