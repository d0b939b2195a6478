/*
 * Caches per-device audio latency, a capability bitmask and a screencast rotation in static
 * fields. setNdSelect fills them from SharedPreferences if they were saved under a day ago;
 * otherwise it starts a native query on a background thread, which also saves valid results.
 * Capability queries all go through getCapabilities, which uses DEFAULT_CAPABILITIES until a
 * non-negative mask has been loaded or while the whitelist is disabled. The class also builds a
 * device id string, detects MIUI by reading system properties with getprop, and reports which IP
 * families have usable addresses.
 */
package com.ixnefen.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.ixnefen.libaec.BuildConfig;
import com.ixnefen.libaec.Logging;
import com.ixnefen.ps_native.PIiLiveBaseJNI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public final class DeviceUtil {
  /**
   * Holds only static members, so no instance is created.
   */
  private DeviceUtil() {
  }

  private static final String PREFS_NAME = "iLive-sdk-pref";
  private static final String KEY_CONFIG_LAST_TS = "PREF_KEY_CONFIG_LAST_TS";
  private static final String  KEY_DEVICE_CAPABILITIES =
      "PREF_KEY_DEVICE_CAPABILITIES";
  private static final String KEY_AUDIO_LATENCY = "PREF_KEY_AUDIO_LATENCY";
  private static final String KEY_SCREENCAST_ROTATION = "PREF_KEY_SCREENCAST_ROTATION";

  private static final String MIUI_UI_VERSION_CODE_PROP = "ro.miui.ui.version.code";
  private static final String MIUI_UI_VERSION_NAME_PROP = "ro.miui.ui.version.name";
  private static final String MIUI_INTERNAL_STORAGE_PROP = "ro.miui.internal.storage";

  /**
   * 86,400,000 ms; cached values older than this are fetched again.
   */
  private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
  /**
   * When false, getCapabilities ignores the loaded mask and uses the default.
   */
  private static boolean wbEnabled = true;
  public static final int LATENCY_NOT_RETRIEVED = -1;
  public static final int LATENCY_RETRIEVING = -2;
  public static final int LATENCY_NOT_RECORDED = 0;
  public static final int FALLBACK_LATENCY = 150;
  // Capabilities used when none have been retrieved or the whitelist is disabled.
  private static final int DEFAULT_CAPABILITIES = 0b1100001;

  private static final String TAG = "DeviceUtil";
  /**
   * Integer.MIN_VALUE means not loaded yet; every check treats a negative mask as invalid.
   */
  private static int deviceCapabilities = Integer.MIN_VALUE;
  private static int audioLatency = Integer.MIN_VALUE;
  private static int screencastRotation = 0;

  public static void setDeviceCapabilitiesForDebug(int capabilities) {
    deviceCapabilities = capabilities;
  }

  /**
   * Clears the bit when bitval is 0, otherwise ORs bitval shifted by bit, e.g. bit 5, bitval 1
   * adds 0b100000. If the mask is still MIN_VALUE its sign bit stays set, so the result is still
   * ignored.
   */
  public static void setDeviceCapabilitiesForDebug(int bit, int bitval) {
    if (bitval == 0) {
      deviceCapabilities &= ~(1 << bit);
    } else {
      deviceCapabilities |= (bitval << bit);
    }
  }

  public static void setWbEnable(boolean enabled) {
    wbEnabled = enabled;
  }

  public static String getDeviceId() {
    return String.format(Locale.ENGLISH, "%s %s Android %s (%s %s)", Build.MANUFACTURER,
        Build.MODEL, Build.VERSION.RELEASE, Build.ID, Build.VERSION.INCREMENTAL);
  }

  private static int defaultLatency = Integer.MIN_VALUE;
  /**
   * Does nothing once latency and capabilities are both valid. A missing timestamp reads as 0, so
   * the age is far above a day and a fetch starts.
   */
  public static void setNdSelect(Context context, final int ndSelect) {
    if (audioLatency >= 0 && deviceCapabilities >= 0) {
      return;
    }

    SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    long lastConfigTimestamp = pref.getLong(KEY_CONFIG_LAST_TS, 0L);
    long currentTs = System.currentTimeMillis();
    // Fresh cache entries replace the statics; if either cached value is negative, the code still
    // falls through to the native fetch.
    if (currentTs - lastConfigTimestamp < ONE_DAY_MILLIS) {
      audioLatency = pref.getInt(KEY_AUDIO_LATENCY, Integer.MIN_VALUE);
      deviceCapabilities = pref.getInt(KEY_DEVICE_CAPABILITIES, Integer.MIN_VALUE);
      screencastRotation = pref.getInt(KEY_SCREENCAST_ROTATION, 0);
      if (audioLatency >= 0 && deviceCapabilities >= 0) {
        return;
      }
    }

    // The background thread holds this context until the native call returns, so the application
    // context is passed instead of the caller's.
    retrieveAudioLatency(context.getApplicationContext(), ndSelect);
  }

  private static void retrieveAudioLatency(final Context context, final int ndSelect) {
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        // Expects at least latency, capability mask and rotation, in that order.
        int[] values = PIiLiveBaseJNI.PI_get_audio_delay(ndSelect, 8000);
        // A null or short result leaves every static as it was and writes nothing.
        if (values == null || values.length < 3) {
          return;
        }

        DeviceUtil.audioLatency = values[0];
        DeviceUtil.deviceCapabilities = values[1];
        DeviceUtil.screencastRotation = values[2];
        Logging.d(TAG, "PIS result: " + audioLatency + " " + deviceCapabilities + " "
            + screencastRotation);
        // Only multiples of 90 degrees are valid rotations.
        if (DeviceUtil.screencastRotation % 90 != 0) {
          // For example, 45 becomes 0, while 270 and -90 are kept.
          DeviceUtil.screencastRotation = 0;
        }
        // Saves only a fully valid result; the new timestamp restarts the one-day window.
        if (audioLatency >= 0 && deviceCapabilities >= 0) {
          SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
          pref.edit()
              .putInt(KEY_DEVICE_CAPABILITIES, deviceCapabilities)
              .putInt(KEY_SCREENCAST_ROTATION, screencastRotation)
              .putInt(KEY_AUDIO_LATENCY, audioLatency)
              .putLong(KEY_CONFIG_LAST_TS, System.currentTimeMillis())
              .apply();
        }
      }
    });

    thread.start();
  }

  /**
   * Reads the static field only, so it is Integer.MIN_VALUE until a cache load or fetch has set
   * it.
   */
  public static int getAudioLatency(Context context) {
    return audioLatency;
  }

  /**
   * Bit positions in the capability mask; for example WB_BIT_NO_GL tests mask 1 << 11 = 0x800.
   */
  public static final int WB_BIT_GROUP_CHAT = 0;
  public static final int WB_BIT_NOT_MODIFY_AUDIO_SETTING = 1;
  public static final int WB_BIT_USE_16K_AUDIO_CAPTURE = 2;
  public static final int WB_BIT_USE_V16_PREVIEW = 3;
  public static final int WB_BIT_NOT_PUSH_STREAM = 4;
  public static final int WB_BIT_AUDIO_PUSH_STREAM = 5;
  public static final int WB_BIT_AUDIO_GROUP_CHAT = 6;
  public static final int WB_BIT_USE_V19_PREVIEW = 7;
  public static final int WB_BIT_DISABLE_AEC_SWITCH_RESTART_AUDIO_CAPTURE = 8;
  @Deprecated
  public static final int WB_BIT_USE_CBR = 9;
  public static final int WB_BIT_DISABLE_CBR = 10;
  public static final int WB_BIT_NO_GL = 11;
  public static final int WB_BIT_CODEC_REVERSE_NV21_NV12 = 12;
  public static final int WB_BIT_CODEC_LIMIT_MIN_RESOLUTION_256x192 = 13;
  public static final int WB_BIT_DISABLE_MULTIPLE_VENC_SIMULTANEOUSLY = 14;
  public static final int WB_BIT_DISABLE_STEREO_AUDIO_CAPTURE = 15;
  public static final int WB_BIT_DISABLE_HEVC = 16;
  public static final int WB_BIT_SUPPORT_MP = 17;
  public static final int WB_BIT_SUPPORT_UAC_A50 = 18;
  public static final int WB_BIT_ENABLE_AVC_HP = 20;
  public static final int WB_BIT_MANUALLY_SET_AVC_BP = 21;

  public static boolean supportGroupChat(Context context) {
    int capabilities = getCapabilities();
    return isCapabilityBitSet(capabilities, WB_BIT_GROUP_CHAT);
  }

  public static boolean supportModifyAudioSetting(Context context) {
    int capabilities = getCapabilities();
    // A set bit means changing audio settings is not allowed, so the result is negated.
    return !isCapabilityBitSet(capabilities, WB_BIT_NOT_MODIFY_AUDIO_SETTING);
  }

  public static boolean use16KAudioRecord(Context context) {
    int capabilities = getCapabilities();
    return isCapabilityBitSet(capabilities, WB_BIT_USE_16K_AUDIO_CAPTURE);
  }

  /**
   * Returns 16, 19 or 21. For example, SDK 23 with bit 3 clear, GL allowed and bit 7 set returns
   * 19. The context argument is not read, so null is accepted.
   */
  public static int codecApiLevel(Context context) {
    int capabilities = getCapabilities();
    boolean useLegacyVideoPreview = isCapabilityBitSet(capabilities, WB_BIT_USE_V16_PREVIEW);
    // noGL reads bit 11 of the same mask, so a no-GL device also gets level 16.
    useLegacyVideoPreview = useLegacyVideoPreview || noGL() || BuildConfig.TEST_FORCE_V16;

    boolean useLegacyVideoPreview2 = isCapabilityBitSet(capabilities, WB_BIT_USE_V19_PREVIEW);

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || useLegacyVideoPreview) {
      return 16;
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !useLegacyVideoPreview2) {
      return 21;
    }

    return 19;
  }

  public static boolean supportPushStream(Context context) {
    int capabilities = getCapabilities();
    return !isCapabilityBitSet(capabilities, WB_BIT_NOT_PUSH_STREAM);
  }

  public static boolean supportAudioPushStream(Context context) {
    int capabilities = getCapabilities();
    return  isCapabilityBitSet(capabilities, WB_BIT_AUDIO_PUSH_STREAM);
  }

  public static boolean supportAudioGroupChat(Context context) {
    int capabilities = getCapabilities();
    return  isCapabilityBitSet(capabilities, WB_BIT_AUDIO_GROUP_CHAT);
  }

  public static boolean supportAecSwitchRestartAudioCapture() {
    int capabilities = getCapabilities();
    // Either the capability bit or the build flag turns off restarting capture.
    return !isCapabilityBitSet(capabilities, WB_BIT_DISABLE_AEC_SWITCH_RESTART_AUDIO_CAPTURE)
      && !BuildConfig.TEST_AEC_NO_AC_RESTART;
  }

  public static boolean disableCbr() {
    int capabilities = getCapabilities();
    return  isCapabilityBitSet(capabilities, WB_BIT_DISABLE_CBR)
      || BuildConfig.TEST_FORCE_VBR;
  }

  public static boolean noGL() {
    int capabilities = getCapabilities();
    boolean noGL = isCapabilityBitSet(capabilities, WB_BIT_NO_GL);
    noGL = noGL || BuildConfig.TEST_FORCE_NGL;
    return noGL;
  }

  public static boolean codecReverseNv21Nv12() {
    int capabilities = getCapabilities();
    return isCapabilityBitSet(capabilities, WB_BIT_CODEC_REVERSE_NV21_NV12);
  }

  public static boolean codecLimitMinResolution256x192() {
    int capabilities = getCapabilities();
    return isCapabilityBitSet(capabilities, WB_BIT_CODEC_LIMIT_MIN_RESOLUTION_256x192);
  }

  public static boolean disableMultipleVencSimultaneously() {
    // Level 16 is returned on pre-KitKat devices or under the legacy flags, and in that case
    // multiple encoders are disabled whatever the bit says.
    if (codecApiLevel(null) < 19) {
      return true;
    }

    int capabilities = getCapabilities();
    return isCapabilityBitSet(capabilities, WB_BIT_DISABLE_MULTIPLE_VENC_SIMULTANEOUSLY);
  }

  public static boolean disableStereoAudioCapture() {
    int capabilities = getCapabilities();
    return isCapabilityBitSet(capabilities, WB_BIT_DISABLE_STEREO_AUDIO_CAPTURE);
  }

  public static boolean disableHevc() {
    int capabilities = getCapabilities();
    return isCapabilityBitSet(capabilities, WB_BIT_DISABLE_HEVC);
  }

  public static boolean supportMp() {
    int capabilities = getCapabilities();
    return isCapabilityBitSet(capabilities, WB_BIT_SUPPORT_MP) || BuildConfig.TEST_FORCE_SUPPORT_MP;
  }

  public static boolean supportUacA50() {
    int capabilities = getCapabilities();
    return isCapabilityBitSet(capabilities, WB_BIT_SUPPORT_UAC_A50)
        || BuildConfig.TEST_FORCE_SUPPORT_UAC_A50;
  }

  public static boolean enableAvcHp() {
    int capabilities = getCapabilities();
    return isCapabilityBitSet(capabilities, WB_BIT_ENABLE_AVC_HP) || BuildConfig.TEST_FORCE_HP;
  }

  public static int screencastRotation() {
    return screencastRotation;
  }

  public static boolean manuallySetAvcBp() {
    int capabilities = getCapabilities();
    return isCapabilityBitSet(capabilities, WB_BIT_MANUALLY_SET_AVC_BP);
  }

  public static boolean supportBeautify(Context context) {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && codecApiLevel(context) >= 19;
  }


  public static boolean isMiUI() {
    // Runs up to three getprop processes and stops at the first non-empty value; null from
    // getSystemProperty counts as empty.
    return !TextUtils.isEmpty(getSystemProperty(MIUI_UI_VERSION_CODE_PROP))
      || !TextUtils.isEmpty(getSystemProperty(MIUI_UI_VERSION_NAME_PROP))
      || !TextUtils.isEmpty(getSystemProperty(MIUI_INTERNAL_STORAGE_PROP))
      ;
  }

  // Returns 1 for IPv4, 2 for IPv6, 3 for both; falls back to 1.
  public static int getNetworkType() {
    // The build flag forces IPv6 only and skips the scan.
    if (BuildConfig.TEST_FORCE_IPV6) {
      return 2;
    }

    boolean v4Supported = false;
    boolean v6Supported = false;
    // Any exception ends the scan with the flags found so far; for example, a null interface
    // enumeration leaves both false, so the result is 1.
    try {
      Enumeration<NetworkInterface> interfaceEnum = NetworkInterface.getNetworkInterfaces();
      while (interfaceEnum.hasMoreElements()) {
        NetworkInterface networkInterface = interfaceEnum.nextElement();
        Enumeration<InetAddress> addressEnum = networkInterface.getInetAddresses();
        while (addressEnum.hasMoreElements()) {
          InetAddress address = addressEnum.nextElement();
          Logging.d(TAG, "getNetworkType Network: " + address.toString());
          if (address instanceof Inet4Address) {
            // Short-circuits, so the address check is skipped once one usable IPv4 address has
            // been seen.
            v4Supported = v4Supported || isUsableIpv4Address((Inet4Address) address);
          } else if (address instanceof Inet6Address) {
            v6Supported = v6Supported || isUsableIpv6Address((Inet6Address) address);
          }
        }
      }
    } catch (Exception e) {
    }
    Logging.d(TAG, "getNetworkType supportV4? " + v4Supported + " supportV6? " + v6Supported);
    if (v4Supported && v6Supported) {
      return 3;
    } else if (v4Supported) {
      return 1;
    } else if (v6Supported) {
      return 2;
    } else {
      return 1;
    }
  }

  private static boolean isUsableIpv4Address(Inet4Address address) {
    // Only loopback is excluded, so private addresses such as 192.168.x.x count as usable.
    return !address.isLoopbackAddress();
  }

  private static boolean isUsableIpv6Address(Inet6Address address) {
    // Also excludes site-local and link-local addresses such as fe80::/10, so only global-scope
    // IPv6 addresses count.
    return !address.isLoopbackAddress() && !address.isSiteLocalAddress() && !address.isLinkLocalAddress();
  }

  private static int getCapabilities() {
    // The default 0b1100001 sets bits 0, 5 and 6, so group chat, audio push stream and audio group
    // chat are reported. Every NOT_ and DISABLE_ bit is clear, so those features stay enabled.
    int capabilities = DEFAULT_CAPABILITIES;
    if (wbEnabled && deviceCapabilities >= 0) {
      capabilities = deviceCapabilities;
    }

    return capabilities;
  }

  /**
   * Returns the first line getprop prints. An unset property gives an empty line, and no output at
   * all gives null from readLine. An IOException while starting or reading also returns null.
   */
  private static String getSystemProperty(String propName) {
    String line;
    BufferedReader input = null;
    try {
      Process p = Runtime.getRuntime().exec("getprop " + propName);
      input = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"), 1024);
      line = input.readLine();
      input.close();
    } catch (IOException e) {
      return null;
    } finally {
      // Closes the reader again on every path, including when readLine throws; the close inside
      // try only covers the normal path.
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return line;
  }

  private static boolean isCapabilityBitSet(int capability, int bit) {
    // For bit 20 the mask is 0x100000. Any negative capability value reads as unset for every bit.
    int mask = (1 << bit);
    return capability >= 0 && (capability & mask) == mask;
  }
}
