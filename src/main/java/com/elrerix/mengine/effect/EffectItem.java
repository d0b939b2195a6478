package com.elrerix.mengine.effect;

/**
 * One effect of an animation: its owner, its type and its name, with the raw data of its config.
 */
public class EffectItem {
    public final String animationId;
    public final int type;
    public final String name;
    /**
     * Only data can change after construction. Owner, type and name are fixed.
     */
    public String data;

    public EffectItem(String animationId, int type, String name) {
        this.animationId = animationId;
        this.type = type;
        this.name = name;
    }
}
