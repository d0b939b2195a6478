/*
 * Deprecated SecondaryConsumerFactory whose constructor ignores its Context and whose create
 * returns null for every argument, so callers get no SecondaryFrameConsumer from it.
 */
package com.ixnefen.transcoder.consumer;

import android.content.Context;

import com.ixnefen.transcoder.encoder.SecondaryFrameConsumer;
import com.ixnefen.transcoder.utils.AudioConfig;

@Deprecated
public final class MediaCodecConsumerFactory implements SecondaryConsumerFactory {

  public MediaCodecConsumerFactory(Context context) {}

  @Override
  public SecondaryFrameConsumer create(
      Object key,
      SecondaryFrameConsumer.EncoderConfig encoderConfig,
      AudioConfig audioConfig,
      boolean useRefCount) {
    return null;
  }
}
