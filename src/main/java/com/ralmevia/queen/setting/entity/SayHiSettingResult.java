/*
 * Parcelable wrapper around a list of SayHiInfoEntity objects. Only infos crosses the parcel:
 * writeToParcel writes the list, and the Parcel constructor rebuilds it into a fresh ArrayList,
 * with each element going through SayHiInfoEntity's own parcel code.
 */
package com.ralmevia.queen.setting.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class SayHiSettingResult extends BaseEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
	public List<SayHiInfoEntity> infos;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int i) {
		if (PatchProxy.proxy(new Object[]{out, new Integer(i)}, this, changeQuickRedirect, false, 4372, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
			return;
		}
		// writeList stores the size and then each element by value, so two entries become a count
		// of 2 followed by two parcelled SayHiInfoEntity objects. A null list is written as -1.
		out.writeList(infos);
	}

	public static final Creator<SayHiSettingResult> CREATOR = new Creator<SayHiSettingResult>() {

        private ChangeQuickRedirect changeQuickRedirect;

        @Override
		public SayHiSettingResult createFromParcel(Parcel in) {
            return createEntity(in);
        }

        @Override
        public SayHiSettingResult[] newArray(int size) {
            return createArray(size);
        }

        public SayHiSettingResult createEntity(Parcel in) {
            PatchProxyResult patch = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 4373, new Class[]{Parcel.class}, SayHiSettingResult.class);
            if (patch.isSupported) {
                return (SayHiSettingResult) patch.result;
            }
            return new SayHiSettingResult(in);
        }

        public SayHiSettingResult[] createArray(int size) {
            return new SayHiSettingResult[size];
        }
    };

	public SayHiSettingResult() {
	}

	public SayHiSettingResult(Parcel in) {
		// Starting from an empty ArrayList means a -1 size leaves infos empty rather than null.
		// The class loader lets readList find SayHiInfoEntity's CREATOR.
		infos = new ArrayList<SayHiInfoEntity>();
		in.readList(infos, SayHiInfoEntity.class.getClassLoader());
	}
}
