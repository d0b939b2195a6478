package com.quavatro.ingkee.base.utils.event;

import com.quavatro.ingkee.base.utils.pair.Pair;

/**
 * A tag and its payload, as the message observers read them.
 */
public class MessageEvent<F, S> extends Pair<F, S> {

    /**
     * getTag reads the same field as first(), and getPayload reads second.
     */
    public F getTag() {
        return first;
    }

    public S getPayload() {
        return second;
    }
}
