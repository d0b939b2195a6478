/*
 * Holds a list of tip strings and moves it across Android Parcels. writeToParcel writes the list,
 * and the Parcel constructor, reached through CREATOR, reads it back in the same form.
 */
package com.ralmevia.queen.voice_connection.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class RuleEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<String> start_window_tips;   //规则描述

    public RuleEntity() {
    }

    public RuleEntity(Parcel in) {
        // createStringArrayList returns null when a null list was written, so start_window_tips
        // can come back null.
        start_window_tips = in.createStringArrayList();
    }

    public static final Creator<RuleEntity> CREATOR = new Creator<RuleEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public RuleEntity createFromParcel(Parcel in) {
            // Robust's PatchProxy lets an installed patch supply the result; otherwise the object
            // is built from the parcel.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 5729, new Class[]{Parcel.class}, RuleEntity.class);
            if (result.isSupported) {
                return (RuleEntity) result.result;
            }
            return new RuleEntity(in);
        }

        @Override
        public RuleEntity[] newArray(int size) {
            return new RuleEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When a patch handles the write, the default serialization below is skipped.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 5731, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeStringList(start_window_tips);
    }
}
