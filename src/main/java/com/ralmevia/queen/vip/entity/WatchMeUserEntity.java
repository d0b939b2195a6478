/*
 * Profile summary for a visiting user: id, nickname, avatar, birth, gender code and VipInfo.
 */
package com.ralmevia.queen.vip.entity;

import com.ralmevia.common.user.entity.VipInfo;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class WatchMeUserEntity implements ProguardKeep{
    public int uid;
    public String nick;
    public String avatar;
    public String birth;
    public int gender;
    public VipInfo vipInfo;
}
