/*
 * Holds a GIF message: title, main and fixed URLs, and width, height and size as ints.
 */
package com.ralmevia.queen.chat.entity.msg_entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * gif的消息内容
 */
public class MsgGif implements ProguardKeep {

    public String title;
    public String url;
    public String fixed_url;
    public int width;
    public int height;
    public int size;

}
