package com.ixnefen.transcoder.sink;

import com.ixnefen.transcoder.PSJNILib;
import com.ixnefen.transcoder.TranscoderConfigV2;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One output of the session (a push stream or a recording): encoded frames written to it go to
 * the native push session with its id.
 */
public class FrameSink {
  /**
   * The two counters are separate: the first allocId returns 20001 and the first nextEid returns
   * 30001.
   */
  private static final AtomicInteger sNextId = new AtomicInteger(20000);
  private static final AtomicInteger sNextEid = new AtomicInteger(30000);

  private final int id;
  private final int sourceId;
  private volatile Config config;
  /**
   * Width and height are separate volatiles, so a reader may see one updated before the other.
   */
  private volatile int videoWidth;
  private volatile int videoHeight;

  public FrameSink(int id, int sourceId, Config config) {
    this.id = id;
    this.sourceId = sourceId;
    this.config = config;
  }

  public static int allocId() {
    // Each call returns a new id, even from concurrent threads.
    return sNextId.incrementAndGet();
  }

  public static int nextEid() {
    return sNextEid.incrementAndGet();
  }

  public int getId() {
    return id;
  }

  public int getSourceId() {
    return sourceId;
  }

  public Config getConfig() {
    return config;
  }

  public void setConfig(Config config) {
    this.config = config;
  }

  public void sendVideo(byte[] data, int size, boolean keyFrame, long pts, long pzvt, long dts) {
    // The native session tells sinks apart by this id alone.
    PSJNILib.sendVideo(id, data, size, keyFrame, pts, pzvt, dts);
  }

  public void sendData(byte[] data, int size, boolean keyFrame, long pts, long pzvt, long dts) {
    PSJNILib.sendData(id, data, size, keyFrame, pts, pzvt, dts);
  }

  /**
   * An encoder's output: the duration is not passed on, the pzvt is the pts.
   */
  public void writeVideoFrame(byte[] data, int length, boolean keyFrame, long pts, long dts, long duration) {
    sendVideo(data, length, keyFrame, pts, pts, dts);
  }

  public void onVideoSizeChanged(int width, int height) {
    videoWidth = width;
    videoHeight = height;
  }

  public int getVideoWidth() {
    return videoWidth;
  }

  public int getVideoHeight() {
    return videoHeight;
  }

  @Override
  public String toString() {
    return "FrameSink{id=" + id + ", sourceId=" + sourceId + '}';
  }

  /**
   * The sink's format.
   */
  public static final class Config {
    /**
     * Immutable; setConfig swaps in a whole new Config.
     */
    private final TranscoderConfigV2.SinkFormat sinkFormat;

    public Config(TranscoderConfigV2.SinkFormat sinkFormat) {
      this.sinkFormat = sinkFormat;
    }

    public TranscoderConfigV2.SinkFormat getSinkFormat() {
      return sinkFormat;
    }
  }
}
