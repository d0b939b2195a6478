/*
 * Parcelable match-start result holding a success flag and a failure message. writeToParcel writes
 * the int and then the string, and the Parcel constructor, reached through CREATOR, reads them
 * back in that order. A no-argument instance keeps success at 0, which the field's own note treats
 * as failure.
 */
package com.ralmevia.queen.voice_connection.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 交友中心 开始匹配返回
 */

public class MatchStartEntity implements Parcelable, ProguardKeep{
	public static ChangeQuickRedirect changeQuickRedirect;
	
	public int success; //匹配成功 1 失败 0
	public String fail_msg;

	public MatchStartEntity() {
	}

	public MatchStartEntity(Parcel in) {
		// Int before string, the same order writeToParcel uses.
		this.success = in.readInt();
		this.fail_msg = in.readString();
	}

	public static final Creator<MatchStartEntity> CREATOR = new Creator<MatchStartEntity>() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public MatchStartEntity createFromParcel(Parcel in) {
			// A patch reporting support supplies the object; otherwise it is read from the Parcel.
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 5727, new Class[]{Parcel.class}, MatchStartEntity.class);
			if (proxyResult.isSupported) {
				return (MatchStartEntity) proxyResult.result;
			} else {
				return new MatchStartEntity(in);
			}
		}

		@Override
		public MatchStartEntity[] newArray(int size) {
			return new MatchStartEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// If a patch takes over, nothing below is written, and the patch must keep the
		// int-then-string layout.
		if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 5730, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
			return;
		}
		dest.writeInt(this.success);
		dest.writeString(this.fail_msg);
	}
}
