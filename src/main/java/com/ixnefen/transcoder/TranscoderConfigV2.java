/*
 * Holds the immutable AutoValue configuration for a capture-and-encode session and turns it into
 * the PushConfig handed to the encoder. A SourceFormat describes capture: video type, rotation,
 * preview size, audio capture mode and audio format. Each SinkFormat describes one output with
 * lists of audio, video and data encoding params. SinkFormat.handleLegacyUser fills those lists
 * from the deprecated flat fields when both audio and video lists are empty. toPushConfig then
 * maps each param to its encoder-side counterpart, applying device checks for codec, bitrate mode
 * and output size, and every param builder draws its data source id from one shared static
 * counter.
 */
package com.ixnefen.transcoder;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Surface;

import com.google.auto.value.AutoValue;
import com.ixnefen.transcoder.encoder.EncoderCapabilities;
import com.ixnefen.transcoder.source.AlsaSupport;
import com.ixnefen.transcoder.utils.FrameSize;
import com.ixnefen.uac.LibUAC;
import com.ixnefen.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@AutoValue
public abstract class TranscoderConfigV2 {
  /**
   * Last id handed out; allocDataSourceId increments before returning, so the first id returned is
   * 11001.
   */
  private static int sDataSourceId = 11000;

  public static final int PROFILE_BASELINE = 1;
  public static final int PROFILE_HIGH = 2;

  /**
   * Legacy values still read by videoEncBitrateMode, which keeps one of these two and maps any
   * other value to VBR.
   */
  @Deprecated
  public static final int BITRATE_MODE_VBR = 1; // VBR
  @Deprecated
  public static final int BITRATE_MODE_CBR = 2; // CBR


  /**
   * Caps applied by getOutputSize when limitMax is set: width at most 640, height at most 368.
   */
  public static final int OUTPUT_WIDTH_MAX_V16 = 640;
  public static final int OUTPUT_HEIGHT_MAX_V16 = 368;

  /**
   * Caps on the camera preview that SourceFormat.Builder.build applies only when
   * DeviceUtil.codecApiLevel reports 16; the preview height cap of 480 is looser than the 368
   * output cap.
   */
  public static final int PREVIEW_WIDTH_MAX_V16 = OUTPUT_WIDTH_MAX_V16;
  public static final int PREVIEW_HEIGHT_MAX_V16 = 480;

  /**
   * Floors applied by getOutputSize when limitMin is set; videoStreamingSize sets that flag from
   * two device checks.
   */
  public static final int OUTPUT_WIDTH_MIN_INTEL = 256;
  public static final int OUTPUT_HEIGHT_MIN_INTEL = 192;

  public static final int DATA_FORMAT_COCOS_ZIP = 1;

  public static final int VIDEO_TYPE_CAMERA = 1;
  public static final int VIDEO_TYPE_SCREEN = 2;
  public static final int VIDEO_TYPE_SCREEN_WITH_CAMERA_PREVIEW = 3;

  public static final int SINK_TYPE_STREAMING = 0;
  public static final int SINK_TYPE_RECORDING = 1;

  /**
   * Read by SourceFormat.useNativeCapture and SourceFormat.Builder.build; ALSA mode forces two
   * capture channels in build.
   */
  public static final int AUDIO_CAPTURE_MODE_NORMAL = 1;
  public static final int AUDIO_CAPTURE_MODE_OBOE = 2;
  public static final int AUDIO_CAPTURE_MODE_ALSA = 3;
  public static final int AUDIO_CAPTURE_MODE_UAC = 4;

  /**
   * Synchronized because every AudioEncParam, VideoEncParam and DataEncParam builder() call draws
   * from this one counter. If the increment overflows past Integer.MAX_VALUE to a negative value,
   * the check below restarts the sequence at 11000, so a returned id is never below 11000.
   */
  public static synchronized int allocDataSourceId() {
    sDataSourceId++;
    if (sDataSourceId < 11000) {
      sDataSourceId = 11000;
    }
    return sDataSourceId;
  }

  /**
   * Starts the deprecated top-level config with mode 1; sourceFormat and sinkFormats must still be
   * set before build, as AutoValue rejects unset properties.
   */
  @Deprecated
  public static Builder builder() {
    return new AutoValue_TranscoderConfigV2.Builder().mode(1);
  }

