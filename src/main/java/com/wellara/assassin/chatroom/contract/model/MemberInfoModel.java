/*
 * One room member: the user's profile, their coordinates, and the visit count, greeting count and
 * distance description, all kept as strings.
 */
package com.wellara.assassin.chatroom.contract.model;

import com.ralmevia.common.user.entity.UserModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class MemberInfoModel implements ProguardKeep {
    public UserModel userinfo;
    public double lat;
    public double lng;
	public  String visit_total;  // 总共被看过次数
	public  String greet_num;     // 总共打过招呼人数
	public  String dist_desc;        // 距离描述

}
