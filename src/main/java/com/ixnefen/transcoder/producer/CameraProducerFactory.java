/*
 * Deprecated factory whose create method returns null for every config.
 */
package com.ixnefen.transcoder.producer;

@Deprecated
public class CameraProducerFactory implements FrameProducerFactory {
    @Override
    public FrameProducer create(FrameProducer.Config config) {
        return null;
    }
}
