package com.elrerix.mengine.effect;

/**
 * An overlay drawn over a scene, handed to the engine with an effect.
 */
public class EffectLayer {
    /**
     * AppManager passes an empty list of these with every effect it loads.
     */
    public String name;
    public int index;
}
