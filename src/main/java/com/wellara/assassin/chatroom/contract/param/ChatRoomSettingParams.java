/*
 * Request parameters for the CHATROOM_INFO_UPDATE endpoint, which carry a room's live id, its
 * public status flag and its title.
 */
package com.wellara.assassin.chatroom.contract.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

@UrlBuilder.Path(urlKey = "CHATROOM_INFO_UPDATE", builder = InkeDefaultURLBuilder.class)
public class ChatRoomSettingParams extends ParamEntity {
    public String liveid;
    public int pub_status;
    public String title;
}
