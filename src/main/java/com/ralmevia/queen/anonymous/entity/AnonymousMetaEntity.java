/*
 * Parcelable holder for five int values and three string lists, carried as the data of
 * AnonymousMetaResult. writeToParcel writes the fields in a fixed order and the Parcel constructor
 * reads them back in that same order. CREATOR sends createFromParcel through createEntity, which
 * returns a patched instance when the Robust PatchProxy reports support and otherwise calls the
 * Parcel constructor.
 */
package com.ralmevia.queen.anonymous.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class AnonymousMetaEntity implements Parcelable, ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns 0 because no field holds a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int display;
    public int remaining;
    public int countdown;
    public List<String> hobby_icon;
    public List<String> portrait;
    public List<String> tips;
    public int online;
    public int interval;

    public AnonymousMetaEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order must match the Parcel constructor field for field.
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 1351, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeInt(this.display);
        dest.writeInt(this.remaining);
        dest.writeInt(this.countdown);
        // A null list is written as a length of -1 and read back as null by createStringArrayList,
        // so a missing list stays null after the round trip.
        dest.writeStringList(this.hobby_icon);
        dest.writeStringList(this.portrait);
        dest.writeStringList(this.tips);
        dest.writeInt(this.online);
        dest.writeInt(this.interval);
    }

    /**
     * Reading out of the order used by writeToParcel would shift every later value into the wrong
     * field.
     */
    public AnonymousMetaEntity(Parcel in) {
        this.display = in.readInt();
        this.remaining = in.readInt();
        this.countdown = in.readInt();
        this.hobby_icon = in.createStringArrayList();
        this.portrait = in.createStringArrayList();
        this.tips = in.createStringArrayList();
        this.online = in.readInt();
        this.interval = in.readInt();
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<AnonymousMetaEntity> CREATOR = new Parcelable.Creator<AnonymousMetaEntity>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public AnonymousMetaEntity createFromParcel(Parcel source) {
            return createEntity(source);
        }

        @Override
        public AnonymousMetaEntity[] newArray(int size) {
            return createArray(size);
        }

        public AnonymousMetaEntity createEntity(Parcel source) {
            // A supported patch supplies the instance; otherwise the Parcel constructor builds it.
            PatchProxyResult classPatchProxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 1352, new Class[]{Parcel.class}, AnonymousMetaEntity.class);
            return classPatchProxyResult.isSupported ? (AnonymousMetaEntity) classPatchProxyResult.result : new AnonymousMetaEntity(source);
        }

        public AnonymousMetaEntity[] createArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new AnonymousMetaEntity[size];
        }
    };
}
