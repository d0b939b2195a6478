/*
 * Holds the declaration-recording guide state: whether to guide the user, whether the account is
 * barred from recording, and a hint text. All three are parceled in a fixed order.
 */
package com.wellara.assassin.ex_declaration.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class DeclarationGuideEntity implements Parcelable, ProguardKeep {
    public boolean guide;//是否需要引导用户录入宣言
    public boolean forbidden;//用户账号是否禁录。
    public String hint;//提示文本

    public DeclarationGuideEntity() {
    }

    protected DeclarationGuideEntity(Parcel in) {
        // Each boolean travels as one byte, 1 for true and 0 for false. The reads follow
        // writeToParcel's order: guide, forbidden, hint.
        this.guide = in.readByte() != 0;
        this.forbidden = in.readByte() != 0;
        this.hint = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.guide ? (byte) 1 : (byte) 0);
        dest.writeByte(this.forbidden ? (byte) 1 : (byte) 0);
        dest.writeString(this.hint);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * DeclarationGuideRspEntity's class-loader read reaches this field to rebuild its data.
     */
    public static final Creator<DeclarationGuideEntity> CREATOR = new Creator<DeclarationGuideEntity>() {
        @Override
        public DeclarationGuideEntity createFromParcel(Parcel source) {
            return new DeclarationGuideEntity(source);
        }

        @Override
        public DeclarationGuideEntity[] newArray(int size) {
            return new DeclarationGuideEntity[size];
        }
    };
}
