/*
 * Wraps a list of recommended timeline items so the whole list can be passed as a Parcelable.
 * CREATOR sends createFromParcel through parseParcel, which uses a supported PatchProxy result if
 * there is one and otherwise builds the object from the Parcel. The list is written as a typed
 * list and read back with the item class's own CREATOR.
 */
package com.ralmevia.queen.timeline.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class TimelineRecEntity implements Parcelable ,ProguardKeep{

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null. writeTypedList writes a length of -1 for a null list, and createTypedArrayList
     * then rebuilds null, not an empty list.
     */
    public ArrayList<TimelineRecItemEntity> post_list;

    public static final Parcelable.Creator<TimelineRecEntity> CREATOR = new Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TimelineRecEntity parseParcel(Parcel parcel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 4536, new Class[]{Parcel.class}, TimelineRecEntity.class);
            if(result.isSupported){
                return (TimelineRecEntity)result.result;
            }else{
                return new TimelineRecEntity(parcel);
            }
        }

        public TimelineRecEntity[] createArray(int size) {
            return new TimelineRecEntity[size];
        }


        public Object[] newArray(int paramInt) {
            return createArray(paramInt);
        }

        public Object createFromParcel(Parcel parcel) {
            return parseParcel(parcel);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When the patch redirect is supported, nothing is written for the list.
        if(PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 4522, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        } else{
            // Each element is written without its class name, so reading depends on every element
            // being a TimelineRecItemEntity.
            dest.writeTypedList(this.post_list);
        }
    }

    public TimelineRecEntity() {
    }

    public TimelineRecEntity(Parcel in) {
        // This must use TimelineRecItemEntity.CREATOR to mirror writeTypedList; readParcelable
        // would expect class names that were never written.
        this.post_list = in.createTypedArrayList(TimelineRecItemEntity.CREATOR);
    }
}
