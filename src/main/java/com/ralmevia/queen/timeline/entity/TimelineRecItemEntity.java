/*
 * Describes one entry in the recommendation list: a post, a type code, and an optional second
 * item. It travels as a Parcelable. writeToParcel and the Parcel constructor handle the same three
 * fields in the same order. CREATOR builds instances through parseParcel, which first gives
 * PatchProxy a chance to supply the result.
 */
package com.ralmevia.queen.timeline.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TimelineRecItemEntity implements Parcelable ,ProguardKeep {

    //post中type取值
    public static final int FEED = 0;
    /**
     * Within this class these constants are only declared, and the type field is read and written
     * as a plain int.
     */
    public static final int RULE = 1;
    public static final int CAT = 2;

    public static ChangeQuickRedirect changeQuickRedirect;

    public TimelineDetail post_item;  //推荐的post动态

    public int type;//post中type取值

    /**
     * May be null; readParcelable returns null when null was written.
     */
    public NormItemEntity norm_item;

    public static final Parcelable.Creator<TimelineRecItemEntity> CREATOR = new Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TimelineRecItemEntity parseParcel(Parcel parcel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 4529, new Class[]{Parcel.class}, TimelineRecItemEntity.class);
            if(result.isSupported){
                return (TimelineRecItemEntity)result.result;
            }else{
                return new TimelineRecItemEntity(parcel);
            }
        }

        public TimelineRecItemEntity[] createArray(int size) {
            return new TimelineRecItemEntity[size];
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
        // A supported redirect skips all three writes.
        if(PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 4534, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        } else{
            // The order here is post_item, type, norm_item. The constructor below must read in
            // this same order.
            dest.writeParcelable(this.post_item, flags);
            dest.writeInt(this.type);
            dest.writeParcelable(this.norm_item, flags);
        }
    }

    public TimelineRecItemEntity() {
    }

    public TimelineRecItemEntity(Parcel in) {
        // Each nested Parcelable is resolved with its own class's loader.
        this.post_item = in.readParcelable(TimelineDetail.class.getClassLoader());
        this.type = in.readInt();
        this.norm_item = in.readParcelable(NormItemEntity.class.getClassLoader());
    }

}