  /**
   * Maps an android.view.Surface rotation constant to degrees; any value outside the four
   * constants yields 0, the same as ROTATION_0. toPushConfig uses the result with a modulo-180
   * test to tell 90 and 270 apart from 0 and 180.
   */
  public static int rotationToDegree(int rotation) {
    switch (rotation) {
      case Surface.ROTATION_0:
        return 0;
      case Surface.ROTATION_90:
        return 90;
      case Surface.ROTATION_180:
        return 180;
      case Surface.ROTATION_270:
        return 270;
      default:
        return 0;
    }
  }

  /**
   * True only for the video types 1, 2 and 21; videoSdkEnc builds on this set.
   */
  public static boolean videoSdkCap(int sourceVideoType) {
    return sourceVideoType == VIDEO_TYPE_CAMERA
        || sourceVideoType == VIDEO_TYPE_SCREEN
        || sourceVideoType == 21;
  }

  /**
   * Accepts every type videoSdkCap accepts, plus 6, 7, 9 and 10.
   */
  public static boolean videoSdkEnc(int sinkVideoType) {
    return videoSdkCap(sinkVideoType)
        || sinkVideoType == 6
        || sinkVideoType == 7
        || sinkVideoType == 9
        || sinkVideoType == 10;
  }

  @Deprecated
  public abstract int mode();

  @Deprecated
  public abstract SourceFormat sourceFormat();

  @Deprecated
  public abstract List<SinkFormat> sinkFormats();

  @AutoValue.Builder
  @Deprecated
  public abstract static class Builder {
    public abstract Builder mode(int mode);

    public abstract Builder sourceFormat(SourceFormat sourceFormat);

    public abstract Builder sinkFormats(List<SinkFormat> sinkFormats);

    public abstract TranscoderConfigV2 build();
  }

  /**
   * Capture-side settings that toPushConfig reads for audio format and rotation; Builder.build
   * normalizes several fields before the value is created.
   */
  @AutoValue
  public abstract static class SourceFormat {
    /**
     * Defaults describe camera capture at ROTATION_0, a 1280x720 preview, and 48000 Hz mono audio
     * with element size 2 through the normal capture mode. They also set legacy fps 25, a minimum
     * of 40 percent and a key frame interval of 2. orientation stays null, so build keeps
     * activityRotation as given unless orientation is set.
     */
    public static Builder builder() {
      return new AutoValue_TranscoderConfigV2_SourceFormat.Builder()
          .videoType(VIDEO_TYPE_CAMERA)
          .activityRotation(Surface.ROTATION_0)
          .defaultCamera(1)
          .previewWidth(1280)
          .previewHeight(720)
          .pzvtAsStamp(false)
          .audioCaptureMode(AUDIO_CAPTURE_MODE_NORMAL)
          .audioSampleRate(48000)
          .audioChannelNum(1)
          .audioElementSize(2)
          .enableAudioAmplitude(false)
          .fixedGain(0)
          .fps(25)
          .fpsMinPercent(40)
          .iFrameInterval(2);
    }

    /**
     * Starts from an existing value so a caller can change a few fields; build then re-applies its
     * rotation, channel and preview rules.
     */
    public static Builder builder(SourceFormat sourceFormat) {
      return sourceFormat.toBuilder();
    }

    public abstract int videoType();

    public abstract int activityRotation();

    public abstract int defaultCamera();

    public abstract int previewWidth();

    public abstract int previewHeight();

    public abstract boolean pzvtAsStamp();

    public abstract int audioCaptureMode();

    public abstract int audioSampleRate();

    public abstract int audioChannelNum();

    public abstract int audioElementSize();

    public abstract boolean enableAudioAmplitude();

    public abstract float fixedGain();

    @Deprecated
    public abstract @Nullable Integer orientation();

    @Deprecated
    public abstract @Nullable Integer fps();

    @Deprecated
    public abstract @Nullable Integer fpsMinPercent();

    @Deprecated
    public abstract @Nullable Integer iFrameInterval();

    public abstract @Nullable Intent mediaProjectionPermissionResultData();

    public abstract @Nullable
    SourceFormat screencastWithCameraPreviewFormat();

    /**
     * Tells whether the capture mode needs native capture and the device can provide it. OBOE
     * always qualifies, ALSA only when AlsaSupport.supportAlsa() holds, UAC only when
     * LibUAC.available() holds, and NORMAL or any unknown mode never does. So ALSA on a device
     * without support reports false even though build already forced two channels.
     */
    boolean useNativeCapture() {
      switch (audioCaptureMode()) {
        case TranscoderConfigV2.AUDIO_CAPTURE_MODE_OBOE:
          return true;
        case TranscoderConfigV2.AUDIO_CAPTURE_MODE_ALSA:
          return AlsaSupport.supportAlsa();
        case TranscoderConfigV2.AUDIO_CAPTURE_MODE_UAC:
          return LibUAC.available();
        default:
          return false;
      }
    }

