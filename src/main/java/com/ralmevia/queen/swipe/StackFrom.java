package com.ralmevia.queen.swipe;

/**
 * The edge the cards below the top card are shifted towards, by the layout manager's translation interval.
 */
public enum StackFrom {
    None,
    Top,
    Bottom
}
