/*
 * Wraps the age-tag response: the outer object extends BaseEntity and carries one DeclaraData,
 * whose age_tags list holds DeclaraAgeTag items. Parceling is nested: writeToParcel writes data,
 * and data writes its typed list. The Parcel constructors read back in the same order, using the
 * matching CREATOR or class loader.
 */
package com.wellara.assassin.ex_declaration.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;

public class DecalaraAgeRsp extends BaseEntity implements Parcelable, ProguardKeep {
    public DeclaraData data;

    public DecalaraAgeRsp() {
    }

    protected DecalaraAgeRsp(Parcel in) {
        // The class loader lets Parcel find DeclaraData's CREATOR when it rebuilds the nested
        // object.
        this.data = in.readParcelable(DeclaraData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DecalaraAgeRsp> CREATOR = new Creator<DecalaraAgeRsp>() {
        @Override
        public DecalaraAgeRsp createFromParcel(Parcel source) {
            return new DecalaraAgeRsp(source);
        }

        @Override
        public DecalaraAgeRsp[] newArray(int size) {
            return new DecalaraAgeRsp[size];
        }
    };

    public static class DeclaraData implements Parcelable, ProguardKeep {
        public ArrayList<DeclaraAgeTag> age_tags;//语音宣言展示的年龄标签

        public DeclaraData() {
        }

        protected DeclaraData(Parcel in) {
            // Uses DeclaraAgeTag.CREATOR to rebuild each element; a list written as null comes
            // back as null rather than empty.
            this.age_tags = in.createTypedArrayList(DeclaraAgeTag.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the element count and then each tag through its own writeToParcel, which is
            // the layout the typed-list read above expects.
            dest.writeTypedList(this.age_tags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DeclaraData> CREATOR = new Creator<DeclaraData>() {
            @Override
            public DeclaraData createFromParcel(Parcel source) {
                return new DeclaraData(source);
            }

            @Override
            public DeclaraData[] newArray(int size) {
                return new DeclaraData[size];
            }
        };
    }
}
