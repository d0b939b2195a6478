/*
 * Request parameters for the endpoint under URL key CHATROOM_REPORT: the live id of a chat room
 * and a report reason.
 */
package com.wellara.assassin.chatroom.contract.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

@UrlBuilder.Path(urlKey = "CHATROOM_REPORT", builder = InkeDefaultURLBuilder.class)
public class ChatRoomReportParams extends ParamEntity {
    public String liveid;
    public String reason;
}
