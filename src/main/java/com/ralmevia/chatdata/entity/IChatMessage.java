/*
 * Declares the accessors for a chat message. ChatMessage implements them, and the message sorters
 * read getMsgid, getSeq_id and getVersion_id through them.
 */
package com.ralmevia.chatdata.entity;

/**
 * 聊天消息
 * 
 */
public interface IChatMessage {
	/**
	 * These are the status codes for getStatus. Only STATUS_NORMAL makes
	 * ChatMessage.isNormalStatus return true.
	 */
	public static final int STATUS_NORMAL = 0; // 正常状态
	public static final int STATUS_REBACK = 1; // 被撤回
	public static final int STATUS_DELETE = 2; // 被删除
	public static final int STATUS_VERIFY = 3; // 待验证的消息
	public static final int STATUS_SENDING = 4; // 正在发送的消息
	public static final int STATUS_SEND_FAIL = 5; // 发送失败的消息
	/**
	 * Shares the value 1 with IChatContact.LOCAL_DELETE.
	 */
	public static final int LOCAL_DELETE = 1;// 当前为本地删除为1

	/**
	 * 是否是正常的消息
	 * 
	 * @return boolean
	 */
	public boolean isNormalStatus();

	public Long getId();

	public void setId(Long id);

	public long getCreate_time();

	public void setCreate_time(long create_time);

	public long getUpdate_time();

	public void setUpdate_time(long update_time);

	public long getMsgid();

	public void setMsgid(long msgid);

	public String getContent();

	public void setContent(String content);

	public int getStatus();

	public void setStatus(int status);

	public int getType();

	public void setType(int type);

	public int getHas_read();

	public void setHas_read(int has_read);

	public boolean getIs_sender();

	public void setIs_sender(boolean is_sender);

	/**
	 * Breaks ties in MessageSorter and VersionIdSorter when msgid or version_id are equal.
	 */
	public long getSeq_id();

	public void setSeq_id(long seq_id);

	public int getDelete_flag();

	public void setDelete_flag(int delete_flag);

	public int getPeer_id();

	public void setPeer_id(int peer_id);

	/**
	 * 网络的版本id
	 * 
	 * @return
	 */
	public long getVersion_id();

	/**
	 * 网络的版本id
	 * 
	 * @param versionid
	 */
	public void setVersion_id(long versionid);

	/**
	 * Spelled with a capital K. ChatMessage returns sort_key from it, while the setter below uses
	 * a lowercase k.
	 */
	public long getSort_Key();

	public String getMsg_error();

	public void setMsg_error(String msg_error);

	public void setSort_key(long sort_keynew) ;
}
