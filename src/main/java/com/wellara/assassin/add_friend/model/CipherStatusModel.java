package com.wellara.assassin.add_friend.model;

import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.user.entity.UserModel;

/**
 * A friend cipher someone shared: its code, its state and the user who made it.
 */
public class CipherStatusModel extends BaseModel {
    public String cipher_code;
    public int status;
    public UserModel user_info;
}
