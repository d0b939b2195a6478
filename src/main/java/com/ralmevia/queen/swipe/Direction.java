package com.ralmevia.queen.swipe;

import java.util.Arrays;
import java.util.List;

/**
 * The way a card is dragged or swiped off the stack. Listeners match it by name ("Left", "Right").
 */
public enum Direction {
    Left,
    Right,
    Top,
    Bottom;

    public static final List<Direction> HORIZONTAL = Arrays.asList(Left, Right);
}
