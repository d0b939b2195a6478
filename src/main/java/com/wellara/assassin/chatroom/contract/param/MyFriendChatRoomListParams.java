/*
 * Request for the DISCOVERY_FRIEND_CHATROOM endpoint; it has no fields, so the URL key alone
 * identifies the call.
 */
package com.wellara.assassin.chatroom.contract.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

@UrlBuilder.Path(urlKey = "DISCOVERY_FRIEND_CHATROOM", builder = InkeDefaultURLBuilder.class)
public class MyFriendChatRoomListParams extends ParamEntity {
}
