/*
 * Holds a voice clip's duration and file URL. It supports value equality over both fields, shallow
 * cloning, and parceling as a long followed by a string.
 */
package com.wellara.assassin.ex_declaration.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.Objects;

/**
 * 语音宣言语音实体信息
 */
public class VoiceDataEntity implements Parcelable, ProguardKeep, Cloneable {

    public long duration;//语音时长
    public String voice_url;//语音文件

    public VoiceDataEntity() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VoiceDataEntity that = (VoiceDataEntity) o;

        if (duration != that.duration) return false;
        // Two null URLs count as equal; a null on only one side makes the objects unequal.
        return (voice_url == null && that.voice_url == null) || Objects.equals(voice_url, that.voice_url);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects give equal hash codes.
        return Objects.hash(duration, voice_url);
    }

    @Override
    public VoiceDataEntity clone() throws CloneNotSupportedException {
        return (VoiceDataEntity) super.clone();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.duration);
        dest.writeString(this.voice_url);
    }

    protected VoiceDataEntity(Parcel in) {
        // Reads duration and then voice_url, the order writeToParcel uses.
        this.duration = in.readLong();
        this.voice_url = in.readString();
    }

    public static final Creator<VoiceDataEntity> CREATOR = new Creator<VoiceDataEntity>() {
        @Override
        public VoiceDataEntity createFromParcel(Parcel source) {
            return new VoiceDataEntity(source);
        }

        @Override
        public VoiceDataEntity[] newArray(int size) {
            return new VoiceDataEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
