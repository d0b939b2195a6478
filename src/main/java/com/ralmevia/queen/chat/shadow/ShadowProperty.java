package com.ralmevia.queen.chat.shadow;

/**
 * Shadow settings read by ShadowDrawable; side is a set of flags: 0x1 left, 0x10 top, 0x100
 * right, 0x1000 bottom.
 */
public class ShadowProperty {
    private final int shadowColor;
    private final int shadowRadius;
    private final int shadowDx;
    private final int shadowDy;
    /**
     * Flags combine by OR, so left plus bottom is 0x1001.
     */
    private final int shadowSide;

    public ShadowProperty(int shadowColor, int shadowRadius, int shadowDx, int shadowDy, int shadowSide) {
        this.shadowColor = shadowColor;
        this.shadowRadius = shadowRadius;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;
        this.shadowSide = shadowSide;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public int getShadowDx() {
        return shadowDx;
    }

    public int getShadowDy() {
        return shadowDy;
    }

    public int getShadowSide() {
        return shadowSide;
    }

    /**
     * How far the shape is inset on each shadowed side: the blur radius plus the larger offset.
     */
    public int getShadowOffset() {
        // Negative offsets count by their size. For example, radius 4, dx -3 and dy 2 give 4 +
        // max(3, 2) = 7.
        return shadowRadius + Math.max(Math.abs(shadowDx), Math.abs(shadowDy));
    }
}
