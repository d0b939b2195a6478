/*
 * Holds one age tag, a display name and an int value, and moves it through a Parcel as a string
 * followed by an int. DeclaraData reads its list with this class's CREATOR, so the field order
 * here must match what createTypedArrayList expects for every element.
 */
package com.ralmevia.queen.ex_declaration.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DeclaraAgeTag implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String name;
    /**
     * Numeric value paired with name; it is 0 when never set.
     */
    public int tag;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 6017, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeString(this.name);
        // The int must follow the string because the Parcel constructor reads name first and tag
        // second; changing only one side would misread this tag and every later element in the
        // list.
        dest.writeInt(this.tag);
    }

    public DeclaraAgeTag() {
    }

    public static final Creator<DeclaraAgeTag> CREATOR = new Creator<DeclaraAgeTag>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DeclaraAgeTag readEntity(Parcel source) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 6027, new Class[]{Parcel.class}, DeclaraAgeTag.class);
            if (proxyResult.isSupported) {
                return (DeclaraAgeTag) proxyResult.result;
            }
            return new DeclaraAgeTag(source);
        }

        @Override
        public DeclaraAgeTag createFromParcel(Parcel source) {
            return readEntity(source);
        }

        public DeclaraAgeTag[] allocArray(int size) {
            return new DeclaraAgeTag[size];
        }

        @Override
        public DeclaraAgeTag[] newArray(int size) {
            return allocArray(size);
        }
    };

    public DeclaraAgeTag(Parcel in) {
        this.name = in.readString();
        this.tag = in.readInt();
    }
}
