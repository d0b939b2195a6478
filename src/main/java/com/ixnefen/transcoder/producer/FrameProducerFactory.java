/*
 * Deprecated factory contract that builds a FrameProducer from its Config.
 */
package com.ixnefen.transcoder.producer;

@Deprecated
public interface FrameProducerFactory {
    FrameProducer create(FrameProducer.Config config);
}
