/*
 * Deprecated contract for creating a SecondaryFrameConsumer from a key, encoder configuration,
 * audio configuration and a useRefCount flag.
 */
package com.ixnefen.transcoder.consumer;

import com.ixnefen.transcoder.encoder.SecondaryFrameConsumer;
import com.ixnefen.transcoder.utils.AudioConfig;

@Deprecated
public interface SecondaryConsumerFactory {

  SecondaryFrameConsumer create(
      Object key,
      SecondaryFrameConsumer.EncoderConfig encoderConfig,
      AudioConfig audioConfig,
      boolean useRefCount);
}
