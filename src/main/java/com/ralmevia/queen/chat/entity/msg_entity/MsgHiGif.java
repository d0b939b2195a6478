package com.ralmevia.queen.chat.entity.msg_entity;

/**
 * sayhi中的gif
 */
public class MsgHiGif extends MsgGif {
}
