package com.ralmevia.queen.base.callback;

/**
 * Single-method callback, no arguments or result; implementers put right-click handling in
 * rightClick.
 */
public interface RightClickListener {
    void rightClick();
}
