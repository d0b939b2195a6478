/*
 * Holds one letter's id, text, timestamp and read flag and moves it across Android Parcels. The
 * Parcel constructor and writeToParcel must use the same field order, and CREATOR routes
 * unparceling through a Robust patch check before falling back to that constructor.
 */
package com.ralmevia.queen.notes.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LetterEntity implements Parcelable,ProguardKeep{
    public static ChangeQuickRedirect changeQuickRedirect;
    public long letter_id;
    public String text = "";
    public long time;
    public int read_status;


    /**
     * Reads fields in the exact order writeToParcel writes them (long, String, long, int);
     * reordering either side shifts every later value. text can become null here if a null was
     * written, despite the empty-string default.
     */
    public LetterEntity(Parcel in) {
        this.letter_id = in.readLong();
        this.text = in.readString();
        this.time = in.readLong();
        this.read_status = in.readInt();
    }

    public LetterEntity() {

    }

    public static final Creator<LetterEntity> CREATOR = new Creator<LetterEntity>() {
        // Robust hot-patch hook for this creator
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public LetterEntity createFromParcel(Parcel in) {
            // If a Robust patch is active for this method, its result replaces normal
            // construction.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 3370, new Class[]{Parcel.class}, LetterEntity.class);
            if (result.isSupported) {
                return (LetterEntity) result.result;
            } else {
                return new LetterEntity(in);
            }

        }

        @Override
        public LetterEntity[] newArray(int size) {
            return new LetterEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // When a patch handles the call, nothing is written here.
        if(PatchProxy.proxy(new Object[]{dest, new Integer(flag)}, this, changeQuickRedirect, false, 3363, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        dest.writeLong(this.letter_id);
        dest.writeString(this.text);
        dest.writeLong(this.time);
        dest.writeInt(this.read_status);
    }
}
