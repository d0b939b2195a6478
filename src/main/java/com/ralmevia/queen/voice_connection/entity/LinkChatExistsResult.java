/*
 * Response wrapper whose data field holds an inner object, where isExists turns the raw
 * room_exists int into a boolean.
 */
package com.ralmevia.queen.voice_connection.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 交友中心 是否存在聊天室
 */

public class LinkChatExistsResult extends BaseEntity implements ProguardKeep {
	public static ChangeQuickRedirect changeQuickRedirect;
	
	public LinkChatExists data;

	public class LinkChatExists implements ProguardKeep {
		public static ChangeQuickRedirect changeQuickRedirect;

		/**
		 * room_exists 为 1 时表示聊天室存在
		 * */
		public int room_exists;

		public boolean isExists(){
			// Only the value 1 yields true; 0, 2 or any other value, including a field left at its
			// default 0, yields false.
			return (room_exists == 1) ? true : false;
		}
	}
}
