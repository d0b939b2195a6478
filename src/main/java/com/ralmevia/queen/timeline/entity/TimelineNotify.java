/*
 * Holds one timeline notification record and carries it between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor reads
 * them back in that same order, so the two lists must change together. CREATOR sends
 * createFromParcel through parseParcel. parseParcel first asks PatchProxy for a replacement result
 * and, when none is supported, builds the object with the Parcel constructor.
 */
package com.ralmevia.queen.timeline.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TimelineNotify implements Parcelable,ProguardKeep{

    /**
     * Passed to every PatchProxy.proxy guard in this class. When the returned result reports
     * isSupported, the guarded method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public long notify_id;
    public int type;
    public int status;
    public UserInfoEntity user_info;
    public Timeline post;
    public TimelineCommentDetail comment;
    public TimelineCommentDetail current_comment;
    public long create_time;

    /**
     * createFromParcel and newArray are the untyped Parcelable.Creator entry points. They only
     * forward to parseParcel and createArray.
     */
    public static final Parcelable.Creator<TimelineNotify> CREATOR = new Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TimelineNotify parseParcel(Parcel parcel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 4525, new Class[]{Parcel.class}, TimelineNotify.class);
            if(result.isSupported){
                return (TimelineNotify)result.result;
            }else{
                return new TimelineNotify(parcel);
            }
        }

        public TimelineNotify[] createArray(int size) {
            return new TimelineNotify[size];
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
        // A supported redirect writes nothing here, so the Parcel constructor must not be relied
        // on to match in that case.
        if(PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 4544, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        } else{
            // The order is long, int, int, four Parcelables, then long. The constructor reads in
            // exactly this order, and any mismatch shifts every later field.
            dest.writeLong(this.notify_id);
            dest.writeInt(this.type);
            dest.writeInt(this.status);
            // Null references are allowed here: writeParcelable records a null marker, and
            // readParcelable gives null back for it.
            dest.writeParcelable(this.user_info, flags);
            dest.writeParcelable(this.post, flags);
            dest.writeParcelable(this.comment, flags);
            dest.writeParcelable(this.current_comment, flags);
            dest.writeLong(this.create_time);
        }
    }

    public TimelineNotify() {
    }

    public TimelineNotify(Parcel in) {
        this.notify_id = in.readLong();
        this.type = in.readInt();
        this.status = in.readInt();
        // Each nested type's own class loader is used to resolve the class name that
        // writeParcelable stored.
        this.user_info = in.readParcelable(UserInfoEntity.class.getClassLoader());
        this.post = in.readParcelable(Timeline.class.getClassLoader());
        this.comment = in.readParcelable(TimelineCommentDetail.class.getClassLoader());
        this.current_comment = in.readParcelable(TimelineCommentDetail.class.getClassLoader());
        this.create_time = in.readLong();
    }

}
