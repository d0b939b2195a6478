/*
 * Groups a peer's list of MessageBlock id ranges under a nullable database id and parcels the
 * whole group, with each block rebuilt by its own CREATOR.
 */
package com.ralmevia.chatdata.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChatMsgBlockEntity  implements Parcelable{
	public Long db_id;
	public int peer_id;
	public List<MessageBlock> mBlocks;

	/**
	 * Resets the entity for reuse. The list is cleared in place, so any other holder of the same
	 * list reference also sees it empty.
	 */
	public void release() {
		this.db_id = null;
		this.peer_id = 0;
		if(mBlocks != null)
			mBlocks.clear();
	}

	@Override public int describeContents() { return 0; }

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(this.db_id);
		dest.writeInt(this.peer_id);
		// A null list is written as a marker and read back as null, not as an empty list.
		dest.writeTypedList(this.mBlocks);
	}

	public ChatMsgBlockEntity() {
	}

	protected ChatMsgBlockEntity(Parcel in) {
		this.db_id = (Long) in.readValue(Long.class.getClassLoader());
		this.peer_id = in.readInt();
		this.mBlocks = in.createTypedArrayList(MessageBlock.CREATOR);
	}

	public static final Parcelable.Creator<ChatMsgBlockEntity> CREATOR = new Parcelable.Creator<ChatMsgBlockEntity>() {
		@Override public ChatMsgBlockEntity createFromParcel(Parcel source) {return new ChatMsgBlockEntity(source);}

		@Override public ChatMsgBlockEntity[] newArray(int size) {return new ChatMsgBlockEntity[size];}
	};
}
