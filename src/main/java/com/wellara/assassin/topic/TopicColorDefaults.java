package com.wellara.assassin.topic;

import android.graphics.Color;

/**
 * The gradient a topic card starts with before any other colours are set: the app's blue into a lighter one.
 */
public final class TopicColorDefaults {

    private TopicColorDefaults() {
    }

    /** A new pair each call, so that one topic changing its colours leaves the others alone. */
    public static int[] defaultColors() {
        // Index 0 is the deeper starting blue. Color.rgb makes both fully opaque.
        return new int[]{Color.rgb(0x49, 0xC3, 0xFF), Color.rgb(0x9E, 0xE0, 0xFF)};
    }
}
