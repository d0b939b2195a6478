package com.wellara.assassin.videorecord.entity;

/**
 * One beauty level of the recorder.
 */
public class FaceBeautyParam {
    /**
     * selected marks the level in use.
     */
    public int value;
    public boolean selected;
}
