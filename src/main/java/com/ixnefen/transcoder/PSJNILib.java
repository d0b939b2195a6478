package com.ixnefen.transcoder;

import android.content.Context;

/**
 * Native side of the transcoder (libtranscoder_jni): global setup, the audio encoders, the push
 * sessions keyed by stream id, and their statistics.
 */
public final class PSJNILib {
  /**
   * Holds static native calls only; it is never instantiated.
   */
  private PSJNILib() {}

  public static native void GlobalInit(
      int bufferKb,
      String deviceIntro,
      String logDir,
      int logLevel,
      String deviceId,
      String groupId,
      String gitVersion,
      int loadMode);

  public static native void GlobalSetAndroidFeature(Context context);

  /**
   * Returns a native handle, which is later passed to audioEncoderClose.
   */
  public static native long audioEncoderInit(
      Object host, int format, int bitrate, int channels, int sampleRate, int elementSize);

  public static native void audioEncoderClose(long handle);

  /**
   * pushConfig is a PushConfig serialised to JSON with Gson. 0 means success; StreamingSession
   * only logs other values.
   */
  public static native int startPush(int streamId, String pushConfig);

  /**
   * Takes the same JSON form as startPush.
   */
  public static native int reconfigurePush(int streamId, String pushConfig);

  /**
   * stopAction is passed through, for example Transcoder.STOP_ACTION_STOP_STREAMING.
   */
  public static native void stopPush(int streamId, int stopAction);

  /**
   * StreamingSession compares this value with the last one it read, per stream.
   */
  public static native int getPushStatus(int streamId);

  public static native void resetTargetDelay(int streamId, int delayMs, int mode);

  public static native void usEnablePush(int streamId, int errCode, int mode);

  public static native void postIAEvent2(int streamId, int event, String message, long timestamp);

  /**
   * Writes its results into statsInLong.
   */
  public static native int GetSampleInfoStats(int streamId, int event, long[] statsInLong);

  public static native int getdatabr2(int streamId);

  public static native int getnetbr2(int streamId);

  public static native int getdelayms2(int streamId);

  public static native long getTotalSent();

  public static native double getPLR();

  public static native void nstestRule(int streamId, String msg);

  public static native String getCap(int streamId);

  public static native void setMasterSlave(int streamId, int masterSlave);

  public static native void InsertEventTrackingData2(int streamId, int event, long timeMs);

  public static native void sendVideo(
      int streamId, byte[] data, int size, boolean keyFrame, long pts, long pzvt, long dts);

  public static native void sendData(
      int streamId, byte[] data, int size, boolean keyFrame, long pts, long pzvt, long dts);

  /**
   * Keyed by source id, unlike sendVideo and sendData, which take a stream id.
   */
  public static native void pushAudio(
      int sourceId, byte[] data, int size, long pzvt, long pts, boolean calculateDelay);
}
