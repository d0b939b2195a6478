/*
 * Image message body with height, width, a URL, and separate local-cache and network source paths.
 */
package com.wellara.assassin.chat.entity.msg_entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * @description 图片消息
 */

public class MsgImage implements ProguardKeep {

    public long height;
    public long width;

    public String url;
    // 本地缓存路径
    public String sourceLocalUrl;
    public String sourceNetUrl;
}
