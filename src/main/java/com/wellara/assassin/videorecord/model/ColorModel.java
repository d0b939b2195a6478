package com.wellara.assassin.videorecord.model;

/**
 * One pen or text colour of the video editor; white needs a ring to show on light frames.
 */
public class ColorModel {
    public int color;
    public boolean selected;
    public boolean needStroke;

    /**
     * Leaves selected and needStroke false, even for white.
     */
    public ColorModel(int color) {
        this.color = color;
    }

    public ColorModel(int color, boolean selected) {
        this.color = color;
        this.selected = selected;
        // Only opaque white, 0xffffffff, gets the ring; 0xfffefefe does not.
        this.needStroke = color == 0xffffffff;
    }
}
