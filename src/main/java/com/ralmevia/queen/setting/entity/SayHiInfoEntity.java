/*
 * Parcelable record with an id, a source string, an int flag and two content strings.
 * writeToParcel and the Parcel constructor must write and read the same five fields in the same
 * order, and CREATOR connects the constructor to Android's unparcelling.
 */
package com.ralmevia.queen.setting.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SayHiInfoEntity implements Parcelable, ProguardKeep {
    /**
     * Robust hook read by each PatchProxy check; while it is null, PatchProxy reports no patch and
     * the method body runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
	public static String USER = "user";
	public static String SYS = "sys";
	public static String ADD = "add";

	public String from;
	public String content;
	public int using;
	public long hi_id;
	public String last_content;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int i) {
		if (PatchProxy.proxy(new Object[]{out, new Integer(i)}, this, changeQuickRedirect, false, 4374, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
			return;
		}
		// Write order is hi_id, from, using, content, last_content. The Parcel constructor reads
		// in exactly this order, so adding or moving a field means changing both places.
		out.writeLong(hi_id);
		out.writeString(from);
		out.writeInt(using);
		out.writeString(content);
		out.writeString(last_content);
	}

	public static final Creator<SayHiInfoEntity> CREATOR = new Creator<SayHiInfoEntity>() {

        private ChangeQuickRedirect changeQuickRedirect;

        @Override
		public SayHiInfoEntity createFromParcel(Parcel in) {
            return createEntity(in);
        }

        @Override
        public SayHiInfoEntity[] newArray(int size) {
            return createArray(size);
        }

        // Called for every entry unparcelled through CREATOR; unless a patch supplies the object,
        // it delegates to the Parcel constructor.
        public SayHiInfoEntity createEntity(Parcel in) {
            PatchProxyResult patch = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 4371, new Class[]{Parcel.class}, SayHiInfoEntity.class);
            if (patch.isSupported) {
                return (SayHiInfoEntity) patch.result;
            }
            return new SayHiInfoEntity(in);
        }

        public SayHiInfoEntity[] createArray(int size) {
            return new SayHiInfoEntity[size];
        }
    };

	public SayHiInfoEntity() {
	}

	public SayHiInfoEntity(Parcel in) {
		hi_id = in.readLong();
		from = in.readString();
		using = in.readInt();
		content = in.readString();
		last_content = in.readString();
	}

}