    public abstract Builder toBuilder();

    @AutoValue.Builder
    public abstract static class Builder {

      public abstract Builder videoType(int videoType);

      public abstract Builder activityRotation(int activityRotation);

      public abstract Builder defaultCamera(int defaultCamera);

      public abstract Builder previewWidth(int previewWidth);

      public abstract Builder previewHeight(int previewHeight);

      public abstract Builder pzvtAsStamp(boolean pzvtAsStamp);

      public abstract Builder audioCaptureMode(int audioCaptureMode);

      public abstract Builder audioSampleRate(int audioSampleRate);

      /**
       * Builder getters such as this one, and previewWidth and previewHeight below, let build read
       * values before autoBuild. They rely on the fields having been set, which the builder()
       * defaults and toBuilder() provide.
       */
      abstract int audioCaptureMode();

      abstract int audioChannelNum();

      public abstract Builder audioChannelNum(int audioChannelNum);

      public abstract Builder audioElementSize(int audioElementSize);

      public abstract Builder enableAudioAmplitude(boolean enableAudioAmplitude);

      public abstract Builder fixedGain(float fixedGain);

      /**
       * Legacy input that build converts to activityRotation, overriding any rotation set
       * directly.
       */
      @Deprecated
      public abstract Builder orientation(Integer orientation);

      @Deprecated
      abstract Integer orientation();

      @Deprecated
      public abstract Builder fps(Integer fps);

      @Deprecated
      public abstract Builder fpsMinPercent(Integer fpsMinPercent);

      @Deprecated
      public abstract Builder iFrameInterval(Integer iFrameInterval);

      abstract int previewWidth();

      abstract int previewHeight();

      public abstract Builder mediaProjectionPermissionResultData(Intent data);

      public abstract Builder screencastWithCameraPreviewFormat(SourceFormat sourceFormat);

      abstract SourceFormat autoBuild();

      /**
       * Normalizes the builder before autoBuild in three steps: legacy orientation to rotation,
       * channel count by capture mode and device, then preview size on API level 16 codecs. Each
       * step is idempotent, so building again from toBuilder() gives the same value as long as the
       * DeviceUtil checks answer the same.
       */
      public SourceFormat build() {
        Integer orientation = orientation();
        // Orientation 1, 7 and -1 become ROTATION_0, and every other non-null value becomes
        // ROTATION_90; for example, 0 maps to ROTATION_90.
        if (orientation != null) {
          activityRotation((orientation == 1 || orientation == 7 || orientation == -1)
              ? Surface.ROTATION_0
              : Surface.ROTATION_90);
        }

        // Chosen per capture mode: ALSA always captures two channels, while UAC, NORMAL and any
        // other mode keep the configured count, such as the default 1.
        int audioChannelNum;
        switch (audioCaptureMode()) {
          case AUDIO_CAPTURE_MODE_UAC:
            audioChannelNum = audioChannelNum();
            break;
          case AUDIO_CAPTURE_MODE_ALSA:
            audioChannelNum = 2;
            break;
          case AUDIO_CAPTURE_MODE_NORMAL:
          default:
            audioChannelNum = audioChannelNum();
            break;
        }
        // This device override runs last, so it wins even over ALSA's two channels: ALSA with
        // stereo disabled ends at 1.
        if (DeviceUtil.disableStereoAudioCapture()) {
          audioChannelNum = 1;
        }

        // On API level 16 codecs the preview is clamped, so the default 1280x720 becomes 640x480
        // while 320x240 stays as is; elsewhere it passes through unchanged. The clamped values are
        // written back into this builder before autoBuild.
        return previewWidth(DeviceUtil.codecApiLevel(null) == 16
            ? Math.min(PREVIEW_WIDTH_MAX_V16, previewWidth())
            : previewWidth())
            .previewHeight(DeviceUtil.codecApiLevel(null) == 16
                ? Math.min(PREVIEW_HEIGHT_MAX_V16, previewHeight())
                : previewHeight())
            .audioChannelNum(audioChannelNum)
            .autoBuild();
      }
    }
  }

