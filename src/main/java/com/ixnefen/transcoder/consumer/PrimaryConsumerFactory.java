/*
 * Deprecated contract for building PrimaryFrameConsumer instances for a key and output size inside
 * a ViewGroup, optionally with a FrameLayout, plus the factory's FramePreprocessor and whether
 * display rotation is needed.
 */
package com.ixnefen.transcoder.consumer;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixnefen.transcoder.preprocessor.FramePreprocessor;

@Deprecated
public interface PrimaryConsumerFactory {
  FramePreprocessor getPreprocessor();

  PrimaryFrameConsumer create(
      Object key, int outputWidth, int outputHeight, ViewGroup toggleAggregator);

  PrimaryFrameConsumer create(
      Object key,
      int outputWidth,
      int outputHeight,
      ViewGroup toggleAggregator,
      FrameLayout watermarkAggregator);

  boolean needRotateDisplay();
}
