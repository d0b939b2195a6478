/*
 * Carries two int settings, allow_receive and letter_notification, and flattens them to a Parcel
 * and back. The values are written and read by position, so the constructor and writeToParcel must
 * keep the same two-int order.
 */
package com.ralmevia.queen.notes.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LetterSetEntity implements Parcelable,ProguardKeep{
    public static ChangeQuickRedirect changeQuickRedirect;

    public int allow_receive;
    public int letter_notification;

    /**
     * First int is allow_receive, second is letter_notification; swapping either side silently
     * exchanges the two settings.
     */
    public LetterSetEntity(Parcel in) {
        this.allow_receive = in.readInt();
        this.letter_notification = in.readInt();
    }

    public LetterSetEntity() {

    }

    public static final Creator<LetterSetEntity> CREATOR = new Creator<LetterSetEntity>() {
        // Robust hot-patch hook for this creator
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public LetterSetEntity createFromParcel(Parcel in) {
            // Robust patch hook: a supported patch returns the instance directly, otherwise the
            // Parcel constructor runs.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 3372, new Class[]{Parcel.class}, LetterSetEntity.class);
            if (result.isSupported) {
                return (LetterSetEntity) result.result;
            } else {
                return new LetterSetEntity(in);
            }

        }

        @Override
        public LetterSetEntity[] newArray(int size) {
            return new LetterSetEntity[size];
        }
    };

    /**
     * Zero means no file descriptors are among the parceled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // A supported patch takes over the whole write, and this method returns without writing.
        if(PatchProxy.proxy(new Object[]{dest, new Integer(flag)}, this, changeQuickRedirect, false, 3366, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        dest.writeInt(this.allow_receive);
        dest.writeInt(this.letter_notification);
    }
}
