/*
 * Represents one voice declaration with its id, text content and a nested VoiceDataEntity, and
 * supports value equality, shallow cloning and parceling. equals and hashCode cover the same three
 * fields, so equal objects hash alike. writeToParcel and the Parcel constructor share one field
 * order.
 */
package com.wellara.assassin.ex_declaration.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.Objects;

public class DeclarationEntity implements Parcelable, ProguardKeep, Cloneable {

    public long dec_id;//语音宣言自增长id
    public String content;//语音宣言的语音内容
    public VoiceDataEntity voice_data;//语音信息实体类


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeclarationEntity that = (DeclarationEntity) o;

        if (dec_id != that.dec_id) return false;
        // Returns false when exactly one content is null, or when both are set but differ; two
        // null contents go on to the voice_data check.
        if (content == null && that.content != null || content != null && !Objects.equals(content, that.content))
            return false;
        // Two null voice_data fields count as equal; otherwise VoiceDataEntity.equals decides by
        // comparing duration and voice_url.
        return (voice_data == null && that.voice_data == null) || Objects.equals(voice_data, that.voice_data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dec_id, content, voice_data);
    }

    @Override
    public DeclarationEntity clone() throws CloneNotSupportedException {
        return (DeclarationEntity) super.clone();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.dec_id);
        dest.writeString(this.content);
        dest.writeParcelable(this.voice_data, flags);
    }

    public DeclarationEntity() {
    }

    protected DeclarationEntity(Parcel in) {
        this.dec_id = in.readLong();
        this.content = in.readString();
        this.voice_data = in.readParcelable(VoiceDataEntity.class.getClassLoader());
    }

    public static final Creator<DeclarationEntity> CREATOR = new Creator<DeclarationEntity>() {
        @Override
        public DeclarationEntity createFromParcel(Parcel source) {
            return new DeclarationEntity(source);
        }

        @Override
        public DeclarationEntity[] newArray(int size) {
            return new DeclarationEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
