package com.ralmevia.chatdata.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Conversation entry. Parcelable for passing between components; the accessors implement
 * IChatContact.
 */
public class ChatContact implements Parcelable,IChatContact{
	protected Long id;
	protected int peer_id;
	protected long create_time;
	protected long update_time;
	protected long last_msgid;
	protected long sort_key;
	protected String last_msg;
	protected String contact_user;
	protected int unread_count;
	protected int contact_type;
	protected String status;
	protected int top_weight;
	protected long local_update_time;
	protected int delete_flag;
	protected int stick;
	/**
	 * IM版本号
	 */
	protected long version_id;
	/**
	 * 礼物未读
	 */
	protected int unread_gift_count;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public int getPeer_id() {
		return peer_id;
	}

	@Override
	public void setPeer_id(int peer_id) {
		this.peer_id = peer_id;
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
	public long getLast_msgid() {
		return last_msgid;
	}

	@Override
	public void setLast_msgid(long last_msgid) {
		this.last_msgid = last_msgid;
	}

	@Override
	public String getLast_msg() {
		return last_msg;
	}

	@Override
	public void setLast_msg(String last_msg) {
		this.last_msg = last_msg;
	}

	@Override
	public String getContact_user() {
		return contact_user;
	}

	@Override
	public void setContact_user(String contact_user) {
		this.contact_user = contact_user;
	}

	@Override
	public int getUnread_count() {
		return unread_count;
	}

	@Override
	public void setUnread_count(int unread_count) {
		this.unread_count = unread_count;
	}

	@Override
	public int getContact_type() {
		return contact_type;
	}

	@Override
	public void setContact_type(int contact_type) {
		this.contact_type = contact_type;
	}

	@Override
	public String getStatus() {
		return status;
	}

	@Override
	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public int getTop_weight() {
		return top_weight;
	}

	@Override
	public void setTop_weight(int top_weight) {
		this.top_weight = top_weight;
	}

	@Override
	public long getLocal_update_time() {
		return local_update_time;
	}

	@Override
	public void setLocal_update_time(long local_update_time) {
		this.local_update_time = local_update_time;
	}

	@Override
	public int getDelete_flag() {

		return delete_flag;
	}

	@Override
	public void setDelete_flag(int delete_flag) {
		this.delete_flag = delete_flag;
	}

	/**
	 * 是否删除
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isNetDelete() {
		// Always returns false, whatever delete_flag holds.
		return false;
	}

	/**
	 * 是否删除 1 代表删除
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isLocalDelete() {
		// LOCAL_DELETE is 1, so any other delete_flag value, including the default 0, counts as
		// not deleted.
		if (getDelete_flag() == LOCAL_DELETE) {
			return true;
		}
		return false;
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
	 * 获取礼物未读的数量
	 * 
	 * @return
	 */
	@Override
	public int getUnread_gift_count() {
		return unread_gift_count;
	}

	/**
	 * 设置未读礼物
	 * 
	 * @param unread_gift_count
	 */
	@Override
	public void setUnread_gift_count(int unread_gift_count) {
		this.unread_gift_count = unread_gift_count;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue keeps a null id intact. A primitive writeLong would fail on a null Long.
		dest.writeValue(this.id);
		dest.writeInt(this.peer_id);
		dest.writeLong(this.create_time);
		dest.writeLong(this.update_time);
		dest.writeLong(this.last_msgid);
		dest.writeString(this.last_msg);
		dest.writeString(this.contact_user);
		dest.writeInt(this.unread_count);
		dest.writeInt(this.contact_type);
		dest.writeString(this.status);
		dest.writeInt(this.top_weight);
		dest.writeLong(this.local_update_time);
		dest.writeInt(this.delete_flag);
		dest.writeLong(this.version_id);
		dest.writeInt(this.unread_gift_count);
		// stick is written last, so the constructor reads it last.
		dest.writeInt(this.stick);

	}

	@Override
	public long getSort_key() {
		return sort_key;
	}

	@Override
	public void setSort_key(long sort_key) {
		this.sort_key = sort_key;
	}

	@Override
	public int getStick() {
		return stick;
	}

	@Override
	public void setStick(int stick) {
		this.stick = stick;
	}

	/**
	 * Mirrors writeToParcel field for field and in the same order. A mismatch shifts every later
	 * field.
	 */
	protected ChatContact(Parcel in) {
		this.id = (Long) in.readValue(Long.class.getClassLoader());
		this.peer_id = in.readInt();
		this.create_time = in.readLong();
		this.update_time = in.readLong();
		this.last_msgid = in.readLong();
		this.last_msg = in.readString();
		this.contact_user = in.readString();
		this.unread_count = in.readInt();
		this.contact_type = in.readInt();
		this.status = in.readString();
		this.top_weight = in.readInt();
		this.local_update_time = in.readLong();
		this.delete_flag = in.readInt();
		this.version_id = in.readLong();
		this.unread_gift_count = in.readInt();
		this.stick = in.readInt();
	}

	/**
	 * Full constructor covering every stored field, in the same order as the field declarations.
	 */
	public ChatContact(Long id, int peer_id, long create_time, long update_time, long last_msgid, String last_msg,
			String contact_user, int unread_count, int contact_type, String status, int top_weight,
			long local_update_time, int delete_flag, long version_id, int unread_gift_count, long sort_key,int stick) {
		this.id = id;
		this.peer_id = peer_id;
		this.create_time = create_time;
		this.update_time = update_time;
		this.last_msgid = last_msgid;
		this.last_msg = last_msg;
		this.contact_user = contact_user;
		this.unread_count = unread_count;
		this.contact_type = contact_type;
		this.status = status;
		this.top_weight = top_weight;
		this.local_update_time = local_update_time;
		this.delete_flag = delete_flag;
		this.version_id = version_id;
		this.unread_gift_count = unread_gift_count;
		this.sort_key = sort_key;
		this.stick = stick;
	}

	public ChatContact() {

	}

	public static final Parcelable.Creator<ChatContact> CREATOR = new Parcelable.Creator<ChatContact>() {
		@Override
		public ChatContact createFromParcel(Parcel source) {
			return new ChatContact(source);
		}

		@Override
		public ChatContact[] newArray(int size) {
			return new ChatContact[size];
		}
	};
}
