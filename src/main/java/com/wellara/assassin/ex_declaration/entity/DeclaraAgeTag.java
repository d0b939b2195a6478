/*
 * Pairs a displayed age range with its integer tag value and parcels the two fields in order.
 */
package com.wellara.assassin.ex_declaration.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class DeclaraAgeTag implements Parcelable, ProguardKeep {
    public String name;//显示的年龄范围
    public int tag;//年龄范围所代表的tag

    public DeclaraAgeTag() {
    }

    protected DeclaraAgeTag(Parcel in) {
        // The read order mirrors writeToParcel: the name string first, then the int tag. Swapping
        // either side would misread the data.
        this.name = in.readString();
        this.tag = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.tag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field to rebuild tags, including inside DeclaraData's typed
     * list.
     */
    public static final Creator<DeclaraAgeTag> CREATOR = new Creator<DeclaraAgeTag>() {
        @Override
        public DeclaraAgeTag createFromParcel(Parcel source) {
            return new DeclaraAgeTag(source);
        }

        @Override
        public DeclaraAgeTag[] newArray(int size) {
            return new DeclaraAgeTag[size];
        }
    };
}
