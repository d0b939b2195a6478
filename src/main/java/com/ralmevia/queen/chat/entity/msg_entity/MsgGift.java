/*
 * Holds a gift message: gift id, name and image URL, count and point text.
 */
package com.ralmevia.queen.chat.entity.msg_entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 送礼体结构
 */
public class MsgGift implements ProguardKeep{
    public String point_text;
    public int count;
    public String gift_url;
    public String gift_name;
    public long gift_id;
}
