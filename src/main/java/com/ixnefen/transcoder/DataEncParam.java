/*
 * Immutable record of one data stream's encoder settings: source, format, frame size, frame rate,
 * key interval in seconds and an adjust ratio. The constructor sets each value once, the getters
 * read it back, and toString formats the values for logs.
 */
package com.ixnefen.transcoder;

public final class DataEncParam {
  public int getDDatasource() {
    return mDDatasource;
  }

  public int getDFormat() {
    return mDFormat;
  }

  public int getDWidth() {
    return mDWidth;
  }

  public int getDHeight() {
    return mDHeight;
  }

  public int getDFps() {
    return mDFps;
  }

  public float getDKeyintervalSec() {
    return mDKeyintervalSec;
  }

  public int getDAdjustFpsMinRatio() {
    return mDAdjustFpsMinRatio;
  }

  /**
   * The fields are final and package-private, so code in this package may read them directly.
   * Nothing checks their ranges or whether width and height are positive.
   */
  final int mDDatasource;
  final int mDFormat;
  final int mDWidth;
  final int mDHeight;
  final int mDFps;
  /**
   * This is the only float field, so a fractional key interval such as 0.5 seconds keeps its
   * fraction.
   */
  final float mDKeyintervalSec;
  final int mDAdjustFpsMinRatio;

  /**
   * The constructor stores the arguments exactly as given, in the order of the field list.
   */
  public DataEncParam(
      int dDatasource,
      int dFormat,
      int dWidth,
      int dHeight,
      int dFps,
      float dKeyintervalSec,
      int dAdjustFpsMinRatio) {
    mDDatasource = dDatasource;
    mDFormat = dFormat;
    mDWidth = dWidth;
    mDHeight = dHeight;
    mDFps = dFps;
    mDKeyintervalSec = dKeyintervalSec;
    mDAdjustFpsMinRatio = dAdjustFpsMinRatio;
  }

  @Override
  public String toString() {
    return "DataEncParam{"
        + "mDDatasource="
        + mDDatasource
        + ",mDFormat="
        + mDFormat
        + ",mDWidth="
        + mDWidth
        + ",mDHeight="
        + mDHeight
        + ",mDFps="
        + mDFps
        + ",mDKeyintervalSec="
        + mDKeyintervalSec
        + ",mDAdjustFpsMinRatio="
        + mDAdjustFpsMinRatio
        + "}";
  }
}