  /**
   * Describes one output; its param lists drive toPushConfig, while the deprecated flat fields
   * matter only through handleLegacyUser.
   */
  @AutoValue
  @SuppressWarnings("deprecation")
  public abstract static class SinkFormat {
    /**
     * Defaults describe a streaming sink with 3000 ms delay, a 1000 ms fps report interval, empty
     * audio, video and data param lists, and empty url and pushUrl. The deprecated fields also get
     * values, such as 800x448 output, bitrate 800, VBR and audio 48000 with encoder type 11,
     * because handleLegacyUser unboxes them when both param lists are empty.
     */
    public static Builder builder() {
      return new AutoValue_TranscoderConfigV2_SinkFormat.Builder()
          .type(SINK_TYPE_STREAMING)
          .delay_ms(3000)
          .fpsReportInterval(1000L)
          .audio_param(Collections.emptyList())
          .video_param(Collections.emptyList())
          .data_param(Collections.emptyList())
          .url("")
          .localRecordPath("")
          .localRecordResetSize(0)
          .outputWidth(800)
          .outputHeight(448)
          .inputYuvFormat(1)
          .autoTransformation(true)
          .enableAvcHighProfile(false)
          .videoEncoderType(1)
          .bitrateMode(BITRATE_MODE_VBR)
          .bitRate(800)
          .bitRateMaxPercent(120)
          .bitRateMinPercent(50)
          .maxDelayThreshold(3000)
          .audioEncodeBitrate(48000)
          .audioEncoderType(11)
          .useJavaAudioEncoder(true)
          .pushUrl("");
    }

    /**
     * Passed unchanged as the first PushConfig argument; defaults to SINK_TYPE_STREAMING.
     */
    public abstract int type();

    public abstract int delay_ms();

    public abstract long fpsReportInterval();

    // Audio Encoding Parameters
    public abstract List<AudioEncParam> audio_param();

    // Video Encoding Parameters
    public abstract List<VideoEncParam> video_param();

    // Data Encoding Parameters
    public abstract List<DataEncParam> data_param();

    /**
     * After build this holds pushUrl when url was left empty; toPushConfig passes it to
     * PushConfig.
     */
    public abstract String url();

    public abstract String localRecordPath();

    public abstract int localRecordResetSize();

    @Deprecated
    public abstract @Nullable Integer videoEncoderType();

    @Deprecated
    public abstract @Nullable Integer bitrateMode();

    @Deprecated
    public abstract @Nullable Integer bitRate();

    @Deprecated
    public abstract @Nullable Integer outputWidth();

    @Deprecated
    public abstract @Nullable Integer outputHeight();

    @Deprecated
    public abstract @Nullable Integer inputYuvFormat();

    @Deprecated
    public abstract @Nullable Integer maxDelayThreshold();

    @Deprecated
    public abstract @Nullable Integer audioEncoderType();

    @Deprecated
    public abstract @Nullable Integer audioEncodeBitrate();

    @Deprecated
    public abstract @Nullable Integer bitRateMaxPercent();

    @Deprecated
    public abstract @Nullable Integer bitRateMinPercent();

    @Deprecated
    public abstract @Nullable Boolean useJavaAudioEncoder();

    @Deprecated
    public abstract @Nullable Boolean enableAvcHighProfile();

    @Deprecated
    public abstract @Nullable Boolean autoTransformation();

    @Deprecated
    public abstract @Nullable String pushUrl();

    public abstract Builder toBuilder();

    /**
     * Fixed frame length per audio encoder format: 14 gives 240, 12 and 13 give 2048, and any
     * other value, including the default 11, gives 1024.
     */
    private static int audioSamplesPerFrame(int audioEncoderType) {
      switch (audioEncoderType) {
        case 14:
          return 240;
        case 12:
        case 13:
          return 2048;
        default:
          return 1024;
      }
    }

    /**
     * Converts this sink into a PushConfig, mixing in source values. Sample rate, channel count
     * and element size come from sourceFormat, and the source rotation decides whether video sizes
     * are swapped. With empty lists the resulting param lists are empty too; handleLegacyUser is
     * what fills them from the deprecated fields. The two 0 arguments and the trailing empty
     * string are fixed in this call rather than taken from any field.
     */
    public PushConfig toPushConfig(int videoSource,
        boolean limitMaxSize,
        SourceFormat sourceFormat) {
      return new PushConfig(type(), 0, delay_ms(), 0,
          pushAudioEncParams(sourceFormat.audioSampleRate(),
              sourceFormat.audioChannelNum(),
              sourceFormat.audioElementSize()),
          pushVideoEncParams(videoSource,
              TranscoderConfigV2.rotationToDegree(sourceFormat.activityRotation()) % 180 != 0,
              limitMaxSize),
          pushDataEncParams(),
          url(),
          "");
    }

