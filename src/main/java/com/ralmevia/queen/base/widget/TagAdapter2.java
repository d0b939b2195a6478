package com.ralmevia.queen.base.widget;

import java.util.List;

/**
 * The name some screens use for TagAdapter.
 */
public abstract class TagAdapter2<T> extends TagAdapter<T> {

    /**
     * Adds nothing to TagAdapter; the list is passed on unchanged.
     */
    public TagAdapter2(List<T> datas) {
        super(datas);
    }
}
