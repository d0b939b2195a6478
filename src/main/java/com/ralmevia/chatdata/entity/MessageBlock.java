/*
 * Holds a range of message ids, from min_msg_id to max_msg_id, as a Parcelable so that lists of
 * ranges can travel inside ChatMsgBlockEntity.
 */
package com.ralmevia.chatdata.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageBlock implements Parcelable {


	public long min_msg_id;
	public long max_msg_id;

	public MessageBlock(){

	}
	public MessageBlock(long min_msg_id, long max_msg_id) {
		this.min_msg_id = min_msg_id;
		this.max_msg_id = max_msg_id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads min and then max, so this order must not change. Nothing
		// keeps min at or below max.
		dest.writeLong(this.min_msg_id);
		dest.writeLong(this.max_msg_id);
	}

	protected MessageBlock(Parcel in) {
		this.min_msg_id = in.readLong();
		this.max_msg_id = in.readLong();
	}

	public static final Parcelable.Creator<MessageBlock> CREATOR = new Parcelable.Creator<MessageBlock>() {
		@Override
		public MessageBlock createFromParcel(Parcel source) {
			return new MessageBlock(source);
		}

		@Override
		public MessageBlock[] newArray(int size) {
			return new MessageBlock[size];
		}
	};
}
