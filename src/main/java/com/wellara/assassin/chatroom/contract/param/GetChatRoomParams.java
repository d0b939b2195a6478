/*
 * Request parameters for the CHATROOM_INFO endpoint; the live id in the only field selects which
 * room is fetched.
 */
package com.wellara.assassin.chatroom.contract.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

@UrlBuilder.Path(urlKey = "CHATROOM_INFO", builder = InkeDefaultURLBuilder.class)
public class GetChatRoomParams extends ParamEntity {
    public String liveid;
}
