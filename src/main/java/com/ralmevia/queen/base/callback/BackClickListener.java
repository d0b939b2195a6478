package com.ralmevia.queen.base.callback;

/**
 * Single-method callback, no arguments or result; implementers put back-click handling in
 * backClick.
 */
public interface BackClickListener {
    void backClick();
}
