/*
 * Represents one declaration: its id, text, voice data and review result. It supports parcel
 * transfer, equality, hashing and cloning. The five fields are written and read in one fixed
 * order, with voice_data nested as its own Parcelable. equals compares all five fields while
 * hashCode uses only dec_id, content and voice_data, so equal objects still share a hash.
 * writeToParcel, equals, hashCode and clone each first let a PatchProxy hook return its result.
 */
package com.ralmevia.queen.ex_declaration.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Objects;

public class DeclarationEntity implements Parcelable, ProguardKeep, Cloneable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long dec_id;
    public String content;
    public VoiceDataEntity voice_data;

    /**
     * Review status code; it takes part in equals but not in hashCode.
     */
    public int review_code;
    public String review_message;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 6022, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeLong(this.dec_id);
        dest.writeString(this.content);
        // voice_data may be null; writeParcelable then writes a null marker, and readParcelable in
        // the constructor turns it back into null.
        dest.writeParcelable(this.voice_data, flags);
        dest.writeInt(this.review_code);
        dest.writeString(this.review_message);
    }

    public DeclarationEntity() {
    }

    public static final Creator<DeclarationEntity> CREATOR = new Creator<DeclarationEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DeclarationEntity readEntity(Parcel source) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 6046, new Class[]{Parcel.class}, DeclarationEntity.class);
            if (proxyResult.isSupported) {
                return (DeclarationEntity) proxyResult.result;
            }
            return new DeclarationEntity(source);
        }

        @Override
        public DeclarationEntity createFromParcel(Parcel source) {
            return readEntity(source);
        }

        public DeclarationEntity[] allocArray(int size) {
            return new DeclarationEntity[size];
        }

        @Override
        public DeclarationEntity[] newArray(int size) {
            return allocArray(size);
        }
    };

    public DeclarationEntity(Parcel in) {
        this.dec_id = in.readLong();
        this.content = in.readString();
        this.voice_data = in.readParcelable(VoiceDataEntity.class.getClassLoader());
        this.review_code = in.readInt();
        this.review_message = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 6023, new Class[]{Object.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (this == o) return true;
        // Comparing getClass() instead of using instanceof means an instance of a subclass never
        // equals a plain DeclarationEntity.
        if (o == null || getClass() != o.getClass()) return false;
        DeclarationEntity that = (DeclarationEntity) o;
        // Example: two entities that share dec_id 5, content "hi" and the same voice_data but have
        // review codes 0 and 1 are not equal, yet they hash the same, which the contract allows.
        return dec_id == that.dec_id &&
                review_code == that.review_code &&
                Objects.equals(review_message, that.review_message) &&
                (content == null && that.content == null || Objects.equals(content, that.content)) &&
                (voice_data == null && that.voice_data == null || Objects.equals(voice_data, that.voice_data));
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6024, new Class[]{}, Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        // Uses only some of the fields that equals checks, which keeps equal objects on equal
        // hashes.
        return Objects.hash(dec_id, content, voice_data);
    }

    @Override
    public DeclarationEntity clone() throws CloneNotSupportedException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6025, new Class[]{}, DeclarationEntity.class);
        if (proxyResult.isSupported) {
            return (DeclarationEntity) proxyResult.result;
        }
        // Object.clone copies fields shallowly, so the clone shares the same voice_data object as
        // the original, and a change made through one copy is seen through the other.
        return (DeclarationEntity) super.clone();
    }
}
