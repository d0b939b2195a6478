/*
 * Describes one recommended declaration: the user info, topic labels, the DeclarationVoiceEntity,
 * a recommendation token and an expand flag. All five fields go through the Parcel in one fixed
 * order, so writeToParcel and the Parcel constructor must change together.
 */
package com.wellara.assassin.ex_declaration.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.topic.entity.TopicLabelsEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class RecDeclarationEntity implements Parcelable, ProguardKeep {

    public UserInfoEntity user_info;//用户信息


    public List<TopicLabelsEntity> labels;//语音宣言标签


    public DeclarationVoiceEntity declaration;//用户的语音宣言


    public String token;//推荐token


    /**
     * Defaults to false, so a new instance starts not expanded. The flag is parceled too, so its
     * state survives a Parcel round trip.
     */
    public boolean isExpand=false;//是否展开更多按钮
    public RecDeclarationEntity(){

    }
    protected RecDeclarationEntity(Parcel in) {
        this.user_info = in.readParcelable(UserInfoEntity.class.getClassLoader());
        // Labels come back as an ArrayList built with TopicLabelsEntity.CREATOR, matching the
        // writeTypedList call in writeToParcel.
        this.labels = in.createTypedArrayList(TopicLabelsEntity.CREATOR);
        this.declaration = in.readParcelable(DeclarationVoiceEntity.class.getClassLoader());
        this.token = in.readString();
        // The expand flag is read last, as the byte 1 or 0 written at the end of writeToParcel.
        this.isExpand = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user_info, flags);
        dest.writeTypedList(this.labels);
        dest.writeParcelable(this.declaration, flags);
        dest.writeString(this.token);
        dest.writeByte(this.isExpand ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecDeclarationEntity> CREATOR = new Creator<RecDeclarationEntity>() {
        @Override
        public RecDeclarationEntity createFromParcel(Parcel source) {
            return new RecDeclarationEntity(source);
        }

        @Override
        public RecDeclarationEntity[] newArray(int size) {
            return new RecDeclarationEntity[size];
        }
    };
}
