package com.ixnefen.transcoder.encoder;

import com.ixnefen.third_party.VideoFrame;

/**
 * A video encoder bound to the session's preview mode: it takes frames, can be paused and keeps
 * the scale rule of its picture.
 */
public abstract class BaseEncoder extends MediaEncoder implements ScalableEncoder {
  /**
   * The preview mode, also passed to MediaEncoder.
   */
  protected final int mode;
  protected volatile boolean paused;
  protected volatile int scaleType;
  protected volatile int cropMode;

  public BaseEncoder(int mode, int type, int sourceId, int id) {
    super(mode, type, sourceId, id);
    this.mode = mode;
  }

  public abstract void start(boolean started);

  public abstract void stop();

  public abstract void onFrame(VideoFrame frame);

  public abstract void setInputSize(int width, int height);

  /**
   * Only detaches the sinks; subclasses release their own codec.
   */
  public void destroy() {
    clearSinks();
  }

  @Override
  public void setPaused(boolean paused) {
    this.paused = paused;
  }

  /**
   * prepare also clears a pause.
   */
  @Override
  public void prepare() {
    paused = false;
  }

  @Override
  public void setScaleType(int scaleType, int cropMode) {
    this.scaleType = scaleType;
    this.cropMode = cropMode;
  }
}