    /**
     * Builds one encoder-side AudioEncParam per sink audio param. The first argument is the source
     * sample rate and serves as the fallback for a param whose sampleRate is null. channelNum
     * likewise falls back to the source count, while bytesX, the source element size, is used for
     * every param. Example: a param with sampleRate null and channelNum 2 under a 48000 Hz mono
     * source yields 48000 Hz and 2 channels.
     */
    private ArrayList<com.ixnefen.transcoder.AudioEncParam> pushAudioEncParams(int elementSize,
                                                                                 int channelNum,
                                                                                 int bytesX) {
      final ArrayList<com.ixnefen.transcoder.AudioEncParam> audioParams = new ArrayList<>();
      for (AudioEncParam audioParam : audio_param()) {
        final int sampleRate = audioParam.sampleRate() != null
            ? audioParam.sampleRate() : elementSize;
        final int channelNumX = audioParam.channelNum() != null
            ? audioParam.channelNum() : channelNum;
        audioParams.add(new com.ixnefen.transcoder.AudioEncParam(
                audioParam.data_source(),
                audioParam.format(),
                sampleRate,
                channelNumX,
                bytesX,
                audioParam.bitrate(),
                audioSamplesPerFrame(audioParam.format())
            )
        );
      }
      return audioParams;
    }

    /**
     * Picks the codec format: sink video type 4 or 8 always gets 0. Otherwise 2 is kept only when
     * EncoderCapabilities supports it and DeviceUtil.disableHevc is false, and 3 only when
     * supported; everything else falls back to 1. Example: requesting 2 where HEVC is disabled
     * gives 1, not 3.
     */
    private static int videoEncFormat(int sinkVideoType, int videoEncFormat) {
      final boolean screen =
          sinkVideoType == 4 || sinkVideoType == 8;
      return screen ? 0 : videoEncFormat == 2
          && EncoderCapabilities.isCodecSupported(2)
          && !DeviceUtil.disableHevc() ? 2 : videoEncFormat == 3
          && EncoderCapabilities.isCodecSupported(3) ? 3 : 1;
    }

    /**
     * Keeps CBR or VBR as requested unless DeviceUtil.disableCbr holds; any other mode, or any
     * mode on such a device, becomes VBR. Example: 2 on a device with CBR disabled gives 1, and 5
     * gives 1 everywhere.
     */
    private static int videoEncBitrateMode(int bitrateMode) {
      return (bitrateMode == BITRATE_MODE_CBR
          || bitrateMode == BITRATE_MODE_VBR)
          && !DeviceUtil.disableCbr() ? bitrateMode : BITRATE_MODE_VBR;
    }

    /**
     * Passes both sides through EncoderCapabilities.alignUp with 16, then optionally caps and
     * floors them. The cap comes before the floor, and the floors (256x192) sit below the caps
     * (640x368). So setting both limits keeps the width within 256..640 and the height within
     * 192..368.
     */
    public static FrameSize getOutputSize(int w, int h,
                                          boolean limitMax, boolean limitMin) {

      final FrameSize max = limitMax
          ? new FrameSize(
          Math.min(OUTPUT_WIDTH_MAX_V16, EncoderCapabilities.alignUp(w, 16)),
          Math.min(OUTPUT_HEIGHT_MAX_V16, EncoderCapabilities.alignUp(h, 16)))
          : new FrameSize(
              EncoderCapabilities.alignUp(w, 16),
              EncoderCapabilities.alignUp(h, 16));

      return limitMin
          ? new FrameSize(Math.max(OUTPUT_WIDTH_MIN_INTEL, max.getWidth()),
          Math.max(OUTPUT_HEIGHT_MIN_INTEL, max.getHeight()))
          : max;
    }

    /**
     * Computes the size in the given order, then swaps width and height when landscape is false.
     * The floor applies when isIntelEncoder() holds, checked through the transcoder utils
     * DeviceUtil rather than the imported one, or when the imported DeviceUtil reports
     * codecLimitMinResolution256x192.
     */
    private static FrameSize videoStreamingSize(boolean landscape,
                                                int w, int h, boolean limitMax) {

      final FrameSize vertical = getOutputSize(w, h, limitMax,
          com.ixnefen.transcoder.utils.DeviceUtil.isIntelEncoder()
              || DeviceUtil.codecLimitMinResolution256x192());

      return landscape ? new FrameSize(vertical.getWidth(), vertical.getHeight()) :
          new FrameSize(vertical.getHeight(), vertical.getWidth());
    }

