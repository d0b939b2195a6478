/*
 * Request parameters for the CHATROOM_MEMBER_INFO endpoint, which select the room by its live id,
 * the only field.
 */
package com.wellara.assassin.chatroom.contract.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

@UrlBuilder.Path(urlKey = "CHATROOM_MEMBER_INFO", builder = InkeDefaultURLBuilder.class)
public class GetMemberInfoParams extends ParamEntity {
    public String liveid;
}
