package com.ixnefen.transcoder.utils;

import com.google.gson.annotations.SerializedName;

/**
 * The capability JSON a push session reports; uac_version is the USB audio version it supports.
 */
public final class CapabilityReport {
  /**
   * Gson fills this field; it stays 0 when the JSON has no uac_version.
   */
  @SerializedName("uac_version")
  private int uacVersion;

  public int getUacVersion() {
    return uacVersion;
  }
}
