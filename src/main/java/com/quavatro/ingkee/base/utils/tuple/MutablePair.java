package com.quavatro.ingkee.base.utils.tuple;

import com.quavatro.ingkee.base.utils.event.MessageEvent;

/**
 * The pooled pair the face-time message center posts; its observer reads it as a MessageEvent.
 */
public class MutablePair<F, S> extends MessageEvent<F, S> {
}
