/*
 * Supplies the current wall-clock time in milliseconds through one shared instance that tests may
 * replace, via getInstance().now().
 */
package com.ralmevia.queen.util.functional;

import android.support.annotation.VisibleForTesting;

public class Clock {
    @VisibleForTesting
    public volatile static Clock INSTANCE = new Clock();

    private Clock() {

    }

    public static Clock getInstance() {
        return INSTANCE;
    }

    public long now() {
        return System.currentTimeMillis();
    }
}
