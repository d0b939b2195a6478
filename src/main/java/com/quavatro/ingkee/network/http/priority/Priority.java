package com.quavatro.ingkee.network.http.priority;

/**
 * Has a single value, so every request gets the same priority.
 */
public enum Priority {
    NORMAL
}
