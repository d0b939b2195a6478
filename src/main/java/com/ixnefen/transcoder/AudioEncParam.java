/*
 * Immutable record of one audio encoder's settings: the constructor sets seven int values once,
 * the getters read them back, and toString formats them for logs. PushConfig keeps a list of
 * these, and AEConfig.fromPushConfig4Rec copies six of the values out of the first entry.
 */
package com.ixnefen.transcoder;

public final class AudioEncParam {
  public int getADatasource() {
    return mADatasource;
  }

  public int getAFormat() {
    return mAFormat;
  }

  public int getASampleRate() {
    return mASampleRate;
  }

  public int getAChannelNum() {
    return mAChannelNum;
  }

  public int getAElementSize() {
    return mAElementSize;
  }

  public int getABitrate() {
    return mABitrate;
  }

  public int getASamplesPerFrame() {
    return mASamplesPerFrame;
  }

  /**
   * The fields are final and package-private, so classes in this package can read them without the
   * getters, but nothing can change them after construction. No value is range-checked.
   */
  final int mADatasource;
  final int mAFormat;
  final int mASampleRate;
  final int mAChannelNum;
  final int mAElementSize;
  final int mABitrate;
  final int mASamplesPerFrame;

  /**
   * All seven parameters are ints, so two arguments passed in the wrong order still compile and
   * are stored silently.
   */
  public AudioEncParam(
      int aDatasource,
      int aFormat,
      int aSampleRate,
      int aChannelNum,
      int aElementSize,
      int aBitrate,
      int aSamplesPerFrame) {
    mADatasource = aDatasource;
    mAFormat = aFormat;
    mASampleRate = aSampleRate;
    mAChannelNum = aChannelNum;
    mAElementSize = aElementSize;
    mABitrate = aBitrate;
    mASamplesPerFrame = aSamplesPerFrame;
  }

  @Override
  public String toString() {
    // Field names and values are joined with commas and no spaces, for example
    // "AudioEncParam{mADatasource=1,mAFormat=11,...}".
    return "AudioEncParam{"
        + "mADatasource="
        + mADatasource
        + ",mAFormat="
        + mAFormat
        + ",mASampleRate="
        + mASampleRate
        + ",mAChannelNum="
        + mAChannelNum
        + ",mAElementSize="
        + mAElementSize
        + ",mABitrate="
        + mABitrate
        + ",mASamplesPerFrame="
        + mASamplesPerFrame
        + "}";
  }
}
