/*
 * Holds an image message: its size, display URL, and the source image's network and local URLs.
 */
package com.ralmevia.queen.chat.entity.msg_entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 图片消息体
 */
public class MsgImage implements ProguardKeep{
    /**
     * Width and height are long here, while the GIF holder uses int.
     */
    public long width;
    public long height;

    /**
     * 图片的网络url
     */
    public String url;

    /**
     * 图片的原始图片的网络Url
     */
    public String sourceNetUrl;

    /**
     * 图片的原始图片的本地Url
     */
    public String sourceLocalUrl;
}
