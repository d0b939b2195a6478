/*
 * Response model carrying a group-join cipher code and its display content.
 */
package com.wellara.assassin.add_friend.new_add_friend.model;

import com.ralmevia.common.base.BaseModel;

public class NewGroupCipherModel extends BaseModel {
    //获加群口令
    public String cipher_code;
    public String cipher_content;
}
