/*
 * Plain model carrying a friend's uid, nickname, portrait and sex code.
 */
package com.wellara.assassin.im.model;

import com.ralmevia.common.base.BaseModel;

public class FriendUserInfoModel extends BaseModel {
    public int uid;
    public String nick;
    public String portrait;
    public int sex;
}
