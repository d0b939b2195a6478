package com.ralmevia.queen.song.event;

/**
 * 不再使用当前背景音乐
 */
public class UnUseBgmEvent {
}
