/*
 * Parcelable response carrying a remaining match count at two levels. The outer class writes data
 * with writeParcelable, which nests the static MatchLeftCount type, and that inner type writes and
 * reads a single int count. The outer Parcel constructor passes MatchLeftCount's class loader so
 * the nested type can be resolved. Each CREATOR hands off to the matching Parcel constructor, so
 * writing and then reading the outer object rebuilds both levels.
 */
package com.ralmevia.queen.voice_connection.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 交友中心 剩余匹配次数返回
 */

public class MatchLeftCountRspEntity extends BaseEntity implements Parcelable, ProguardKeep{
	public static ChangeQuickRedirect changeQuickRedirect;

	public MatchLeftCount data;

	public MatchLeftCountRspEntity() {
	}

	public MatchLeftCountRspEntity(Parcel in) {
		// A null data written by writeParcelable comes back as null here.
		this.data = in.readParcelable(MatchLeftCount.class.getClassLoader());
	}

	public static final Creator<MatchLeftCountRspEntity> CREATOR = new Creator<MatchLeftCountRspEntity>() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public MatchLeftCountRspEntity createFromParcel(Parcel in) {
			// A patch reporting support returns its own object; otherwise the Parcel constructor
			// runs.
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 5735, new Class[]{Parcel.class}, MatchLeftCountRspEntity.class);
			if (proxyResult.isSupported) {
				return (MatchLeftCountRspEntity) proxyResult.result;
			} else {
				return new MatchLeftCountRspEntity(in);
			}
		}

		@Override
		public MatchLeftCountRspEntity[] newArray(int size) {
			return new MatchLeftCountRspEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// When a patch handles the call, nothing is written here.
		if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 5740, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
			return;
		}
		dest.writeParcelable(this.data, flags);
	}

	/**
	 * Static nested type, so it can be created and read from a Parcel without an outer instance.
	 */
	public static class MatchLeftCount implements Parcelable, ProguardKeep {

		public static ChangeQuickRedirect changeQuickRedirect;
		public int count;

		public MatchLeftCount() {
		}

		public MatchLeftCount(Parcel in) {
			// The layout is a single int, which has to stay in step with writeToParcel below.
			this.count = in.readInt();
		}

		public static final Creator<MatchLeftCount> CREATOR = new Creator<MatchLeftCount>() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public MatchLeftCount createFromParcel(Parcel in) {
				// A supported patch supplies the result; otherwise count is read back from the
				// Parcel.
				PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 5732, new Class[]{Parcel.class}, MatchLeftCount.class);
				if (proxyResult.isSupported) {
					return (MatchLeftCount) proxyResult.result;
				} else {
					return new MatchLeftCount(in);
				}
			}

			@Override
			public MatchLeftCount[] newArray(int size) {
				return new MatchLeftCount[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// A supported patch replaces the write, so count is not written by this body.
			if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 5736, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
				return;
			}
			dest.writeInt(this.count);
		}
	}
}
