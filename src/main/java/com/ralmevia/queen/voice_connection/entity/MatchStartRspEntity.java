/*
 * Parcelable response wrapper whose data is a MatchStartEntity, written with writeParcelable and
 * read back with readParcelable using that class's loader. CREATOR builds new instances through
 * the Parcel constructor unless a patch supplies one, and a null data makes the round trip as
 * null.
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
 * 交友中心 开始匹配返回
 */

public class MatchStartRspEntity extends BaseEntity implements Parcelable, ProguardKeep{

	public static ChangeQuickRedirect changeQuickRedirect;
	
	public MatchStartEntity data;

	public MatchStartRspEntity() {
	}

	public MatchStartRspEntity(Parcel in) {
		// The loader lets readParcelable find MatchStartEntity's CREATOR from the class name
		// stored in the Parcel.
		this.data = in.readParcelable(MatchStartEntity.class.getClassLoader());
	}

	public static final Creator<MatchStartRspEntity> CREATOR = new Creator<MatchStartRspEntity>() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public MatchStartRspEntity createFromParcel(Parcel in) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 5734, new Class[]{Parcel.class}, MatchStartRspEntity.class);
			if (proxyResult.isSupported) {
				return (MatchStartRspEntity) proxyResult.result;
			} else {
				return new MatchStartRspEntity(in);
			}
		}

		@Override
		public MatchStartRspEntity[] newArray(int size) {
			return new MatchStartRspEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A supported patch replaces the write, so data is not written by this body.
		if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 5737, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
			return;
		}
		dest.writeParcelable(this.data, flags);
	}
}
