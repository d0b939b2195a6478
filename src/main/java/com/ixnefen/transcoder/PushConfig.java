/*
 * Immutable description of one push or recording job: the job type, transmission type, delay,
 * rate-control mode, lists of audio, video and data encoder settings, a URL and extra text. The
 * constructor stores each argument once, and the getters hand back the same list objects.
 * Consumers such as the AEConfig and VEConfig factories read the first entry of these lists.
 */
package com.ixnefen.transcoder;

import java.util.ArrayList;

public final class PushConfig {
  /** 推流 */
  public static final int TYPE_STREAMING = 0;

  /** 写本地文件 */
  public static final int TYPE_RECORDING = 1;

  /**
   * The video format codes 0 to 3 are separate from the audio encoder codes 11 to 14, so one int
   * field can hold either kind without a clash.
   */
  public static final int FORMAT_VIDEO_NONE = 0;

  public static final int FORMAT_VIDEO_H264 = 1;
  public static final int FORMAT_VIDEO_H265 = 2;
  public static final int FORMAT_VIDEO_VP9 = 3;


  public static final int A_ENCODER_AAC = 11;
  public static final int A_ENCODER_HEAAC = 12;
  public static final int A_ENCODER_HEAAC_V2 = 13;
  public static final int A_ENCODER_OPUS = 14;


  /** 普通模式 */
  public static final int RC_MODE_NORMAL = 1;

  /** ARRC自适应调节模式 */
  public static final int RC_MODE_ARRC = 2;

  /** 单路推流 */
  public static final int TX_TYPE_SINGLE_PATH = 0;

  /** 多路推流 */
  public static final int TX_TYPE_MULTI_PATH = 1;

  /** Constant Bit Rate */
  public static final int V_ENC_BITRATE_MODE_CBR = 2;

  /** Variable Bit Rate */
  public static final int V_ENC_BITRATE_MODE_VBR= 1;

  /** H264 baseline编码 */
  public static final int V_ENC_PROFILE_BASELINE = 1;

  /** H264 high编码 */
  public static final int V_ENC_PROFILE_HIGH = 2;

  public int getType() {
    return mType;
  }

  public int getTxType() {
    return mTxType;
  }

  public int getDelayMs() {
    return mDelayMs;
  }

  public int getAdjustRcMode() {
    return mAdjustRcMode;
  }

  /**
   * The getters return the stored list itself, not a copy, so a caller that adds or removes
   * entries changes this config.
   */
  public ArrayList<AudioEncParam> getAudioParam() {
    return mAudioParam;
  }

  public ArrayList<VideoEncParam> getVideoParam() {
    return mVideoParam;
  }

  public ArrayList<DataEncParam> getDataParam() {
    return mDataParam;
  }

  public String getUrl() {
    return mUrl;
  }

  public String getExtraInfo() {
    return mExtraInfo;
  }

  /**
   * These fields are final and package-private; final fixes only the references, so the list
   * contents can still change.
   */
  final int mType;
  final int mTxType;
  final int mDelayMs;
  final int mAdjustRcMode;

  final ArrayList<AudioEncParam> mAudioParam;
  final ArrayList<VideoEncParam> mVideoParam;
  final ArrayList<DataEncParam> mDataParam;

  final String mUrl;
  final String mExtraInfo;

  /**
   * The lists are assigned by reference, so later changes to the caller's lists are seen here.
   * Nothing is null-checked or validated, and the factory methods that read index 0 fail on an
   * empty list.
   */
  public PushConfig(
      int typeIn,
      int txTypeIn,
      int delayMsIn,
      int adjustRcModeIn,
      ArrayList<AudioEncParam> audioParamIn,
      ArrayList<VideoEncParam> videoParamIn,
      ArrayList<DataEncParam> dataParamIn,
      String urlIn,
      String extraInfoIn) {
    mType = typeIn;
    mTxType = txTypeIn;
    mDelayMs = delayMsIn;
    mAdjustRcMode = adjustRcModeIn;
    mAudioParam = audioParamIn;
    mVideoParam = videoParamIn;
    mDataParam = dataParamIn;
    mUrl = urlIn;
    mExtraInfo = extraInfoIn;
  }

  @Override
  public String toString() {
    // The lists print through ArrayList.toString, which in turn uses each element's own toString.
    return "PushConfig{"
        + "mType="
        + mType
        + ",mTxType="
        + mTxType
        + ",mDelayMs="
        + mDelayMs
        + ",mAdjustRcMode="
        + mAdjustRcMode
        + ",mAudioParam="
        + mAudioParam
        + ",mVideoParam="
        + mVideoParam
        + ",mDataParam="
        + mDataParam
        + ",mUrl="
        + mUrl
        + ",mExtraInfo="
        + mExtraInfo
        + "}";
  }
}