    /**
     * The orientation flag is true when the source rotation is 90 or 270, so at those rotations
     * each param keeps width and height as given, while at 0 or 180 they are swapped. For example,
     * an 800x448 param with limitMaxSize at ROTATION_0 becomes at most 368 wide and 640 tall.
     * Format and bitrate mode go through the device checks above, the other fields are copied, and
     * the 1, 1, 0, 0 and 0 slots are fixed values.
     */
    private ArrayList<com.ixnefen.transcoder.VideoEncParam> pushVideoEncParams(int videoSource,
                                                                                 boolean orientation,
                                                                                 boolean limitMaxSize) {
      final ArrayList<com.ixnefen.transcoder.VideoEncParam> videoParams = new ArrayList<>();
      for (VideoEncParam videoParam : video_param()) {
        final FrameSize outputSize =
            videoStreamingSize(orientation, videoParam.width(), videoParam.height(), limitMaxSize);
        videoParams.add(new com.ixnefen.transcoder.VideoEncParam(
            videoParam.data_source(),
            videoEncFormat(videoSource, videoParam.format()),
            outputSize.getWidth(),
            outputSize.getHeight(),
            1,
            1,
            videoParam.bitrate(),
            videoParam.fps(),
            videoParam.keyinterval_sec(),
            0,
            0,
            videoEncBitrateMode(videoParam.enc_bitrate_mode()),
            videoParam.enc_input_yuv_format(),
            videoParam.adjust_br_min_ratio(),
            videoParam.adjust_br_max_ratio(),
            videoParam.adjust_fps_min_ratio(),
            0
        ));
      }
      return videoParams;
    }

    /**
     * Copies each data param field for field; unlike audio and video, no source values or device
     * checks apply.
     */
    private ArrayList<com.ixnefen.transcoder.DataEncParam> pushDataEncParams() {
      final ArrayList<com.ixnefen.transcoder.DataEncParam> dataParams = new ArrayList<>();
      for (DataEncParam dataParam : data_param()) {
        dataParams.add(new com.ixnefen.transcoder.DataEncParam(
            dataParam.data_source(),
            dataParam.format(),
            dataParam.width(),
            dataParam.height(),
            dataParam.fps(),
            dataParam.keyinterval_sec(),
            dataParam.adjust_fps_min_ratio()
        ));
      }
      return dataParams;
    }

    /**
     * Returns a copy whose audio and video lists are each built from the deprecated flat fields,
     * one entry apiece, but only when both lists are empty. If either list has entries, this
     * instance is returned unchanged. data_param is kept as is, and the copy goes through build
     * again, so the url fallback is applied again.
     */
    public SinkFormat handleLegacyUser(SourceFormat sourceFormat) {
      if (audio_param().isEmpty() && video_param().isEmpty()) {
        return toBuilder()
            .audio_param(Collections.singletonList(legacyAudioEncParams()))
            .video_param(Collections.singletonList(legacyVideoEncParam(sourceFormat)))
            .build();
      }

      return this;
    }

    /**
     * The deprecated fields are unboxed here, so audioEncoderType, audioEncodeBitrate and
     * useJavaAudioEncoder must be non-null; the builder() defaults provide them. sampleRate and
     * channelNum stay null, so pushAudioEncParams falls back to the source values.
     * AudioEncParam.builder() allocates a fresh data source id on each call.
     */
    @Deprecated
    private AudioEncParam legacyAudioEncParams() {
      return AudioEncParam.builder()
          .format(audioEncoderType())
          .bitrate(audioEncodeBitrate())
          .useJavaAudioEncoder(useJavaAudioEncoder())
          .build();
    }

