package com.quavatro.ingkee.network.http;

/**
 * When a ParamRule requires its param to be non-null.
 */
public enum When {
    /** No requirement of its own. */
    NONE,
    /** Always. */
    ALWAYS,
    /** Whenever one of the params it is bound with is set. */
    BIND
}
