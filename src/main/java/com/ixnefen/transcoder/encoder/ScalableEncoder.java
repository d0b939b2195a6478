package com.ixnefen.transcoder.encoder;

/**
 * An encoder whose picture is scaled into its output by a Transcoder.SCALE_TYPE_* rule; for the
 * custom crop the pair is the crop width and height.
 */
public interface ScalableEncoder {
  void setScaleType(int scaleType, int cropMode);
}