    /**
     * Frame rate, minimum frame rate percent and key frame interval come from the source's
     * deprecated fields, not from this sink. With default values, a legacy sink therefore gets 25
     * fps, 40 percent and keyinterval_sec 2. enableAvcHighProfile true selects PROFILE_HIGH,
     * otherwise PROFILE_BASELINE; as with audio, every unboxed field must be non-null.
     */
    @Deprecated
    private VideoEncParam legacyVideoEncParam(SourceFormat sourceFormat) {
      return VideoEncParam.builder()
          .format(videoEncoderType())
          .width(outputWidth())
          .height(outputHeight())
          .enc_profile(enableAvcHighProfile() ? PROFILE_HIGH : PROFILE_BASELINE)
          .enc_bitrate_mode(bitrateMode())
          .bitrate(bitRate())
          .adjust_br_max_ratio(bitRateMaxPercent())
          .adjust_br_min_ratio(bitRateMinPercent())
          .fps(sourceFormat.fps())
          .adjust_fps_min_ratio(sourceFormat.fpsMinPercent())
          .keyinterval_sec(sourceFormat.iFrameInterval())
          .build();
    }

    @AutoValue.Builder
    public abstract static class Builder {
      @SuppressWarnings("UnusedReturnValue")
      public abstract Builder type(int type);

      public abstract Builder delay_ms(int delay_ms);

      public abstract Builder fpsReportInterval(long fpsReportInterval);

      public abstract Builder audio_param(List<AudioEncParam> audio_param);

      public abstract Builder video_param(List<VideoEncParam> video_param);

      public abstract Builder data_param(List<DataEncParam> data_param);

      public abstract Builder url(String url);

      /**
       * Read by build to decide whether pushUrl should fill url.
       */
      abstract String url();

      public abstract Builder localRecordPath(String localRecordPath);

      public abstract Builder localRecordResetSize(int localRecordResetSize);

      @Deprecated
      public abstract Builder videoEncoderType(Integer videoEncoderType);

      @Deprecated
      public abstract Builder bitrateMode(Integer bitrateMode);

      @Deprecated
      public abstract Builder bitRate(Integer bitRate);

      @Deprecated
      public abstract Builder outputWidth(Integer outputWidth);

      @Deprecated
      public abstract Builder outputHeight(Integer outputHeight);

      @Deprecated
      public abstract Builder inputYuvFormat(Integer inputYuvFormat);

      @Deprecated
      public abstract Builder maxDelayThreshold(Integer maxDelayThreshold);

      @Deprecated
      public abstract Builder audioEncoderType(Integer audioEncoderType);

      @Deprecated
      abstract Integer audioEncoderType();

      @Deprecated
      public abstract Builder audioEncodeBitrate(Integer audioEncodeBitrate);

      @Deprecated
      abstract Integer audioEncodeBitrate();

      @Deprecated
      public abstract Builder bitRateMaxPercent(Integer bitRateMaxPercent);

      @Deprecated
      abstract Integer bitRateMaxPercent();

      @Deprecated
      public abstract Builder bitRateMinPercent(Integer bitRateMinPercent);

      @Deprecated
      abstract Integer bitRateMinPercent();

      @Deprecated
      public abstract Builder useJavaAudioEncoder(Boolean useJavaAudioEncoder);

      @Deprecated
      abstract Boolean useJavaAudioEncoder();

      @Deprecated
      public abstract Builder enableAvcHighProfile(Boolean enableAvcHighProfile);

      @Deprecated
      abstract Boolean enableAvcHighProfile();

      @Deprecated
      abstract Integer bitrateMode();

      @Deprecated
      abstract Integer bitRate();

      @Deprecated
      abstract Integer outputWidth();

      @Deprecated
      abstract Integer outputHeight();

      @Deprecated
      abstract Integer videoEncoderType();

      @Deprecated
      public abstract Builder autoTransformation(Boolean autoTransformation);

      @Deprecated
      public abstract Builder pushUrl(String pushUrl);

      @Deprecated
      abstract String pushUrl();

      abstract SinkFormat autoBuild();

      /**
       * An empty url is replaced by pushUrl, so a caller that only sets the deprecated pushUrl
       * still ends up with url filled; a non-empty url takes precedence over pushUrl.
       */
      public SinkFormat build() {
        if (TextUtils.isEmpty(url())) {
          url(pushUrl());
        }
        return autoBuild();
      }
    }
  }

  @AutoValue
  public abstract static class AudioEncParam {
    /**
     * Each call takes a new id from allocDataSourceId, even if the caller then overrides
     * data_source. Format 11 gets 1024 samples per frame in audioSamplesPerFrame, and sampleRate
     * and channelNum are left null.
     */
    public static Builder builder() {
      return new AutoValue_TranscoderConfigV2_AudioEncParam.Builder()
          .data_source(allocDataSourceId())
          .format(11)
          .bitrate(48000)
          .useJavaAudioEncoder(true);
    }

    public abstract int data_source();

