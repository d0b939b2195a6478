/*
 * Carries one chat message as a mutable bean behind IChatMessage, so the sorters and other code
 * can work on the interface while this class also travels as a Parcelable. Each getter and setter
 * reads or writes one private field, and isNormalStatus is the only derived value. Passing a
 * message through a Parcel relies on writeToParcel and the Parcel constructor visiting the same
 * fifteen fields in the same order.
 */
package com.ralmevia.chatdata.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatMessage implements Parcelable, IChatMessage {
	/**
	 * This is a boxed Long, so it may be null, unlike the primitive fields, which default to 0 or
	 * false.
	 */
	private Long id;
	private long create_time;
	private long update_time;
	private long msgid;
	private String content;
	private int status;
	private int type;
	private int has_read;
	private boolean is_sender;
	private long seq_id;
	private int delete_flag;
	private int peer_id;
	private long version_id;
	private String msg_error;
	private long sort_key;
	public ChatMessage() {
	}

	/**
	 * 是否是正常的消息
	 * @return boolean
	 */
	@Override
	public boolean isNormalStatus() {
		// True only when status equals STATUS_NORMAL (0). A recalled (1), deleted (2) or sending
		// (4) message returns false.
		if (getStatus() == STATUS_NORMAL) {
			return true;
		}
		return false;
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public long getCreate_time() {
		return create_time;
	}

	@Override
	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	@Override
	public long getUpdate_time() {
		return update_time;
	}

	@Override
	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}

	@Override
	public long getMsgid() {
		return msgid;
	}

	@Override
	public void setMsgid(long msgid) {
		this.msgid = msgid;
	}

	@Override
	public String getContent() {
		return content;
	}

	@Override
	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getHas_read() {
		return has_read;
	}

	@Override
	public void setHas_read(int has_read) {
		this.has_read = has_read;
	}

	@Override
	public boolean getIs_sender() {
		return is_sender;
	}

	@Override
	public void setIs_sender(boolean is_sender) {
		this.is_sender = is_sender;
	}

	@Override
	public long getSeq_id() {
		return seq_id;
	}

	@Override
	public void setSeq_id(long seq_id) {
		this.seq_id = seq_id;
	}

	@Override
	public int getDelete_flag() {
		return delete_flag;
	}

	@Override
	public void setDelete_flag(int delete_flag) {
		this.delete_flag = delete_flag;
	}

	@Override
	public int getPeer_id() {
		return peer_id;
	}

	@Override
	public void setPeer_id(int peer_id) {
		this.peer_id = peer_id;
	}

	/**
	 * 网络的版本id
	 *
	 * @return
	 */
	@Override
	public long getVersion_id() {
		return version_id;
	}

	/**
	 * 网络的版本id
	 *
	 * @param version_id
	 */
	@Override
	public void setVersion_id(long version_id) {
		this.version_id = version_id;
	}

	/**
	 * Returns the same sort_key field as getSort_key below. Both spellings exist, and only this
	 * one is declared in IChatMessage.
	 */
	@Override
	public long getSort_Key() {
		return sort_key;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String getMsg_error() {
		return msg_error;
	}

	@Override
	public void setMsg_error(String msg_error) {
		this.msg_error = msg_error;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the wire format. The Parcel constructor reads id, the two times,
		// msgid, content, status, type, has_read, is_sender, seq_id, delete_flag, peer_id,
		// version_id, msg_error and sort_key in exactly this sequence, so a new field must be
		// added at the same position in both places.
		dest.writeValue(this.id);
		dest.writeLong(this.create_time);
		dest.writeLong(this.update_time);
		dest.writeLong(this.msgid);
		dest.writeString(this.content);
		dest.writeInt(this.status);
		dest.writeInt(this.type);
		dest.writeInt(this.has_read);
		// The flag is stored as one byte, 1 for true and 0 for false, and readByte() != 0 turns it
		// back into a boolean.
		dest.writeByte(is_sender ? (byte) 1 : (byte) 0);
		dest.writeLong(this.seq_id);
		dest.writeInt(this.delete_flag);
		dest.writeInt(this.peer_id);
		dest.writeLong(this.version_id);
		dest.writeString(this.msg_error);
		dest.writeLong(this.sort_key);
	}
	public long getSort_key(){
		return sort_key;
	}
	@Override
	public void setSort_key(long sort_keynew) {
		this.sort_key = sort_keynew;
	}
	/**
	 * Rebuilds a message from a Parcel filled by writeToParcel. readValue with the Long class
	 * loader restores id, including null.
	 */
	protected ChatMessage(Parcel in) {
		this.id = (Long) in.readValue(Long.class.getClassLoader());
		this.create_time = in.readLong();
		this.update_time = in.readLong();
		this.msgid = in.readLong();
		this.content = in.readString();
		this.status = in.readInt();
		this.type = in.readInt();
		this.has_read = in.readInt();
		this.is_sender = in.readByte() != 0;
		this.seq_id = in.readLong();
		this.delete_flag = in.readInt();
		this.peer_id = in.readInt();
		this.version_id = in.readLong();
		this.msg_error = in.readString();
		this.sort_key = in.readLong();
	}

	/**
	 * Takes every field in the same order the Parcel uses. No value is checked or normalised.
	 */
	public ChatMessage(Long id, long create_time, long update_time, long msgid, String content, int status, int type, int has_read,
					   boolean is_sender, long seq_id, int delete_flag, int peer_id, long version_id,String msg_error, long sort_key) {
		this.id = id;
		this.create_time = create_time;
		this.update_time = update_time;
		this.msgid = msgid;
		this.content = content;
		this.status = status;
		this.type = type;
		this.has_read = has_read;
		this.is_sender = is_sender;
		this.seq_id = seq_id;
		this.delete_flag = delete_flag;
		this.peer_id = peer_id;
		this.version_id = version_id;
		this.msg_error = msg_error;
		this.sort_key = sort_key;
	}
	/**
	 * Static factory that Android uses to unparcel single messages and to size arrays of them.
	 */
	public static final Parcelable.Creator<ChatMessage> CREATOR = new Parcelable.Creator<ChatMessage>() {
		@Override
		public ChatMessage createFromParcel(Parcel source) {
			return new ChatMessage(source);
		}
		@Override
		public ChatMessage[] newArray(int size) {
			return new ChatMessage[size];
		}
	};

}
