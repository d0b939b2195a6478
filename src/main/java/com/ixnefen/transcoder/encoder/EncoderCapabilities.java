package com.ixnefen.transcoder.encoder;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.SparseArray;

/**
 * Which video encoders the device has, by transcoder format: 1 H.264, 2 HEVC, 3 VP9. Probed once
 * by init from the platform codec list.
 */
public final class EncoderCapabilities {
  /**
   * Keyed by format number; holds the name of the first encoder the platform lists for each
   * format.
   */
  private static final SparseArray<String> sEncoderNames = new SparseArray<>();
  private static volatile boolean sInited;

  private EncoderCapabilities() {}

  public static synchronized void init() {
    // After the first full probe, later calls return at once, so every query can call init
    // cheaply.
    if (sInited) {
      return;
    }
    MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
    for (MediaCodecInfo info : infos) {
      if (!info.isEncoder()) {
        continue;
      }
      for (String type : info.getSupportedTypes()) {
        int format = formatOf(type);
        // Only the first encoder found for a format is kept; later ones for the same format are
        // skipped.
        if (format != 0 && sEncoderNames.get(format) == null) {
          sEncoderNames.put(format, info.getName());
        }
      }
    }
    // Set only after the whole list is read, so a probe that throws is run again on the next call.
    sInited = true;
  }

  private static int formatOf(String mimeType) {
    switch (mimeType) {
      case "video/avc":
        return 1;
      case "video/hevc":
        return 2;
      case "video/x-vnd.on2.vp9":
        return 3;
      default:
        // Any other MIME type maps to 0, which init skips.
        return 0;
    }
  }

  public static boolean isCodecSupported(int format) {
    init();
    return sEncoderNames.get(format) != null;
  }

  public static boolean isSupported(int format) {
    return isCodecSupported(format);
  }

  public static boolean isIntelEncoder(int format) {
    init();
    String name = sEncoderNames.get(format);
    return name != null && name.toLowerCase().contains("intel");
  }

  /**
   * Rounds value up to a multiple of alignment, e.g. 720 to 720 and 721 to 736 for 16.
   */
  public static int alignUp(int value, int alignment) {
    // alignment must be positive; 0 throws ArithmeticException.
    return (value + alignment - 1) / alignment * alignment;
  }
}