    public abstract int format();

    /**
     * Null means pushAudioEncParams uses the source sample rate; channelNum below works the same
     * way with the source channel count.
     */
    @Nullable
    public abstract Integer sampleRate();

    @Nullable
    public abstract Integer channelNum();

    public abstract int bitrate();

    public abstract boolean useJavaAudioEncoder();

    public abstract Builder toBuilder();

    @AutoValue.Builder
    public abstract static class Builder {
      public abstract Builder data_source(int data_source);

      public abstract Builder format(int format);

      public abstract Builder sampleRate(Integer sampleRate);

      public abstract Builder channelNum(Integer channelNum);

      public abstract Builder bitrate(int bitrate);

      public abstract Builder useJavaAudioEncoder(boolean useJavaAudioEncoder);

      public abstract AudioEncParam build();
    }
  }

  @AutoValue
  public static abstract class VideoEncParam {
    /**
     * Takes a new data source id per call and mirrors the deprecated SinkFormat defaults: 800x448,
     * 25 fps with a 40 percent minimum, format 1, baseline profile, key interval 2, bitrate 800 in
     * VBR, and ratios 120 and 50.
     */
    public static Builder builder() {
      return new AutoValue_TranscoderConfigV2_VideoEncParam.Builder()
          .data_source(allocDataSourceId())
          .width(800)
          .height(448)
          .fps(25)
          .adjust_fps_min_ratio(40)
          .format(1)
          .enc_profile(PROFILE_BASELINE)
          .keyinterval_sec(2)
          .bitrate(800)
          .enc_bitrate_mode(BITRATE_MODE_VBR)
          .enc_input_yuv_format(1)
          .adjust_br_max_ratio(120)
          .adjust_br_min_ratio(50)
          .autoTransformation(true);
    }

    public abstract int data_source();

    public abstract int format();

    public abstract int enc_profile();

    public abstract int fps();

    public abstract int adjust_fps_min_ratio();

    public abstract float keyinterval_sec();

    public abstract int bitrate();

    public abstract int enc_bitrate_mode();

    public abstract int enc_input_yuv_format();

    public abstract int adjust_br_max_ratio();

    public abstract int adjust_br_min_ratio();

    public abstract int width();

    public abstract int height();

    public abstract boolean autoTransformation();

    public abstract Builder toBuilder();

    @AutoValue.Builder
    public abstract static class Builder {

      public abstract Builder data_source(int data_source);

      public abstract Builder format(int format);

      public abstract Builder enc_profile(int enc_profile);

      public abstract Builder fps(int fps);

      public abstract Builder adjust_fps_min_ratio(int adjust_fps_min_ratio);

      public abstract Builder keyinterval_sec(float keyinterval_sec);

      public abstract Builder bitrate(int bitrate);

      public abstract Builder enc_bitrate_mode(int enc_bitrate_mode);

      public abstract Builder enc_input_yuv_format(int enc_input_yuv_format);

      public abstract Builder adjust_br_max_ratio(int adjust_br_max_ratio);

      public abstract Builder adjust_br_min_ratio(int adjust_br_min_ratio);

      public abstract Builder width(int width);

      public abstract Builder height(int height);

      public abstract Builder autoTransformation(boolean autoTransformation);

      public abstract VideoEncParam build();
    }
  }

  @AutoValue
  public static abstract class DataEncParam {
    /**
     * Only data_source and format get defaults, so width, height, fps, adjust_fps_min_ratio and
     * keyinterval_sec must be set before build, since AutoValue rejects unset properties.
     */
    public static Builder builder() {
      return new AutoValue_TranscoderConfigV2_DataEncParam.Builder()
          .data_source(allocDataSourceId())
          .format(DATA_FORMAT_COCOS_ZIP);
    }

    public abstract int data_source();

    public abstract int format();

    public abstract int width();

    public abstract int height();

    public abstract int fps();

    public abstract int adjust_fps_min_ratio();

    public abstract float keyinterval_sec();

    public abstract Builder toBuilder();

    @AutoValue.Builder
    public abstract static class Builder {
      public abstract Builder data_source(int data_source);

      public abstract Builder format(int format);

      public abstract Builder width(int width);

      public abstract Builder height(int height);

      public abstract Builder fps(int fps);

      public abstract Builder adjust_fps_min_ratio(int adjust_fps_min_ratio);

      public abstract Builder keyinterval_sec(float keyinterval_sec);

      public abstract DataEncParam build();
    }
  }
}
