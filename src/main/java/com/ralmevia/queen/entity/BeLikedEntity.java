/*
 * Carries two like-related counts and a list of recent portrait strings in parcelable form.
 * writeToParcel writes two ints and then the string list, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. Both CREATOR and writeToParcel let a Robust
 * patch take over before the normal code runs.
 */
package com.ralmevia.queen.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class BeLikedEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int beliked_num;

    public int receive_letter_num;

    public List<String> latest_beliked_portraits;

    public static final Creator<BeLikedEntity> CREATOR = new Creator<BeLikedEntity>() {
        @Override
        public BeLikedEntity createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 1732, new Class[]{Parcel.class}, BeLikedEntity.class);
            if (result.isSupported) {
                return (BeLikedEntity) result.result;
            }
            return new BeLikedEntity(in);
        }

        @Override
        public BeLikedEntity[] newArray(int size) {
            return new BeLikedEntity[size];
        }
    };

    public BeLikedEntity() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 1753, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        parcel.writeInt(beliked_num);
        parcel.writeInt(receive_letter_num);
        // writeStringList writes -1 for a null list, and createStringArrayList then returns null,
        // so a null list survives the round trip as null.
        parcel.writeStringList(latest_beliked_portraits);
    }

    public BeLikedEntity(Parcel in) {
        // The read order must mirror writeToParcel: beliked_num, then receive_letter_num, then the
        // portrait list.
        beliked_num = in.readInt();
        receive_letter_num = in.readInt();
        latest_beliked_portraits = in.createStringArrayList();
    }


    @Override
    public int describeContents() {
        return 0;
    }
}
