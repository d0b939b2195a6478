/*
 * Response wrapper extending BaseEntity whose data field carries one LinkHeartEntity, which stays
 * null if never assigned.
 */
package com.ralmevia.queen.voice_connection.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 交友中心 心跳返回信息
 */

public class LinkHeartResult extends BaseEntity implements ProguardKeep{
	public static ChangeQuickRedirect changeQuickRedirect;
	
	public LinkHeartEntity data;
}
