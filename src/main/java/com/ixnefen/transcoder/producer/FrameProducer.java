/*
 * Deprecated abstract producer type holding only an empty AutoValue Config class.
 */
package com.ixnefen.transcoder.producer;

import com.google.auto.value.AutoValue;

@Deprecated
public abstract class FrameProducer {
    @Deprecated
    @AutoValue
    public static abstract class Config {

    }
}
