package com.quavatro.ingkee.base.utils.pair;

/**
 * An event name and its message, as the gift message center posts it.
 */
public class MessageEntry<F, S> extends Pair<F, S> {
}
