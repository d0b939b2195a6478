/*
 * Base for encoders that keep identity values fixed at construction and a list of FrameSink
 * targets, leaving pausing and preparation to subclasses. Each sink operation locks the list, so
 * sinks can be added, removed or cleared from different threads. Overrides must call super to keep
 * that bookkeeping.
 */
package com.ixnefen.transcoder.encoder;

import android.support.annotation.CallSuper;

import com.ixnefen.transcoder.sink.FrameSink;
import com.ixnefen.transcoder.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class MediaEncoder {
  protected final int index;
  protected final int type;
  protected final int id;
  protected final int sourceId;
  protected final List<FrameSink> sinks = new ArrayList<>();

  /**
   * Argument order matters: sourceId comes before id here, although the fields declare id first.
   */
  public MediaEncoder(int index, int type, int sourceId, int id) {
    this.index = index;
    this.type = type;
    this.id = id;
    this.sourceId = sourceId;
  }

  public abstract void setPaused(boolean paused);

  public abstract void prepare();

  @CallSuper
  public void clearSinks() {
    synchronized (sinks) {
      sinks.clear();
    }
  }

  public int getType() {
    return type;
  }

  public int getId() {
    return id;
  }

  public int getSourceId() {
    return sourceId;
  }

  @CallSuper
  public void addSink(FrameSink sink) {
    synchronized (sinks) {
      sinks.add(sink);
    }
  }

  /**
   * Removes only the first matching entry, so a sink added twice stays registered; returns whether
   * no sinks remain, even when the sink was absent.
   */
  @CallSuper
  public boolean removeSink(FrameSink sink) {
    synchronized (sinks) {
      sinks.remove(sink);
      return sinks.isEmpty();
    }
  }

  @Override
  public String toString() {
    return "MediaEncoder{"
        + ", mType="
        + LogUtil.mediaType(type)
        + ", mId="
        + id
        + ", mSourceId="
        + sourceId
        + ", mSinks="
        + sinks
        + '}';
  }

  public interface FrameCallback {
    void onFrame(
        long pointDataLength,
        long receiveNextPts,
        int videoFlag,
        long recordDuration,
        long type,
        long lastFirstPts);
  }

  public interface DataCallback {
    void onData(byte[] data, int len, boolean vftKeyframe, long vftPts, long vftRecordLen, long convertLen);
  }
}
