/*
 * Holds one immutable set of video encoding settings: seventeen values fixed at construction,
 * readable through getters and printed by toString. Nothing is validated or derived, and every
 * field keeps exactly the value passed to the constructor. Zero, negative or mismatched values
 * therefore pass through untouched, and any checking falls to whoever consumes the object. All
 * fields are final and there is no setter, so changing a setting means building a new instance.
 */
package com.ixnefen.transcoder;

public final class VideoEncParam {
  /**
   * Fields have package access, so classes in this package can read them directly as well as
   * through the getters; final means they are never reassigned after the constructor.
   */
  final int mVDatasource;
  final int mVFormat;
  final int mVWidth;
  final int mVHeight;
  final int mVRatioWidth;
  final int mVRatioHeight;
  final int mVBitrate;
  final int mVFps;
  /**
   * The only non-integer setting is a float, so fractional key intervals such as 0.5 seconds are
   * kept without rounding.
   */
  final float mVKeyintervalSec;
  final int mVEncProfile;
  final int mVEncBframeFlag;
  final int mVEncBitrateMode;
  final int mVEncInputYuvFormat;
  final int mAdjustBrMinRatio;
  final int mAdjustBrMaxRatio;
  final int mAdjustFpsMinRatio;
  final int mAdjustQualityRatio;

  /**
   * Parameters are positional and sixteen of them are int, so swapping two integer arguments still
   * compiles and silently stores the wrong setting; keep call sites in this exact order.
   */
  public VideoEncParam(
      int vdatasource,
      int vformat,
      int vwidth,
      int vheight,
      int vRatioWidth,
      int vRatioHeight,
      int vbitrate,
      int vfps,
      float vkeyintervalS,
      int vEncProfile,
      int vEncBframeFlag,
      int vEncBitrateMode,
      int vEncInputYuvFormat,
      int adjustBrMinRatio,
      int adjustBrMaxRatio,
      int adjustFpsMinRatio,
      int adjustQualityRatio) {
    mVDatasource = vdatasource;
    mVFormat = vformat;
    mVWidth = vwidth;
    mVHeight = vheight;
    mVRatioWidth = vRatioWidth;
    mVRatioHeight = vRatioHeight;
    mVBitrate = vbitrate;
    mVFps = vfps;
    mVKeyintervalSec = vkeyintervalS;
    mVEncProfile = vEncProfile;
    mVEncBframeFlag = vEncBframeFlag;
    mVEncBitrateMode = vEncBitrateMode;
    mVEncInputYuvFormat = vEncInputYuvFormat;
    mAdjustBrMinRatio = adjustBrMinRatio;
    mAdjustBrMaxRatio = adjustBrMaxRatio;
    mAdjustFpsMinRatio = adjustFpsMinRatio;
    mAdjustQualityRatio = adjustQualityRatio;
  }

  public int getVDatasource() {
    return mVDatasource;
  }

  public int getVFormat() {
    return mVFormat;
  }

  public int getVWidth() {
    return mVWidth;
  }

  public int getVHeight() {
    return mVHeight;
  }

  public int getVRatioWidth() {
    return mVRatioWidth;
  }

  public int getVRatioHeight() {
    return mVRatioHeight;
  }

  public int getVBitrate() {
    return mVBitrate;
  }

  public int getVFps() {
    return mVFps;
  }

  public float getVKeyintervalSec() {
    return mVKeyintervalSec;
  }

  public int getVEncProfile() {
    return mVEncProfile;
  }

  public int getVEncBframeFlag() {
    return mVEncBframeFlag;
  }

  public int getVEncBitrateMode() {
    return mVEncBitrateMode;
  }

  public int getVEncInputYuvFormat() {
    return mVEncInputYuvFormat;
  }

  public int getAdjustBrMinRatio() {
    return mAdjustBrMinRatio;
  }

  public int getAdjustBrMaxRatio() {
    return mAdjustBrMaxRatio;
  }

  public int getAdjustFpsMinRatio() {
    return mAdjustFpsMinRatio;
  }

  public int getAdjustQualityRatio() {
    return mAdjustQualityRatio;
  }

  @Override
  public String toString() {
    // Prints every field in declaration order as name=value pairs joined by commas without spaces,
    // inside VideoEncParam{...}; the float uses Java's default float formatting, e.g. 2.0 for two
    // seconds.
    return "VideoEncParam{"
        + "mVDatasource="
        + mVDatasource
        + ","
        + "mVFormat="
        + mVFormat
        + ","
        + "mVWidth="
        + mVWidth
        + ","
        + "mVHeight="
        + mVHeight
        + ","
        + "mVRatioWidth="
        + mVRatioWidth
        + ","
        + "mVRatioHeight="
        + mVRatioHeight
        + ","
        + "mVBitrate="
        + mVBitrate
        + ","
        + "mVFps="
        + mVFps
        + ","
        + "mVKeyintervalSec="
        + mVKeyintervalSec
        + ","
        + "mVEncProfile="
        + mVEncProfile
        + ","
        + "mVEncBframeFlag="
        + mVEncBframeFlag
        + ","
        + "mVEncBitrateMode="
        + mVEncBitrateMode
        + ","
        + "mVEncInputYuvFormat="
        + mVEncInputYuvFormat
        + ","
        + "mAdjustBrMinRatio="
        + mAdjustBrMinRatio
        + ","
        + "mAdjustBrMaxRatio="
        + mAdjustBrMaxRatio
        + ","
        + "mAdjustFpsMinRatio="
        + mAdjustFpsMinRatio
        + ","
        + "mAdjustQualityRatio="
        + mAdjustQualityRatio
        + "}";
  }
}
