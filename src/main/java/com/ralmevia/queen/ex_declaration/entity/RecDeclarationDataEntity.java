/*
 * Carries the list of recommended declarations inside a response and makes it Parcelable. The list
 * is written as a typed list and rebuilt through RecDeclarationEntity.CREATOR, so each element
 * uses that class's own field order. Reading and writing pass through PatchProxy first, so a patch
 * set in changeQuickRedirect can replace either one.
 */
package com.ralmevia.queen.ex_declaration.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class RecDeclarationDataEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ArrayList<RecDeclarationEntity> declaration_list;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 6047, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // writeTypedList stores the element count before the elements, and a null list is written
        // so that it reads back as null, not as an empty list.
        dest.writeTypedList(this.declaration_list);
    }

    public RecDeclarationDataEntity() {
    }

    public RecDeclarationDataEntity(Parcel in) {
        // Reading must mirror the write above exactly, because a parcel holds no field names and
        // only the position of each value.
        this.declaration_list = in.createTypedArrayList(RecDeclarationEntity.CREATOR);
    }

    public static final Parcelable.Creator<RecDeclarationDataEntity> CREATOR = new Parcelable.Creator() {

        public RecDeclarationDataEntity readEntity(Parcel in) {
            // A patch that handles readEntity returns its own object, and the Parcel constructor
            // is not called.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 6040, new Class[]{Parcel.class}, RecDeclarationDataEntity.class);
            if (proxy.isSupported) {
                return (RecDeclarationDataEntity)proxy.result;
            }
            return new RecDeclarationDataEntity(in);
        }


        public RecDeclarationDataEntity[] newEntityArray(int size) {
            return new RecDeclarationDataEntity[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return this.readEntity(source);
        }

        @Override
        public Object[] newArray(int size) {
            return this.newEntityArray(size);
        }
    };
}
