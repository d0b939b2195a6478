/*
 * Holds the data of a voice declaration: a DeclarationEntity imported from the queen package, a
 * match type, a visibility value and a hint. It defines value equality, shallow cloning and
 * parceling. equals and hashCode use dec_info, match_type and visible, while hint is parceled but
 * takes no part in equality.
 */
package com.wellara.assassin.ex_declaration.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.queen.ex_declaration.entity.DeclarationEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.Objects;

/**
 * 语音宣言中的数据信息
 */
public class DeclarationVoiceEntity extends BaseEntity implements Parcelable, ProguardKeep, Cloneable {

    public DeclarationEntity dec_info;//语音宣言实体
    public int match_type;//语音宣言的匹配类型
    public int visible; // 可见范围
    public String hint;//提示文本

    public DeclarationVoiceEntity() {
    }

    protected DeclarationVoiceEntity(Parcel in) {
        // Fields are read in the order writeToParcel writes them: dec_info, match_type, visible,
        // hint.
        this.dec_info = in.readParcelable(DeclarationEntity.class.getClassLoader());
        this.match_type = in.readInt();
        this.visible = in.readInt();
        this.hint = in.readString();
    }

    public static final Creator<DeclarationVoiceEntity> CREATOR = new Creator<DeclarationVoiceEntity>() {
        @Override
        public DeclarationVoiceEntity createFromParcel(Parcel source) {
            return new DeclarationVoiceEntity(source);
        }

        @Override
        public DeclarationVoiceEntity[] newArray(int size) {
            return new DeclarationVoiceEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeclarationVoiceEntity that = (DeclarationVoiceEntity) o;

        if (match_type != that.match_type) return false;
        if (visible != that.visible) return false;
        // Null dec_info on both sides counts as equal; otherwise the nested entity's own equals
        // decides.
        return (dec_info == null && that.dec_info == null) || Objects.equals(dec_info, that.dec_info);
    }

    @Override
    public DeclarationVoiceEntity clone() throws CloneNotSupportedException {
        return (DeclarationVoiceEntity) super.clone();
    }


    @Override
    public int hashCode() {
        return Objects.hash(dec_info, match_type, visible);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.dec_info, flags);
        dest.writeInt(this.match_type);
        dest.writeInt(this.visible);
        dest.writeString(this.hint);
    }
}
