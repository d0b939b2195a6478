/*
 * Request parameters for the USER_CHATROOM_INFO endpoint, keyed by a single integer id field.
 */
package com.wellara.assassin.chatroom.contract.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

@UrlBuilder.Path(urlKey = "USER_CHATROOM_INFO", builder = InkeDefaultURLBuilder.class)
public class UserChatroomInfoParams extends ParamEntity {
    public int id;
}
