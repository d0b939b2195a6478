/*
 * Declares the accessors a chat contact must offer. ContactSorter reads the top weight, sort key,
 * version id and local update time from it to order contacts.
 */
package com.ralmevia.chatdata.entity;

/**
 * 聊天会话
 *
 */
public interface IChatContact {
    /**
     * Both delete markers share the value 1, so a delete_flag of 1 cannot by itself tell a network
     * delete from a local one.
     */
    public static final int NET_DELETE = 1;
    public static final int LOCAL_DELETE = 1;//当前为本地删除为1

    Long getId();

    void setId(Long id);

    int getPeer_id();

    void setPeer_id(int peer_id);

    long getCreate_time();

    void setCreate_time(long create_time);

    long getUpdate_time();

    void setUpdate_time(long update_time);

    long getLast_msgid();

    void setLast_msgid(long last_msgid);

    String getLast_msg();

    void setLast_msg(String last_msg);

    String getContact_user();

    void setContact_user(String contact_user);

    int getUnread_count();

    void setUnread_count(int unread_count);

    int getContact_type();

    void setContact_type(int contact_type);

    String getStatus();

    void setStatus(String status);

    /**
     * Higher values sort earlier under ContactSorter's default order.
     */
    int getTop_weight();

    void setTop_weight(int top_weight);

    /**
     * Serves as the last tie-breaker in ContactSorter.
     */
    long getLocal_update_time();

    void setLocal_update_time(long local_update_time);

    public int getDelete_flag();

    public void setDelete_flag(int delete_flag);

    /**
     * 是否删除
     *
     * @return boolean
     */
    public boolean isNetDelete();//此方法固定为false

    public boolean isLocalDelete();

    /**
     * 网络的版本id
     *
     * @return
     */
    public long getVersion_id();


    /**
     * 网络的版本id
     *
     * @param version_id
     */
    public void setVersion_id(long version_id);

    /**
     * 获取礼物未读的数量
     *
     * @return
     */

    public int getUnread_gift_count();

    /**
     * 设置未读礼物
     *
     * @param unread_gift_count
     */
    public void setUnread_gift_count(int unread_gift_count);

    /**
     * A value of 0 makes ContactSorter skip this key and fall back to version id, then local
     * update time.
     */
    public long getSort_key();

    public void setSort_key(long sort_key);


	public int getStick();

	public void setStick(int stick);
}
