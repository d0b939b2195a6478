/*
 * Holds the response wrapper whose one payload, a RecDeclarationDataEntity, can be passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor form a matched pair
 * that writes and reads the same single nested object. CREATOR routes unparcelling through
 * readEntity, so the static changeQuickRedirect patch hook applies to both directions.
 */
package com.ralmevia.queen.ex_declaration.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RecDeclaraRspEntity extends BaseEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RecDeclarationDataEntity data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When a patch installed through changeQuickRedirect handles this method, its result is
        // used and the default write below is skipped.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 6043, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeParcelable(this.data, flags);
    }

    public RecDeclaraRspEntity() {
    }

    public RecDeclaraRspEntity(Parcel in) {
        // readParcelable needs the nested type's class loader to rebuild it, and a null data
        // written earlier comes back as null.
        this.data = in.readParcelable(RecDeclarationDataEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<RecDeclaraRspEntity> CREATOR = new Parcelable.Creator() {

        public RecDeclaraRspEntity readEntity(Parcel in) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 6020, new Class[]{Parcel.class}, RecDeclaraRspEntity.class);
            if (proxy.isSupported) {
                return (RecDeclaraRspEntity)proxy.result;
            }
            return new RecDeclaraRspEntity(in);
        }


        public RecDeclaraRspEntity[] newEntityArray(int size) {
            return new RecDeclaraRspEntity[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            // createFromParcel and newArray only delegate to the typed helpers, so a patch on
            // readEntity also covers Android's unparcelling.
            return this.readEntity(source);
        }

        @Override
        public Object[] newArray(int size) {
            return this.newEntityArray(size);
        }
    };
}
