/*
 * Deprecated PrimaryConsumerFactory whose create overloads both return null and whose constructor
 * ignores the Context. It reports that the display needs rotation. Its preprocessor is one
 * IdlePreprocessor made per factory instance, and every getPreprocessor call returns that same
 * object.
 */
package com.ixnefen.transcoder.consumer;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixnefen.transcoder.preprocessor.FramePreprocessor;
import com.ixnefen.transcoder.preprocessor.IdlePreprocessor;

@Deprecated
public class PreviewConsumerFactory implements PrimaryConsumerFactory {
  private final FramePreprocessor mIdlePreprocessor = new IdlePreprocessor();

  public PreviewConsumerFactory(Context context) {}

  @Override
  public FramePreprocessor getPreprocessor() {
    return mIdlePreprocessor;
  }

  @Override
  public PrimaryFrameConsumer create(
      Object key, int start, int rotation, ViewGroup toggleAggregator) {
    return null;
  }

  @Override
  public PrimaryFrameConsumer create(
      Object key,
      int start,
      int rotation,
      ViewGroup toggleAggregator,
      FrameLayout watermarkAggregator) {
    return null;
  }

  @Override
  public boolean needRotateDisplay() {
    return true;
  }
}
