/*
 * Exposes one capture, encode and push pipeline to the app: a one-time native global setup,
 * factory methods that bind a new instance to a preview FrameLayout and a StreamingSession, and
 * per-stream controls keyed by the Future<Integer> that addStreaming or addRecording returns. Most
 * setters store little on the caller thread and post the real change to the shared scheduled
 * executor, where each per-stream task first waits on the stream's future to get its native id and
 * does nothing when that id is null. Frame entry points (encodeAudioFrame, encodeVideoFrame2,
 * sendVideoFrame2, sendDataFrame) instead run on the caller's thread while holding the session's
 * monitor. Static state holds the most recently created instance, which onError shuts down, plus
 * per-id push status and delay flags that are cleared whenever a new instance becomes active.
 * globalInit is expected before getTranscoder, and destroy ends an instance's life.
 */
package com.ixnefen.transcoder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.display.DisplayManager;
import android.media.AudioRecord;
import android.opengl.EGLContext;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ixnefen.libaec.LibAecNative;
import com.ixnefen.libaec.Logging;
import com.ixnefen.ps_native.PIiLiveBaseJNI;
import com.ixnefen.transcoder.consumer.PrimaryConsumerFactory;
import com.ixnefen.transcoder.consumer.SecondaryConsumerFactory;
import com.ixnefen.transcoder.encoder.AudioEncoder;
import com.ixnefen.transcoder.encoder.EncoderCapabilities;
import com.ixnefen.transcoder.encoder.MediaEncoder;
import com.ixnefen.transcoder.encoder.ScalableEncoder;
import com.ixnefen.transcoder.encoder.VideoEncoder;
import com.ixnefen.transcoder.functions.Action0;
import com.ixnefen.transcoder.preprocessor.FramePreprocessor;
import com.ixnefen.transcoder.preprocessor.IdlePreprocessor;
import com.ixnefen.transcoder.producer.FrameProducerFactory;
import com.ixnefen.transcoder.sink.FrameSink;
import com.ixnefen.transcoder.source.AudioCaptureSource;
import com.ixnefen.transcoder.source.AudioSource;
import com.ixnefen.transcoder.source.CameraSource;
import com.ixnefen.transcoder.source.ExternalVideoSource;
import com.ixnefen.transcoder.source.MediaSource;
import com.ixnefen.transcoder.source.MicSource;
import com.ixnefen.transcoder.source.ScreencastSource;
import com.ixnefen.transcoder.source.VideoFrameSource;
import com.ixnefen.transcoder.source.VideoSource;
import com.ixnefen.transcoder.utils.AudioConfig;
import com.ixnefen.transcoder.utils.AudioFrameInfo;
import com.ixnefen.transcoder.utils.CapabilityReport;
import com.ixnefen.transcoder.utils.DeviceUtil;
import com.ixnefen.transcoder.utils.ExceptionUtils;
import com.ixnefen.transcoder.utils.LogUtil;
import com.ixnefen.transcoder.utils.PslId;
import com.ixnefen.transcoder.utils.ScreenshotTask;
import com.ixnefen.transcoder.utils.SessionContext;
import com.ixnefen.transcoder.utils.ThreadedCallbacks;
import com.ixnefen.transcoder.utils.VideoFrameInfo;
import com.ixnefen.uac.LibUAC;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Also hosts native audio encoders: createAudioEncoder registers a frame callback under the native
 * handle, and onAudioFrameEncoded routes each encoded frame back to that callback by handle.
 */
public final class Transcoder implements AudioEncoder.AudioEncoderHost {

  static final String TAG = "Transcoder";
  public static final String VERSION_CODES = "1.9.1.0-20190613-0930R";

  /**
   * Latest push status per stream id; getPushStatus reads a missing id as -1 and getStatus(int)
   * reads it as Integer.MIN_VALUE, so only getStatus can tell "absent" from a stored -1.
   */
  static final SparseIntArray pushStatuses = new SparseIntArray(1);
  /**
   * Cleared together with pushStatuses in clearPushStatus.
   */
  static final SparseIntArray pushErrors = new SparseIntArray(1);

  /**
   * Set only as the last step of globalInit, so if a step throws first the flag stays false and a
   * later call runs the whole setup again.
   */
  private static volatile boolean sGlobalInited;
  /**
   * Starts at A50_DRIVER_OBOE (2) and is overwritten by each successful globalInit.
   */
  static int sA50Driver = 2;
  /**
   * Replaced by setActiveInstance under the Transcoder.class lock; onError uses it to reach the
   * current session and dispatchers.
   */
  private static volatile Transcoder sInstance;

  /**
   * Process-wide figures copied into every Status snapshot; the constructor zeroes all three so a
   * new instance starts from 0.
   */
  public static volatile double sMeasuredFrameRate;
  public static volatile int sExpectBr;
  public static volatile int sTotalSendFrames;

  /**
   * globalInit turns the driver into the LibAecNative.initialize argument: ALSA (3) gives 3 and
   * any other value, OBOE included, gives 1.
   */
  public static final int A50_DRIVER_OBOE = 2;
  public static final int A50_DRIVER_ALSA = 3;

  /**
   * Passed to DeviceUtil.getLogDir; the boolean-based deprecated globalInit picks INTERNAL_PRIVATE
   * for true and EXTERNAL_PUBLIC for false.
   */
  public static final int LOG_DIR_LOC_INTERNAL_PRIVATE = 1;
  public static final int LOG_DIR_LOC_EXTERNAL_PRIVATE = 2;

  public static final int LOG_DIR_LOC_EXTERNAL_PUBLIC = 3;

  public static final int CAMERA_FACE_BACK = 0;
  public static final int CAMERA_FACE_FRONT = 1;
  @Deprecated public static final int CAMERA_FACE_NONE = 2;

  public static final int MODE_NORMAL = 1;
  public static final int MODE_VIDEO_ONLY = 2;

  public static final int MODE_A_ENCODE_ONLY = 4;
  public static final int MODE_A_ENCODE_V_SEND = 5;

  public static final int MODE_AV_ENCODE_ONLY_TEX = 6;
  public static final int MODE_AV_ENCODE_ONLY_YUV = 7;

  public static final int MODE_AUDIO_ONLY = 8;
  @Deprecated public static final int MODE_A_ONLY = MODE_AUDIO_ONLY;

  public static final int MODE_V_ENCODE_ONLY_TEX = 9;
  public static final int MODE_V_ENCODE_ONLY_YUV = 10;
  public static final int MODE_COCOS_GAME = 20;
  public static final int MODE_COCOS_GAME_WITH_CAMERA = 21;

  /**
   * Passed as the first argument of the encoders' setScaleType, with 0 as the second, by
   * setPreviewScaleType and setStreamingScaleType.
   */
  public static final int SCALE_TYPE_FIT_XY = 1001;
  public static final int SCALE_TYPE_CENTER_CROP = 1002;
  public static final int SCALE_TYPE_CENTER_INSIDE = 1003;
  public static final int SCALE_TYPE_TOP_CROP = 1004;
  public static final int SCALE_TYPE_BOTTOM_CROP = 1005;
  public static final int SCALE_TYPE_CUSTOM_VERTICAL_CROP = 1006;
  /**
   * Forwarded to session.removeRequest or session.stop; removeRecording always uses
   * STOP_ACTION_KEEP_AUDIO.
   */
  public static final int STOP_ACTION_STOP_STREAMING = 0;
  public static final int STOP_ACTION_KEEP_AUDIO = 1;
  public static final int STOP_ACTION_KEEP_ALL = 2;
  /**
   * Fixed delay between runs of reportTask, which reapplies the Android feature settings to native
   * code.
   */
  private static final int STATUS_CHECK_DELAY_MS = 500;
  private static final int RETRY_DELAY_MS = 500;
  private static final int LEVEL_NONE = 0;
  private static final int LEVEL_LOW = 100;
  private static final int LEVEL_MID = 200;
  private static final int LEVEL_HIGH = 300;
  private static final int SCREENSHOT_TIMEOUT_MS = 400;
  public static final long VIDEO_OP_TIMEOUT_MS = 8000;
  public static final long AUDIO_OP_TIMEOUT_MS = 8000;

  public static final int DEFAULT_VIDEO_RATIO_WIDTH = 1;
  public static final int DEFAULT_VIDEO_RATIO_HEIGHT = 1;

  public static final int DEFAULT_AUDIO_BIT_RATE = 48000;
  public static final int DEFAULT_AUDIO_SAMPLE_RATE = 48000;
  public static final int DEFAULT_AUDIO_CHANNEL_NUM = 1;
  public static final int DEFAULT_AUDIO_ELEMENT_SIZE = 2;
  public static final int DEFAULT_I_FRAME_INTERVAL = 2;

  /**
   * Reset to true by each constructor, then recomputed from the push URL in addStreaming and from
   * the error code in usEnablePush.
   */
  private static volatile boolean sLogKeyFrame = true;

  /**
   * Runs applyAndroidFeature every STATUS_CHECK_DELAY_MS from construction until destroy cancels
   * it.
   */
  private final ScheduledFuture reportTask;
  private final StreamingSession session;
  /**
   * Set only by startStreaming; the single-stream legacy methods act on this future, and most of
   * them return early while it is null.
   */
  @Deprecated private volatile Future<Integer> legacyStreamFuture;
  /**
   * Sink format used by startStreaming; the deprecated getTranscoder and
   * reconfigure(TranscoderConfigV2) keep only the first sink of a config here.
   */
  @Deprecated private TranscoderConfigV2.SinkFormat legacySinkFormat;

  /**
   * Non-null while the one-second checkStatus task is scheduled; startStatusCheck returns early
   * when it is already set.
   */
  private ScheduledFuture statusCheckFuture;

  volatile int previewMode;
  /**
   * The first value is set directly by setPreviewConfig during creation; later changes are made on
   * the executor, and rotation changes rebuild it through toBuilder.
   */
  volatile TranscoderConfigV2.SourceFormat sourceFormat;
  volatile Camera externalCamera;
  volatile TranscoderCallbacks.MscStatusCallback mscStatusCallback;
  volatile boolean muted;
  volatile boolean aecEnabled;
  final ScheduledExecutorService executor;
  final FrameLayout viewContainer;
  /**
   * Collects status listeners; onError and dispatchStatusChange notify it, and destroy releases
   * it.
   */
  final com.ixnefen.transcoder.utils.StatusDispatcher statusDispatcher =
      new com.ixnefen.transcoder.utils.StatusDispatcher();

  final List<StreamRequest> streamRequests = new ArrayList<>();
  private final com.ixnefen.transcoder.utils.ErrorDispatcher errorDispatcher =
      new com.ixnefen.transcoder.utils.ErrorDispatcher();

  /**
   * Held as Object and cast where used; null below API 17, where no display listener is
   * registered.
   */
  private final Object displayListener;
  private final DisplayManager displayManager;
  private final WindowManager windowManager;

  /**
   * Pending screenshots by task id; a task runs only while its id is still here, and cancelling or
   * finishing removes it.
   */
  private final SparseArray<ScreenshotTask> screenshotTasks = new SparseArray<>();
  /**
   * Native encoder handle to frame callback; every access locks this array, so lookups and changes
   * from different threads do not interleave.
   */
  private final LongSparseArray<MediaEncoder.FrameCallback> audioEncoders = new LongSparseArray<>(1);
  /**
   * The same AudioConfig instance the session was built with; the legacy encodeAudioFrame reads
   * its now() as a time base.
   */
  private final AudioConfig clock;

  long joinRoomTime;

  /**
   * These fields hold the last requested value on the caller's thread, while the encoders in the
   * session are updated later on the executor.
   */
  int previewScaleType = SCALE_TYPE_CENTER_CROP;
  int streamingScaleType = SCALE_TYPE_CENTER_CROP;
  /**
   * 0 after setStreamingScaleType; setScreencastCustomCrop stores its height here and its width in
   * streamingScaleType.
   */
  int customCropMode;

  /**
   * flipSet becomes true once a setFlipVertical reaches the executor; from then on flipVertical
   * holds the last value applied.
   */
  boolean flipSet;
  boolean flipVertical;
  /**
   * With the default of Integer.MAX_VALUE, a delay counts as too large only if getdelayms2 returns
   * Integer.MAX_VALUE, so until setLargeDelayNotificationThreshold lowers it the delay
   * notification effectively stays silent.
   */
  private int largeDelayThreshold = Integer.MAX_VALUE;

  /**
   * Logs the error and stack trace and then, only if an instance is active, posts a session
   * shutdown and reports the code to both dispatchers; createAudioEncoder uses code 1005 for a
   * native init failure.
   */
  public static void onError(Throwable e, int code) {
    PSLog.e(TAG, "fatal error " + code + ": " + e.getMessage());
    PSLog.e(TAG, ExceptionUtils.getStackTrace(e));
    // The same class lock guards setActiveInstance and the static synchronized push-status
    // methods, so sInstance cannot be swapped between the null check and its use.
    synchronized (Transcoder.class) {
      if (sInstance == null) {
        return;
      }
      sInstance.stopSession();
      sInstance.errorDispatcher.onFatalError2(code);
      sInstance.statusDispatcher.onFatalError(code);
    }
  }

  public static boolean shouldLogKeyFrame() {
    return sLogKeyFrame;
  }

  /**
   * Static push statuses are cleared before the new instance is published, so getStatus never
   * reports a previous instance's values for a reused id.
   */
  static void setActiveInstance(Transcoder transcoder) {
    clearPushStatus();
    synchronized (Transcoder.class) {
      sInstance = transcoder;
    }
  }

  /**
   * Passes this object as the native host so encoded frames come back through onAudioFrameEncoded;
   * a handle of 0 means init failed, which raises fatal error 1005 and returns 0 without
   * registering anything.
   */
  @Override
  public long createAudioEncoder(
      PslStreamingCallback.Cmd.AEConfig aeConfig, MediaEncoder.FrameCallback callback) {
    long handle =
        PSJNILib.audioEncoderInit(
            this,
            aeConfig.getFormat(),
            aeConfig.getBitrate(),
            aeConfig.getChannel(),
            aeConfig.getSamplerate(),
            aeConfig.getElementsize());
    PSLog.s(TAG, "PSJNILib.audioEncoderInit handle=" + handle);
    if (handle == 0) {
      onError(new RuntimeException("start audio encoder fail"), 1005);
      return 0;
    }
    synchronized (audioEncoders) {
      audioEncoders.put(handle, callback);
    }
    return handle;
  }

  /**
   * A handle of 0, the failure value from createAudioEncoder, is ignored; otherwise the native
   * encoder is closed and its callback dropped.
   */
  @Override
  public void destroyAudioEncoder(long handle) {
    if (handle != 0) {
      PSJNILib.audioEncoderClose(handle);
      synchronized (audioEncoders) {
        audioEncoders.remove(handle);
      }
    }
  }

  /**
   * Snapshot of one stream's statistics built by getStatus(int); droppedFrames is not a
   * constructor argument and is always 0.
   */
  public static class Status {
    public final int dataBr;
    public final int netBr;
    public final int delayMs;
    public final int pushStatus;
    public final double measuredFrameRate;
    public final int expectBr;
    public final int totalSendFrames;
    public final long totalSentBytes;
    public final double plr;
    public final int droppedFrames;

    /**
     * delayMs, dataBr and netBr come from the per-id natives, while measuredFrameRate, expectBr
     * and totalSendFrames come from the static process-wide fields.
     */
    public Status(
        int dataBr,
        int netBr,
        int delayMs,
        int pushStatus,
        double measuredFrameRate,
        int expectBr,
        int totalSendFrames,
        long totalSentBytes,
        double plr) {
      this.dataBr = dataBr;
      this.netBr = netBr;
      this.delayMs = delayMs;
      this.pushStatus = pushStatus;
      this.measuredFrameRate = measuredFrameRate;
      this.expectBr = expectBr;
      this.totalSendFrames = totalSendFrames;
      this.totalSentBytes = totalSentBytes;
      this.plr = plr;
      droppedFrames = 0;
    }
  }

  /**
   * Only logs the identity hash, so the log can show when an instance is collected.
   */
  @Override
  protected void finalize() throws Throwable {
    super.finalize();
    PSLog.s(TAG, "transcoder finalize " + hashCode());
  }

  /**
   * The deprecated overloads chain down to the full globalInit, filling in VERSION_CODES, an empty
   * subDir, loadMode 0, a null Context, EXTERNAL_PUBLIC logging and the OBOE driver.
   */
  @Deprecated
  public static void globalInit(String deviceIntro, int appId) {
    globalInit(deviceIntro, VERSION_CODES, appId);
  }

  @Deprecated
  public static void globalInit(String deviceIntro, String gitVersion, int appId) {
    globalInit(deviceIntro, gitVersion, appId, "", 0);
  }

  @Deprecated
  public static void globalInit(
      String deviceIntro, String gitVersion, int appId, String subDir, int loadMode) {
    // With a null Context the full globalInit skips the libaec logger bridge and
    // LibAecNative.initialize.
    globalInit(null, deviceIntro, appId, gitVersion, subDir, false, loadMode);
  }

  @Deprecated
  public static void globalInit(
      Context context,
      String deviceIntro,
      int appId,
      String gitVersion,
      String subDir,
      boolean logInTmpDir,
      int loadMode) {
    globalInit(
        context,
        deviceIntro,
        appId,
        gitVersion,
        subDir,
        logInTmpDir
            ? Transcoder.LOG_DIR_LOC_INTERNAL_PRIVATE
            : Transcoder.LOG_DIR_LOC_EXTERNAL_PUBLIC,
        loadMode,
        Transcoder.A50_DRIVER_OBOE);
  }

  /**
   * Runs at most once per process: native global setup, device info, JNI library load, optional
   * libaec setup and encoder capability probing, in that order, and only then marks the process as
   * initialized.
   */
  public static void globalInit(
      Context context,
      String deviceIntro,
      int appId,
      String gitVersion,
      String subDir,
      int logDirLoc,
      int loadMode,
      int a50Driver) {
    if (sGlobalInited) {
      PSLog.s(TAG, "globalInit has been called before, return now.");
      return;
    }
    // The first argument is 16 * 1024 = 16384; deviceIntro is passed both as the second and sixth
    // argument, and the log directory comes from logDirLoc and subDir.
    PSJNILib.GlobalInit(
        16 * 1024,
        deviceIntro,
        DeviceUtil.getLogDir(context, logDirLoc, subDir),
        2,
        com.ixnefen.utils.DeviceUtil.getDeviceId(),
        deviceIntro,
        gitVersion,
        loadMode);
    // The second argument joins appId and deviceIntro with an underscore, e.g. appId 7 and "g1"
    // give "7_g1"; Locale.ENGLISH keeps the digits ASCII whatever the device locale.
    PIiLiveBaseJNI.PI_set_device_info(
        com.ixnefen.utils.DeviceUtil.getDeviceId(),
        String.format(Locale.ENGLISH, "%d_%s", appId, deviceIntro),
        gitVersion);
    System.loadLibrary("transcoder_jni");
    sA50Driver = a50Driver;
    // Only the application context is kept, so the libaec setup does not hold on to an Activity.
    if (context != null) {
      Context applicationContext = context.getApplicationContext();
      // Routes libaec log output into PSLog at error level, appending the stack trace when a
      // Throwable is given.
      Logging.setLogger(
          new Logging.Logger() {
            @Override
            public void severe(String tag, String msg) {
              PSLog.e(tag, msg);
            }

            @Override
            public void error(String tag, String msg, Throwable e) {
              if (e == null) {
                PSLog.e(tag, msg);
              } else {
                PSLog.e(tag, msg + " " + ExceptionUtils.getStackTrace(e));
              }
            }
          });
      // e.g. a50Driver 2 (OBOE) passes 1 and a50Driver 3 (ALSA) passes 3.
      LibAecNative.initialize(applicationContext, a50Driver != A50_DRIVER_ALSA ? 1 : 3);
    }

    EncoderCapabilities.init();
    sGlobalInited = true;
    PSLog.s(
        TAG,
        "transcoder version: "
            + VERSION_CODES
            + ", device id: "
            + com.ixnefen.utils.DeviceUtil.getDeviceId()
            + ", groupId: "
            + deviceIntro);
  }

  /**
   * Static synchronized, so these methods share the Transcoder.class lock with onError and
   * setActiveInstance.
   */
  public static synchronized void updatePushStatus(int appId, int status) {
    pushStatuses.put(appId, status);
  }

  /**
   * Returns -1 when no status was ever recorded for the id.
   */
  public static synchronized int getPushStatus(int appId) {
    return pushStatuses.get(appId, -1);
  }

  /**
   * Also clears delayTooLarge, so the delay notification state restarts together with the push
   * statuses.
   */
  public static synchronized void clearPushStatus() {
    pushStatuses.clear();
    pushErrors.clear();
    delayTooLarge.clear();
  }

  public static void globalSetAndroidFeature(Context context) {
    PSJNILib.GlobalSetAndroidFeature(context);
  }

  /**
   * With no external video source, a full-size FrameLayout (MATCH_PARENT) is added to the
   * container for the preview; otherwise the source's own preview wrapper is used and the
   * container is left untouched.
   */
  private static Transcoder createTranscoder(
      ViewGroup container,
      int previewMode,
      TranscoderConfigV2.SourceFormat config,
      ExternalVideoSource videoSource,
      FramePreprocessor framePreprocessor) {
    // Both the session and the transcoder get the same AudioConfig and SessionContext, and the
    // transcoder keeps the application context only, not the container's.
    PSLog.s(TAG, "getTranscoder: " + LogUtil.tcsMode(previewMode) + ", " + config);
    FrameLayout frameLayout;
    if (videoSource == null) {
      frameLayout = new FrameLayout(container.getContext());
      container.addView(frameLayout, new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    } else {
      frameLayout = videoSource.getPreviewWrapper();
    }

    AudioConfig audioConfig = new AudioConfig(1);
    SessionContext sessionContext = new SessionContext(1);
    Context applicationContext = container.getContext().getApplicationContext();
    StreamingSession session =
        new StreamingSession(applicationContext, framePreprocessor, sessionContext, audioConfig);
    Transcoder transcoder =
        new Transcoder(applicationContext, frameLayout, session, audioConfig, sessionContext);
    // Called before the instance is published; sourceFormat is still null, so mode and format are
    // set directly instead of being posted to the executor, and sourceFormat is non-null for every
    // later call.
    transcoder.setPreviewConfig(previewMode, config);
    // Back-references are wired before setActiveInstance publishes the instance, so onError can
    // already reach a complete session.
    session.transcoder = transcoder;
    framePreprocessor.setTranscoder(transcoder);
    setActiveInstance(transcoder);

    // Builds with any transcoder test flag show a warning dialog on the container's context at
    // creation.
    if (com.ixnefen.transcoder.BuildConfig.TEST_AUDIO_CAP_STUCK
        || com.ixnefen.transcoder.BuildConfig.TEST_DUMP_YUV
        || com.ixnefen.transcoder.BuildConfig.TEST_DUMP_H264
        || com.ixnefen.transcoder.BuildConfig.TEST_ENCODE_DELAY
        || com.ixnefen.transcoder.BuildConfig.TEST_DUMP_PCM
        || com.ixnefen.transcoder.BuildConfig.TEST_FORCE_RESTART_VE) {
      AlertDialog.Builder alertDialogBuilder =
          new AlertDialog.Builder(container.getContext())
              .setMessage("This is a test version of transcoder.")
              .setTitle("WARNING")
              .setPositiveButton(
                  "OK",
                  (dialog, which) -> {
                    dismissTestDialog(dialog, which);
                  });
      alertDialogBuilder.show();
    }
    // The same warning is shown separately for libaec test builds, so both dialogs can appear.
    if (com.ixnefen.libaec.BuildConfig.TEST_DUMP_PCM
        || com.ixnefen.libaec.BuildConfig.TEST_FORCE_V16
        || com.ixnefen.libaec.BuildConfig.TEST_FORCE_NGL
        || com.ixnefen.libaec.BuildConfig.TEST_FORCE_VBR
        || com.ixnefen.libaec.BuildConfig.TEST_AEC_NO_AC_RESTART
        || com.ixnefen.libaec.BuildConfig.TEST_FORCE_IPV6
        || com.ixnefen.libaec.BuildConfig.TEST_FORCE_SUPPORT_MP) {
      AlertDialog.Builder alertDialogBuilder =
          new AlertDialog.Builder(container.getContext())
              .setMessage("This is a test version of libAEC.")
              .setTitle("WARNING")
              .setPositiveButton(
                  "OK",
                  (dialog, which) -> {
                    dismissLibAecDialog(dialog, which);
                  });
      alertDialogBuilder.show();
    }

    return transcoder;
  }

  private static void dismissTestDialog(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  private static void dismissLibAecDialog(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  public static Transcoder getTranscoder(
      ViewGroup container, int previewMode, TranscoderConfigV2.SourceFormat config) {
    // Uses an IdlePreprocessor and creates its own preview FrameLayout inside the container.
    return createTranscoder(container, previewMode, config, null, new IdlePreprocessor());
  }

  public static Transcoder getTranscoder(
      ViewGroup container,
      int previewMode,
      TranscoderConfigV2.SourceFormat config,
      ExternalVideoSource videoSource) {
    // With an external video source the container is not modified; the source's own preview
    // wrapper becomes viewContainer.
    return createTranscoder(container, previewMode, config, videoSource, new IdlePreprocessor());
  }

  public static Transcoder getTranscoder(
      ViewGroup container,
      int previewMode,
      TranscoderConfigV2.SourceFormat config,
      FramePreprocessor framePreprocessor) {
    return createTranscoder(container, previewMode, config, null, framePreprocessor);
  }

  /**
   * Only the mode, source format, first sink format and the primary factory's preprocessor are
   * used; camId, producerFactory and sinkFactory are not read.
   */
  @Deprecated
  public static Transcoder getTranscoder(
      int camId,
      ViewGroup container,
      TranscoderConfigV2 config,
      FrameProducerFactory producerFactory,
      PrimaryConsumerFactory primaryFactory,
      SecondaryConsumerFactory sinkFactory) {
    Transcoder transcoder =
        getTranscoder(container, config.mode(), config.sourceFormat(), primaryFactory.getPreprocessor());
    if (!config.sinkFormats().isEmpty()) {
      // The first sink is kept as legacySinkFormat so the legacy startStreaming can later push to
      // it after a URL is set.
      transcoder.legacySinkFormat =
          config.sinkFormats().get(0).handleLegacyUser(config.sourceFormat());
    }
    return transcoder;
  }

  /**
   * Registers for display changes on the main looper (API 17 and up), zeroes the static statistics
   * and starts the periodic Android-feature task.
   */
  private Transcoder(
      Context context, FrameLayout container, StreamingSession session, AudioConfig config, ScheduledExecutorService executor) {
    viewContainer = container;
    this.session = session;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      displayListener =
          new DisplayManager.DisplayListener() {
            @Override
            public void onDisplayAdded(int i) {}

            @Override
            public void onDisplayRemoved(int i) {}

            // Any display change forwards the current rotation; onActivityRotationChanged itself
            // ignores a rotation equal to the stored one, so repeated events are cheap.
            @Override
            public void onDisplayChanged(int i) {
              if (Transcoder.this.windowManager != null) {
                onActivityRotationChanged(
                    Transcoder.this.windowManager.getDefaultDisplay().getRotation());
              }
            }
          };
      displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
      windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      displayManager.registerDisplayListener(
          (DisplayManager.DisplayListener) displayListener, new Handler(Looper.getMainLooper()));
    } else {
      displayListener = null;
      displayManager = null;
      windowManager = null;
    }
    clock = config;
    this.executor = executor;

    // Zeroed so a new instance does not report the previous instance's frame rate, bitrate or
    // frame count.
    sMeasuredFrameRate = 0;
    sExpectBr = 0;
    sTotalSendFrames = 0;
    sLogKeyFrame = true;
    // Fixed delay with 0 initial delay: the first run is immediate and each next run starts 500 ms
    // after the previous one ends.
    reportTask =
        this.executor.scheduleWithFixedDelay(
            () -> applyAndroidFeature(session), 0, STATUS_CHECK_DELAY_MS, TimeUnit.MILLISECONDS);
    PSLog.s(TAG, "transcoder create " + hashCode() + ", ver " + VERSION_CODES);
  }

  private static void applyAndroidFeature(StreamingSession session) {
    globalSetAndroidFeature(session.appContext);
  }

  /**
   * The rotation is compared on the caller's thread against the current sourceFormat, and only a
   * real change is posted; nothing happens before a source format exists.
   */
  public void onActivityRotationChanged(int rotation) {
    final int degree = TranscoderConfigV2.rotationToDegree(rotation);
    PSLog.s(TAG, "onActivityRotationChanged " + degree);
    if (sourceFormat != null && sourceFormat.activityRotation() != rotation) {
      executor.execute(() -> applyRotation(rotation, degree));
    }
  }

  /**
   * With sinks present, each sink is reconfigured with the rotated source format and its own sink
   * format; only with no sinks is the preview target rotated directly by degrees.
   */
  private void applyRotation(int rotation, int degree) {
    sourceFormat = sourceFormat.toBuilder().activityRotation(rotation).build();
    if (session.frameSinks.size() > 0) {
      int size = session.frameSinks.size();
      for (int i = 0; i < size; i++) {
        FrameSink sink = session.frameSinks.valueAt(i);
        session.reconfigure(
            sink.getId(), sink.getSourceId(), sourceFormat, sink.getConfig().getSinkFormat(), true);
      }
    } else if (session.rotationTarget != null) {
      session.rotationTarget.setRotation(degree);
    }
  }

  /**
   * The stored activity rotation overrides whatever rotation the new source format carries,
   * because rotation is tracked from display events; sourceFormat must already be set.
   */
  public void reconfigure(
      Future<Integer> stream,
      int newPreviewMode,
      TranscoderConfigV2.SourceFormat newSourceFormat,
      TranscoderConfigV2.SinkFormat newSinkFormat) {
    final TranscoderConfigV2.SourceFormat rotatedSourceFormat =
        newSourceFormat
            .toBuilder()
            .activityRotation(this.sourceFormat.activityRotation())
            .build();
    final TranscoderConfigV2.SinkFormat newConfig =
        newSinkFormat.handleLegacyUser(rotatedSourceFormat);
    PSLog.s(
        TAG,
        "reconfigure " + stream + " " + LogUtil.tcsMode(newPreviewMode) + ", " + rotatedSourceFormat + ", " + newConfig);
    executor.execute(() -> applyReconfigure(stream, newPreviewMode, rotatedSourceFormat, newConfig));
  }

  /**
   * stream.get blocks this executor task until the add task has produced its id; a null id skips
   * the change, and any exception, including one thrown by the add task, is only logged.
   */
  private void applyReconfigure(
      Future<Integer> stream,
      int newPreviewMode,
      TranscoderConfigV2.SourceFormat newSourceFormat,
      TranscoderConfigV2.SinkFormat newSinkFormat) {
    try {
      Integer pzvtSession = stream.get();
      if (pzvtSession != null) {
        // Passes false as the last argument, whereas rotation-driven reconfigures pass true.
        session.reconfigure(pzvtSession, newPreviewMode, newSourceFormat, newSinkFormat, false);
      }
    } catch (Exception e) {
      PSLog.e(TAG, "reconfigure error: " + ExceptionUtils.getStackTrace(e));
    }
  }

  /**
   * The first call, made during creation, is applied synchronously; every later call is posted to
   * the executor.
   */
  public void setPreviewConfig(int mode, TranscoderConfigV2.SourceFormat config) {
    if (sourceFormat == null) {
      this.previewMode = mode;
      sourceFormat = config;
    } else {
      executor.execute(() -> applyPreviewConfig(mode, config));
    }
  }

  private void applyPreviewConfig(int mode, TranscoderConfigV2.SourceFormat config) {
    this.previewMode = mode;
    // The rotation is compared before sourceFormat is overwritten, so the preview target turns
    // only when the new config really changes rotation.
    if (sourceFormat.activityRotation() != config.activityRotation() && session.rotationTarget != null) {
      session.rotationTarget.setRotation(
          TranscoderConfigV2.rotationToDegree(config.activityRotation()));
    }
    sourceFormat = config;
  }

  public void start() {
    PSLog.s(TAG, "start");
    executor.execute(session::begin);
  }

  public Future<Integer> addStreaming(
      int mode, TranscoderConfigV2.SourceFormat sourceFormat, TranscoderConfigV2.SinkFormat sinkFormat) {
    // Key-frame logging stays on when the URL has no "us=" or contains "us=0"; e.g. "...?us=1"
    // turns it off, while "...?us=0" or no parameter keeps it on.
    sLogKeyFrame = !sinkFormat.url().contains("us=") || sinkFormat.url().contains("us=0");
    sinkFormat = sinkFormat.handleLegacyUser(sourceFormat);
    StreamRequest req = new StreamRequest(mode, sourceFormat, sinkFormat);
    PSLog.s(TAG, "addStreaming " + req);
    // The future resolves to the stream id that every per-stream method below waits on; it is null
    // when the session could not add the stream.
    return executor.submit(() -> addStreamingAsync(req));
  }

  // request type 0 adds a stream, type 1 adds a sink
  private Integer addStreamingAsync(StreamRequest request) throws Exception {
    return session.addRequest(0, -1, request);
  }

  /**
   * Uses request type 1 like the legacy addSink, but without a preassigned id.
   */
  public Future<Integer> addRecording(
      int mode, TranscoderConfigV2.SourceFormat sourceFormat, TranscoderConfigV2.SinkFormat sinkFormat) {
    final TranscoderConfigV2.SinkFormat recordSinkFormat = sinkFormat.handleLegacyUser(sourceFormat);
    PSLog.s(TAG, "addRecording " + recordSinkFormat);
    return executor.submit(() -> addRecordingAsync(mode, sourceFormat, recordSinkFormat));
  }

  private Integer addRecordingAsync(
      int mode, TranscoderConfigV2.SourceFormat sourceFormat, TranscoderConfigV2.SinkFormat sinkFormat) throws Exception {
    return session.addRequest(1, -1, new StreamRequest(mode, sourceFormat, sinkFormat));
  }

  public void removeRecording(Future<Integer> stream) {
    PSLog.s(TAG, "removeRecording");
    removeStreaming(stream, Transcoder.STOP_ACTION_KEEP_AUDIO);
  }

  @Deprecated
  public void setLegacySinkFormat(TranscoderConfigV2.SinkFormat sink) {
    legacySinkFormat = sink.handleLegacyUser(sourceFormat);
  }

  @Deprecated
  public void changeStreamingSinkFormat(TranscoderConfigV2.SinkFormat sinkFormat) {
  }

  @Deprecated
  public void resumeStreaming(boolean forceKeyFrame) {
    // not used
  }

  /**
   * True only while at least one stream exists and the session is not paused.
   */
  public boolean streaming() {
    return streamingCount() > 0 && !session.paused;
  }

  public int streamingCount() {
    return session.streamCount();
  }

  /**
   * The change runs on the executor after the stream id is known; the native reset gets 0 as its
   * last argument.
   */
  public void setTargetDelay(Future<Integer> stream, int delayMs) {
    executor.execute(() -> applyTargetDelay(stream, delayMs));
  }

  private void applyTargetDelay(Future<Integer> stream, int delayMs) {
    try {
      Integer pzvtSession = stream.get();
      if (pzvtSession != null) {
        PSLog.s(TAG, "setTargetDelay " + delayMs + " @ " + pzvtSession);
        session.pushController.resetTargetDelay(pzvtSession, delayMs, 0);
      } else {
        PSLog.e(TAG, "setTargetDelay null pslId");
      }
    } catch (Exception e) {
      PSLog.e(TAG, "setTargetDelay error: " + ExceptionUtils.getStackTrace(e));
    }
  }

  public void postIAEvent(Future<Integer> stream, int event, String smessage, long timestamp) {
    executor.execute(() -> postIAEventAsync(stream, event, smessage, timestamp));
  }

  private static void postIAEventAsync(
      Future<Integer> stream, int event, String smessage, long timestamp) {
    try {
      Integer pzvtSession = stream.get();
      if (pzvtSession != null) {
        PSJNILib.postIAEvent2(pzvtSession, event, smessage, timestamp);
      } else {
        PSLog.e(TAG, "postIAEvent null pslId");
      }
    } catch (Exception e) {
      PSLog.e(TAG, "postIAEvent error: " + ExceptionUtils.getStackTrace(e));
    }
  }

  /**
   * Runs on the caller's thread and blocks it until the stream id is known; returns the native
   * result, -2 when the add produced no id, and -1 on any exception.
   */
  public int getSampleInfoStats(Future<Integer> stream, int event, long[] statsInLong) {
    try {
      Integer pzvtSession = stream.get();
      if (pzvtSession != null) {
        return PSJNILib.GetSampleInfoStats(pzvtSession, event, statsInLong);
      } else {
        PSLog.e(TAG, "getSampleInfoStats null pslId");
        return -2;
      }
    } catch (Exception e) {
      PSLog.e(TAG, "getSampleInfoStats error: " + ExceptionUtils.getStackTrace(e));
    }
    return -1;
  }

  @Deprecated
  public void encodeAudioFrame(byte[] data, int size) {
    encodeAudioFrame(data, size, -1L);
  }

  @Deprecated
  public void encodeAudioFrame(byte[] data, int size, long pts) {
    // The four-argument overload receives clock.now() multiplied by 10000 as its time value.
    encodeAudioFrame(data, size, clock.now() * 10000L, pts);
  }

  @Deprecated
  public void encodeAudioFrame(byte[] data, int size, long pzvt, long pts) {}

  /**
   * Called with the handle given by createAudioEncoder; the callback runs while the audioEncoders
   * lock is held, so createAudioEncoder and destroyAudioEncoder on other threads wait until it
   * returns.
   */
  public void onAudioFrameEncoded(
      long handle, long pzvt, int size, long pts, long dts, long sessionId) {
    synchronized (audioEncoders) {
      int size2 = audioEncoders.size();
      for (int i = 0; i < size2; i++) {
        // Keys in a LongSparseArray are unique, so at most one callback matches a handle.
        if (audioEncoders.keyAt(i) == handle) {
          audioEncoders.valueAt(i).onFrame(handle, pzvt, size, pts, dts, sessionId);
        }
      }
    }
  }

  private void applyPushFailTimeout(int timeoutSec) {
    session.pushFailTimeout = timeoutSec;
  }

  public void setPushFailTimeout(int timeoutSec) {
    executor.execute(() -> applyPushFailTimeout(timeoutSec));
  }

  @Deprecated
  public void onAudioCaptureStarted(AudioRecord audioRecord) {
  }

  /**
   * The frame format is stored per source id in the session and, if that id already maps to an
   * AudioSource, applied to it at once.
   */
  public void onAudioCaptureStarted(int sourceId, int sessionId, int sampleRate, int channels) {
    PSLog.s(
        TAG,
        "onAudioCaptureStarted "
            + sourceId
            + " "
            + sampleRate
            + " hz, "
            + channels
            + " ch, session "
            + sessionId);
    executor.execute(() -> startAudioCapture(sessionId, sampleRate, channels, sourceId));
  }

  private void startAudioCapture(int sessionId, int sampleRate, int channels, int sourceId) {
    AudioFrameInfo frameInfo = new AudioFrameInfo(sessionId, sampleRate, channels);
    session.audioFrameInfos.put(sourceId, frameInfo);
    MediaSource source = session.sources.get(sourceId);
    if (source instanceof AudioSource) {
      ((AudioSource) source).setAudioFormat(sessionId, sampleRate, channels);
    }
  }

  /**
   * Runs on the caller's thread holding the session's monitor; frames for an unknown or non-audio
   * source id are dropped silently.
   */
  public void encodeAudioFrame(int sourceId, byte[] data, int size, long pzvt, long pts, boolean calculateDelay) {
    synchronized (session) {
      MediaSource source = session.sources.get(sourceId);
      if (source instanceof AudioSource) {
        ((AudioSource) source).pushAudio(data, size, pzvt, pts, calculateDelay);
      }
    }
  }

  /**
   * Like startAudioCapture: the info is stored per source id and given to an existing
   * VideoFrameSource immediately.
   */
  private void startVideoCapture(EGLContext theGLContext, int width, int height, int sourceId) {
    VideoFrameInfo frameInfo = new VideoFrameInfo(theGLContext, width, height);
    session.videoFrameInfos.put(sourceId, frameInfo);
    MediaSource source = session.sources.get(sourceId);
    if (source instanceof VideoFrameSource) {
      ((VideoFrameSource) source).setFrameInfo(frameInfo);
    }
  }

  @Deprecated
  public void onVideoCaptureStarted(EGLContext theGLContext, int width, int height) {
  }

  public void onVideoCaptureStarted(int sourceId, EGLContext theGLContext, int width, int height) {
    PSLog.s(
        TAG,
        "onVideoCaptureStarted @"
            + sourceId
            + " "
            + width
            + "x"
            + height
            + " "
            + theGLContext);
    executor.execute(() -> startVideoCapture(theGLContext, width, height, sourceId));
  }

  @Deprecated
  public void encodeVideoFrame(byte[] data, int idx, int size, int size2, int stride, long time) {
  }

  /**
   * The time is divided by 100 here and multiplied by 100 in encodeVideoFrame2, so its last two
   * digits are lost: 123456 becomes 1234 and then 123400.
   */
  @Deprecated
  public void encodeVideoFrame(int idx, int textureId, int width, int height, long pzvt) {
    encodeVideoFrame2(idx, textureId, width, height, pzvt / 100L);
  }

  @Deprecated
  public void encodeVideoFrame(int idx, int textureId, long pzvt) {}

  public void setExternalCamera(Camera camera) {
    this.externalCamera = camera;
  }

  /**
   * Time values reach the source multiplied by 100, e.g. 1234 becomes 123400; frames for unknown
   * or non-video source ids are dropped.
   */
  public void encodeVideoFrame2(int idx, int textureId, int width, int height, long pzvt) {
    synchronized (session) {
      MediaSource source = session.sources.get(idx);
      if (source instanceof VideoFrameSource) {
        ((VideoFrameSource) source).pushTextureFrame(textureId, width, height, pzvt * 100L);
      }
    }
  }

  public void encodeVideoFrame2(int idx, byte[] data, int size, int format, int stride, int height, long pzvt) {
    synchronized (session) {
      MediaSource source = session.sources.get(idx);
      if (source instanceof VideoFrameSource) {
        ((VideoFrameSource) source).pushByteFrame(data, size, format, stride, height, pzvt * 100L);
      }
    }
  }

  @Deprecated
  public void encodeVideoFrame(int idx, byte[] data, int size, int format, int stride, int height, long pzvt) {
    encodeVideoFrame2(idx, data, size, format, stride, height, pzvt / 100L);
  }

  /**
   * pts and dts are divided by 100 before the newer method, e.g. 2500 becomes 25.
   */
  @Deprecated
  public void sendVideoFrame(
      int idx, byte[] data, int size, boolean keyFrame, long pts, long dts) {
    sendVideoFrame2(idx, data, size, keyFrame, pts / 100L, dts / 100L);
  }

  /**
   * Sends an already encoded frame to every sink registered for source idx, stamped with the
   * current pzvt; pts and dts pass through unscaled, and sink ids no longer in frameSinks are
   * skipped.
   */
  public void sendVideoFrame2(
      int idx, byte[] data, int size, boolean keyFrame, long pts, long dts) {
    synchronized (session) {
      List<Integer> ids = session.videoSinkIds.get(idx);
      if (ids == null) {
        return;
      }
      int size3 = ids.size();
      for (int i = 0; i < size3; i++) {
        Integer id = ids.get(i);
        FrameSink sink = session.frameSinks.get(id);
        if (sink != null) {
          sink.sendVideo(data, size, keyFrame, pts, PIiLiveBaseJNI.getPzvt(), dts);
        }
      }
    }
  }

  @Deprecated
  public void setVideoEncoderEvents(TranscoderCallbacks.VideoEncoderEvents events) {
    // not used
  }

  /**
   * Stored in the session and also set on every AudioCaptureSource that already exists.
   */
  public void setAudioCaptureCallback(TranscoderCallbacks.AudioCaptureCallback audioCallback) {
    executor.execute(() -> applyAudioCallback(audioCallback));
  }

  private void applyAudioCallback(TranscoderCallbacks.AudioCaptureCallback audioCallback) {
    session.audioCallback = audioCallback;
    int size = session.sources.size();
    for (int i = 0; i < size; i++) {
      MediaSource source = session.sources.valueAt(i);
      if (source instanceof AudioCaptureSource) {
        ((AudioCaptureSource) source).setAudioCallback(audioCallback);
      }
    }
  }

  @Deprecated
  public void sendVideoFrame(byte[] data, int size, int stride, long timestamp, long pzvt) {
  }

  public void setVideoEncoderEvents(int id, TranscoderCallbacks.VideoEncoderControl control) {
  }

  /**
   * Same fan-out as sendVideoFrame2 but over dataSinkIds, with pts divided by 100 (500 becomes 5)
   * and dts fixed at -1.
   */
  public void sendDataFrame(int idx, byte[] data, int size, boolean keyFrame, long pts) {
    synchronized (session) {
      List<Integer> ids = session.dataSinkIds.get(idx);
      if (ids == null) {
        return;
      }
      int size3 = ids.size();
      for (int i = 0; i < size3; i++) {
        Integer id = ids.get(i);
        FrameSink sink = session.frameSinks.get(id);
        if (sink != null) {
          sink.sendData(data, size, keyFrame, pts / 100L, PIiLiveBaseJNI.getPzvt(), -1L);
        }
      }
    }
  }

  public void setDataEncoderEvents(int id, TranscoderCallbacks.VideoEncoderControl control) {
  }

  @Deprecated
  public void setVideoEncoderEvents(TranscoderCallbacks.VideoEncoderControl control) {
    // not used
  }

  @Deprecated
  public void setDataEncoderEvents(TranscoderCallbacks.VideoEncoderControl control) {
    // not used
  }

  /**
   * muted changes on the executor together with the MicSources, so it can lag the call briefly.
   */
  public void toggleMute(boolean mute) {
    executor.execute(() -> applyMute(mute));
  }

  private void applyMute(boolean mute) {
    this.muted = mute;
    int size = session.sources.size();
    for (int i = 0; i < size; i++) {
      MediaSource source = session.sources.valueAt(i);
      if (source instanceof MicSource) {
        ((MicSource) source).setMuted(mute);
      }
    }
  }

  public void setFixedGain(float gain) {
    executor.execute(() -> applyFixedGain(gain));
  }

  private void applyFixedGain(float gain) {
    int size = session.sources.size();
    for (int i = 0; i < size; i++) {
      MediaSource source = session.sources.valueAt(i);
      if (source instanceof MicSource) {
        ((MicSource) source).setFixedGain(gain);
      }
    }
  }

  public void setScreencastPauseUpdating(boolean pause) {
    executor.execute(() -> applyScreencastPause(pause));
  }

  private void applyScreencastPause(boolean pause) {
    int size = session.sources.size();
    for (int i = 0; i < size; i++) {
      MediaSource source = session.sources.valueAt(i);
      if (source instanceof ScreencastSource) {
        ((ScreencastSource) source).setPauseUpdating(pause);
      }
    }
  }

  public void toggleAec(boolean enabled) {
    PSLog.s(TAG, "toggleAec: " + enabled);
    executor.execute(() -> applyAec(enabled));
  }

  /**
   * Returns early when the value is unchanged; otherwise the global native AEC switch always
   * flips, but capture sources are updated only while streaming() is true.
   */
  private void applyAec(boolean enabled) {
    if (enabled == this.aecEnabled) {
      return;
    }
    this.aecEnabled = enabled;
    LibAecNative.APMToggleAec(enabled);
    if (streaming()) {
      int size = session.sources.size();
      for (int i = 0; i < size; i++) {
        MediaSource source = session.sources.valueAt(i);
        if (source instanceof AudioCaptureSource) {
          ((AudioCaptureSource) source).setAec(enabled);
        }
      }
    }
  }

  /**
   * Reflects the last toggle already run on the executor, so right after toggleAec it may still
   * show the old value.
   */
  public boolean getToggleAecStatus() {
    return aecEnabled;
  }

  /**
   * Runs on the caller's thread and returns the first MicSource's amplitude, or -1 when there is
   * none or reading fails.
   */
  public int getAudioRecordAmplitude() {
    try {
      int size = session.sources.size();
      for (int i = 0; i < size; i++) {
        MediaSource source = session.sources.valueAt(i);
        if (source instanceof MicSource) {
          return ((MicSource) source).getAmplitude();
        }
      }
    } catch (Exception e) {
      return -1;
    }
    return -1;
  }

  /**
   * @param stream see {@link #addStreaming(int, TranscoderConfigV2.SourceFormat, TranscoderConfigV2.SinkFormat)}
   * @param stopAction see STOP_ACTION_XXX
   */
  public void removeStreaming(Future<Integer> stream, int stopAction) {
    PSLog.s(TAG, "removeStreaming " + LogUtil.stopReason(stopAction));
    executor.execute(() -> applyRemoveStreaming(stream, stopAction));
  }

  /**
   * With no stream at all the request is logged and dropped before waiting on the future.
   */
  private void applyRemoveStreaming(Future<Integer> stream, int stopAction) {
    if (streamingCount() == 0) {
      PSLog.e(TAG, "removeStreaming but no streaming");
      return;
    }
    try {
      Integer pzvtSession = stream.get();
      if (pzvtSession != null) {
        session.removeRequest(pzvtSession, stopAction);
      }
    } catch (Exception e) {
      PSLog.e(TAG, "removeStreaming error: " + ExceptionUtils.getStackTrace(e));
    }
  }

  /**
   * Runs on the caller's thread and blocks until the legacy stream id is known.
   */
  @Deprecated
  public void stopStreamingSync(int stopAction) {
    if (legacyStreamFuture == null) {
      return;
    }
    try {
      Integer pzvtSession = legacyStreamFuture.get();
      if (pzvtSession != null) {
        session.removeRequest(pzvtSession, stopAction);
      }
    } catch (Exception e) {
      PSLog.e(TAG, "stopStreamingSync error: " + ExceptionUtils.getStackTrace(e));
    }
  }

  public void stop(int stopAction) {
    // The same action is used for both parameters.
    stop(stopAction, stopAction);
  }

  /**
   * Only gameMode is passed on to session.stop, on the executor.
   */
  public void stop(int stopAction, int gameMode) {
    PSLog.s(
        TAG,
        "stop, streamingCount " + streamingCount() + ", action " + LogUtil.stopAction(gameMode));
    executor.execute(() -> applyStop(gameMode));
  }

  private void applyStop(int gameMode) {
    session.stop(gameMode);
  }

  @Deprecated
  public void setEGLContext(EGLContext context) {
    onVideoCaptureStarted(context, sourceFormat.previewWidth(), sourceFormat.previewHeight());
  }

  /**
   * Synchronized on this like scheduleScreenshot and doScreenshot, so clearing tasks never
   * interleaves with a running screenshot; a screenshot still scheduled later finds its id missing
   * and returns.
   */
  public synchronized void destroy(Action0 onRelease) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
        && displayManager != null
        && displayListener instanceof DisplayManager.DisplayListener) {
      displayManager.unregisterDisplayListener(
          (DisplayManager.DisplayListener) displayListener);
    }
    // cancel(true) may interrupt a report run in progress.
    reportTask.cancel(true);
    session.destroy(onRelease);
    statusDispatcher.release();
    errorDispatcher.release();
    screenshotTasks.clear();
  }

  /**
   * Always returns true at once; the switch, the restart of source 1 and the refresh happen later
   * on the executor, and only when a video source exists.
   */
  public boolean switchCamera(int face) {
    PSLog.s(TAG, "switchCamera to " + LogUtil.cameraFace(face));
    executor.execute(() -> applySwitchCamera(face));
    return true;
  }

  private void applySwitchCamera(int face) {
    VideoSource videoSource = session.videoSource;
    if (videoSource != null) {
      videoSource.switchCamera(face);
      session.restartSource(1);
      session.refresh();
    }
  }

  @Deprecated
  public void setScaleType(int recordScaleType, int streamScaleType) {
    // not used
  }

  public void setPreviewScaleType(int scaleType) {
    previewScaleType = scaleType;
    executor.execute(() -> applyPreviewScaleType(scaleType));
  }

  /**
   * Only encoders that are ScalableEncoders get the preview scale type; the streaming setters
   * below target VideoEncoders.
   */
  private void applyPreviewScaleType(int scaleType) {
    int size = session.encoders.size();
    for (int i = 0; i < size; i++) {
      MediaEncoder encoder = session.encoders.valueAt(i);
      if (encoder instanceof ScalableEncoder) {
        ((ScalableEncoder) encoder).setScaleType(scaleType, 0);
      }
    }
  }

  public void setStreamingScaleType(int scaleType) {
    this.streamingScaleType = scaleType;
    this.customCropMode = 0;
    executor.execute(() -> applyStreamingScaleType(scaleType));
  }

  private void applyStreamingScaleType(int scaleType) {
    int size = session.encoders.size();
    for (int i = 0; i < size; i++) {
      MediaEncoder encoder = session.encoders.valueAt(i);
      if (encoder instanceof VideoEncoder) {
        ((VideoEncoder) encoder).setScaleType(scaleType, 0);
      }
    }
  }

  /**
   * Reuses the scale-type channel: width and height become the two setScaleType arguments for
   * every VideoEncoder.
   */
  public void setScreencastCustomCrop(int width, int height) {
    this.streamingScaleType = width;
    this.customCropMode = height;
    executor.execute(() -> applyCustomCrop(width, height));
  }

  private void applyCustomCrop(int width, int height) {
    int size = session.encoders.size();
    for (int i = 0; i < size; i++) {
      MediaEncoder encoder = session.encoders.valueAt(i);
      if (encoder instanceof VideoEncoder) {
        ((VideoEncoder) encoder).setScaleType(width, height);
      }
    }
  }

  public void setFlipVertical(boolean flipVertical) {
    PSLog.s(TAG, "setFlipVertical " + flipVertical);
    executor.execute(() -> applyFlipVertical(flipVertical));
  }

  private void applyFlipVertical(boolean vertical) {
    this.flipSet = true;
    this.flipVertical = vertical;
    int size = session.encoders.size();
    for (int i = 0; i < size; i++) {
      MediaEncoder encoder = session.encoders.valueAt(i);
      if (encoder instanceof VideoEncoder) {
        ((VideoEncoder) encoder).setFlipped(vertical);
      }
    }
  }

  /**
   * Read on the caller's thread; without a CameraSource it returns 1, the CAMERA_FACE_FRONT value.
   */
  public int currentCameraFace() {
    VideoSource videoSource = session.videoSource;
    return videoSource instanceof CameraSource
        ? ((CameraSource) videoSource).getFace()
        : 1;
  }

  /**
   * Without a CameraSource the sensor degree is 0.
   */
  public int getCameraSensorDegree() {
    VideoSource videoSource = session.videoSource;
    return videoSource instanceof CameraSource
        ? ((CameraSource) videoSource).getSensorDegree()
        : 0;
  }

  /**
   * Input size of the current video source, or 0 when there is none.
   */
  public int currentPreviewWidth() {
    VideoSource videoSource = session.videoSource;
    return videoSource == null ? 0 : videoSource.getVideoInputWidth();
  }

  public int currentPreviewHeight() {
    VideoSource videoSource = session.videoSource;
    return videoSource == null ? 0 : videoSource.getVideoInputHeight();
  }

  @Deprecated
  public void setExternalPreview(int id, View view, int width, int height) {
    // not used
  }

  @Deprecated
  public void setExternalPreview(View view) {
    setExternalPreview(view, sourceFormat.previewWidth(), sourceFormat.previewHeight());
  }

  /**
   * Returns false when no video source exists; otherwise whatever the source reports.
   */
  public boolean toggleTorch(boolean on) {
    VideoSource videoSource = session.videoSource;
    if (videoSource != null) {
      return videoSource.toggleTorch(on);
    }
    return false;
  }

  public void setExposure(int level) {
    VideoSource videoSource = session.videoSource;
    if (videoSource != null) {
      videoSource.setExposure(level);
    }
  }

  /**
   * The exposure and zoom getters return 0 when there is no video source, and the setters do
   * nothing then.
   */
  public int getMaxExposure() {
    VideoSource videoSource = session.videoSource;
    if (videoSource != null) {
      return videoSource.getMaxExposure();
    }
    return 0;
  }

  public int getMinExposure() {
    VideoSource videoSource = session.videoSource;
    if (videoSource != null) {
      return videoSource.getMinExposure();
    }
    return 0;
  }

  public float getExposureStep() {
    VideoSource videoSource = session.videoSource;
    if (videoSource != null) {
      return videoSource.getExposureStep();
    }
    return 0;
  }

  public void setFocus(float x, float y) {
    VideoSource videoSource = session.videoSource;
    if (videoSource != null) {
      videoSource.setFocus(x, y);
    }
  }

  public int getMaxZoom() {
    VideoSource videoSource = session.videoSource;
    if (videoSource != null) {
      return videoSource.getMaxZoom();
    }
    return 0;
  }

  public void setZoom(int ratio) {
    VideoSource videoSource = session.videoSource;
    if (videoSource != null) {
      videoSource.setZoom(ratio);
    }
  }

  @Deprecated
  public void setZoomIn(boolean zoomIn) {
    VideoSource videoSource = session.videoSource;
    if (videoSource != null) {
      videoSource.setZoomIn(zoomIn);
    }
  }

  /**
   * Also the frame source for saveFrame and for scheduled screenshots.
   */
  public TextureView getView() {
    VideoSource videoSource = session.videoSource;
    if (videoSource != null) {
      return videoSource.getPreview();
    }
    return null;
  }

  public FrameLayout getViewContainer() {
    return viewContainer;
  }

  @Deprecated
  public Status getStatus() {
    if (legacyStreamFuture != null) {
      return getStatus(legacyStreamFuture);
    }
    return null;
  }

  /**
   * Never blocks: returns null when not streaming, when the add is still pending, when it produced
   * no id, or when reading the future throws.
   */
  public Status getStatus(Future<Integer> stream) {
    if (!streaming()) {
      return null;
    }
    if (!stream.isDone()) {
      return null;
    }
    try {
      Integer appId = stream.get();
      if (appId != null) {
        return getStatus(appId);
      }
    } catch (Exception ignore) {
    }
    return null;
  }

  /**
   * A status is built only for a non-negative id with a recorded push status; the rates and delay
   * are then read from native code at call time.
   */
  public Status getStatus(int appId) {
    int status = pushStatuses.get(appId, Integer.MIN_VALUE);
    if (appId >= 0 && status != Integer.MIN_VALUE) {
      int dataRate = PSJNILib.getdatabr2(appId);
      int bitRate = PSJNILib.getnetbr2(appId);
      int delay = PSJNILib.getdelayms2(appId);
      return new Status(
          dataRate,
          bitRate,
          delay,
          status,
          sMeasuredFrameRate,
          sExpectBr,
          sTotalSendFrames,
          PSJNILib.getTotalSent(),
          PSJNILib.getPLR());
    }
    return null;
  }

  public Bitmap saveFrame() {
    TextureView view = getView();
    return view == null ? null : view.getBitmap();
  }

  /**
   * Returns -1 for an empty path or one not ending in ".png"; otherwise the task id. The start
   * time is compared with the current pzvt and the difference used as milliseconds, e.g. atWhat
   * 5000 at pzvt 4200 runs after 800 ms, and any time not in the future runs at once.
   */
  public synchronized int scheduleScreenshot(
      long atWhat, final String toPath, TranscoderCallbacks.ScheduledScreenshotCallback callback) {
    PSLog.s(
        TAG,
        "scheduleScreenshot " + atWhat + " " + toPath + ", cur pzvt " + PIiLiveBaseJNI.getPzvt());
    if (TextUtils.isEmpty(toPath) || !toPath.endsWith(".png")) {
      return -1;
    }
    ScreenshotTask task =
        new ScreenshotTask(
            atWhat,
            toPath,
            ThreadedCallbacks.create(TranscoderCallbacks.ScheduledScreenshotCallback.class, callback));
    // Registered before scheduling, so the task is found when it runs and can be cancelled right
    // away.
    screenshotTasks.put(task.getId(), task);
    Runnable what = () -> runScheduledScreenshot(task);
    long timeNow = PIiLiveBaseJNI.getPzvt();
    if (atWhat <= timeNow) {
      executor.execute(what);
    } else {
      executor.schedule(what, atWhat - timeNow, TimeUnit.MILLISECONDS);
    }
    return task.getId();
  }

  private void runScheduledScreenshot(ScreenshotTask task) {
    doScreenshot(task);
  }

  /**
   * Removing the id makes a run already on the executor return early; task.cancel is also called
   * on the task itself.
   */
  public synchronized void cancelScheduledScreenshot(int taskId) {
    PSLog.s(TAG, "cancelScheduledScreenshot " + taskId);
    ScreenshotTask task = screenshotTasks.get(taskId);
    if (task == null) {
      PSLog.s(TAG, "cancelScheduledScreenshot fail, task not exist " + taskId);
    } else {
      screenshotTasks.delete(taskId);
      task.cancel();
    }
  }

  /**
   * The device check runs on the caller's thread; when it fails nothing is posted.
   */
  public void usEnablePush(Future<Integer> stream, int errCode) {
    if (!com.ixnefen.utils.DeviceUtil.supportUacA50()) {
      PSLog.e(TAG, "usEnablePush fail: device not supported");
      return;
    }
    executor.execute(() -> applyUsEnablePush(stream, errCode));
  }

  private void applyUsEnablePush(Future<Integer> stream, int errCode) {
    try {
      Integer appId = stream.get();
      if (appId != null) {
        session.pushController.usEnablePush(appId, errCode, 0);
        // Key-frame logging turns off for error codes 0, 100 and 200 and on for any other code.
        sLogKeyFrame = errCode != 0 && errCode != 100 && errCode != 200;
      }
    } catch (Exception e) {
      PSLog.e(
          TAG, "usEnablePush error: " + ExceptionUtils.getStackTrace(e));
    }
  }

  public void nsTestRule(Future<Integer> stream, String msg) {
    executor.execute(() -> applyNsTestRule(stream, msg));
  }

  private static void applyNsTestRule(Future<Integer> stream, String msg) {
    try {
      Integer appId = stream.get();
      if (appId != null) {
        PSLog.s(TAG, "nstestRule " + appId + " " + msg);
        PSJNILib.nstestRule(appId, msg);
      }
    } catch (Exception e) {
      PSLog.e(TAG, "nsTestRule error: " + ExceptionUtils.getStackTrace(e));
    }
  }

  /**
   * Non-blocking: null until the stream's add has finished, or when it gave no id or failed.
   */
  public String getCap(Future<Integer> stream) {
    if (!stream.isDone()) {
      return null;
    }
    try {
      Integer appId = stream.get();
      if (appId != null) {
        return PSJNILib.getCap(appId);
      }
    } catch (Exception e) {
      PSLog.e(TAG, "getCap error: " + ExceptionUtils.getStackTrace(e));
    }
    return null;
  }

  public String reportUsPushState(Future<Integer> stream) {
    return null;
  }

  /**
   * Reports 100 unless the parsed capability JSON shows a UAC version of at least 300 and both the
   * device check and LibUAC allow it; e.g. 250 gives 100 and 300 gives 300. Returns 100 too while
   * the add is still pending.
   */
  public int usDevice_ReportCapablity(Future<Integer> stream) {
    if (!stream.isDone()) {
      return 100;
    }
    try {
      Integer appId = stream.get();
      if (appId != null) {
        String cap = PSJNILib.getCap(appId);
        CapabilityReport report = session.gson.fromJson(cap, CapabilityReport.class);
        if (report != null
            && report.getUacVersion() >= 300
            && com.ixnefen.utils.DeviceUtil.supportUacA50()
            && LibUAC.available()) {
          return report.getUacVersion();
        }
      }
    } catch (Exception e) {
      PSLog.e(TAG, "getCap error: " + ExceptionUtils.getStackTrace(e));
    }
    return 100;
  }

  public void setMasterSlave(Future<Integer> stream, int masterSlave) {
    executor.execute(() -> applyMasterSlave(stream, masterSlave));
  }

  private static void applyMasterSlave(Future<Integer> stream, int masterSlave) {
    try {
      Integer appId = stream.get();
      if (appId != null) {
        PSLog.s(TAG, "setMasterSlave " + appId + " " + masterSlave);
        PSJNILib.setMasterSlave(appId, masterSlave);
      }
    } catch (Exception e) {
      PSLog.e(TAG, "setMasterSlave error: " + ExceptionUtils.getStackTrace(e));
    }
  }

  /**
   * Skips tasks whose id was removed by cancel or destroy; the finally block removes the id on
   * every path, including a null bitmap, where the task is neither completed nor failed.
   */
  private synchronized void doScreenshot(ScreenshotTask task) {
    PSLog.s(TAG, "doScreenshot " + task.getId() + " " + task.getPath() + " " + PIiLiveBaseJNI.getPzvt());
    if (screenshotTasks.indexOfKey(task.getId()) < 0) {
      PSLog.s(TAG, "doScreenshot canceled " + task.getId());
      return;
    }
    FileOutputStream fileOutputStream = null;
    try {
      Bitmap bmp = saveFrame();
      if (bmp == null) {
        PSLog.e(TAG, "doScreenshot bitmap is null");
        return;
      } else {
        fileOutputStream = new FileOutputStream(task.getPath());
        // The current preview frame is written to the task's path as PNG, and the task completes
        // after the write.
        bmp.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
        task.complete();
      }
    } catch (IOException e) {
      PSLog.e(TAG, "doScreenshot compress fail " + ExceptionUtils.getStackTrace(e));
      task.fail(e);
    } finally {
      if (fileOutputStream != null) {
        try {
          fileOutputStream.close();
        } catch (IOException ignored) {
        }
      }
      screenshotTasks.delete(task.getId());
    }
  }

  /**
   * Calling it again while the check is scheduled has no effect; session.checkStatus runs every
   * second, first after one second.
   */
  void startStatusCheck() {
    PSLog.s(TAG, "startStatusCheck");
    if (statusCheckFuture != null) {
      return;
    }
    statusCheckFuture =
        executor.scheduleWithFixedDelay(session::checkStatus, 1, 1, TimeUnit.SECONDS);
  }

  /**
   * Status changes are routed by the new code: -1, 31 and 32 go to the capture callback and 12 to
   * the network callback; a return to 0 goes to the channel of the previous code, e.g. 12 then 0
   * reports network, 31 then 0 reports capture, any other previous code reports nothing.
   */
  void dispatchStatusChange(int pslId, int status, int lastStatus, TranscoderCallbacks.StatusCallback callback) {
    if (lastStatus != status) {
      switch (status) {
        case -1:
        case 31:
        case 32:
          callback.onCaptureStatusChanged(pslId, status);
          break;
        case 0:
          // recovering to 0 is reported on the channel that reported the previous state
          if (lastStatus == -1
              || lastStatus == 31
              || lastStatus == 32) {
            callback.onCaptureStatusChanged(pslId, status);
          } else if (lastStatus == 12) {
            callback.onNetworkStatusChanged(pslId, status);
          }
          break;
        case 12:
          callback.onNetworkStatusChanged(pslId, status);
          break;
        default:
          break;
      }
    }
    // The delay check runs on every call, status change or not, and notifies only when the
    // threshold is crossed either way: with threshold 3000, delays 3500, 3600 and 1000 notify on
    // 3500 and on 1000.
    int delayMs = PSJNILib.getdelayms2(pslId);
    boolean isTooLarge = delayMs >= largeDelayThreshold;
    // Ids never seen read as false, so a first delay below the threshold does not notify.
    boolean wasLarge = delayTooLarge.get(pslId, false);
    delayTooLarge.put(pslId, isTooLarge);
    if (isTooLarge != wasLarge) {
      statusDispatcher.onDelayTooLarge(pslId, delayMs);
    }
  }

  /**
   * cancel(false) lets a check already running finish; resetting to null allows startStatusCheck
   * to schedule a fresh one.
   */
  void stopStatusCheck() {
    PSLog.s(TAG, "stopStatusCheck");
    ScheduledFuture future = statusCheckFuture;
    if (future != null) {
      future.cancel(false);
      statusCheckFuture = null;
    }
  }

  /**
   * Each listener is wrapped in a ThreadedCallbacks proxy of the interface before it is added.
   */
  public void addStatusCallback(final TranscoderCallbacks.StatusCallback callback) {
    statusDispatcher.add(
        ThreadedCallbacks.create(TranscoderCallbacks.StatusCallback.class, callback));
  }

  public void addErrorCallback(final TranscoderCallbacks.ErrorCallback callback) {
    errorDispatcher.add(
        ThreadedCallbacks.create(TranscoderCallbacks.ErrorCallback.class, callback));
  }

  public void addPreviewCallback(final TranscoderCallbacks.PreviewCallback callback) {
    PSLog.s(TAG, "addPreviewCallback " + callback);
    session.previewCallbacks.add(
        ThreadedCallbacks.create(TranscoderCallbacks.PreviewCallback.class, callback));
  }

  /**
   * Replaces any earlier MSC listener instead of adding to a list.
   */
  public void setMscStatusCallback(TranscoderCallbacks.MscStatusCallback callback) {
    this.mscStatusCallback = ThreadedCallbacks.create(TranscoderCallbacks.MscStatusCallback.class, callback);
  }

  /**
   * Set directly, not through the executor; it applies from the next dispatchStatusChange.
   */
  public void setLargeDelayNotificationThreshold(int thresholdMs) {
    this.largeDelayThreshold = thresholdMs;
  }

  public void setScreencastNoRealCapErrThreshold(long thresholdMs) {
    executor.execute(() -> applyNoRealCapErrThreshold(thresholdMs));
  }

  private void applyNoRealCapErrThreshold(long thresholdMs) {
    if (session.screencastMonitor != null) {
      session.screencastMonitor.setThreshold(thresholdMs);
    }
  }

  public void reportJoinRoom(long cost) {
    this.joinRoomTime = cost;
  }

  /**
   * Only posts the shutdown, so onError returns before the session actually stops.
   */
  private void stopSession() {
    executor.execute(session::shutdown);
  }

  @Deprecated
  public void setExternalPreview(View holder, int width, int height) {
    setExternalPreview(TranscoderConfigV2.allocDataSourceId(), holder, width, height);
  }

  /**
   * The sink id is allocated on the caller's thread, so it is returned at once; the future from
   * submit is not kept, so the caller sees only this id.
   */
  @Deprecated
  public int addSink(TranscoderConfigV2.SinkFormat sinkFormat) {
    PSLog.s(TAG, "addSink " + sinkFormat);
    int sinkId = FrameSink.allocId();
    final TranscoderConfigV2.SinkFormat legacySink = sinkFormat.handleLegacyUser(sourceFormat);
    executor.submit(() -> addSinkAsync(sinkId, legacySink));
    return sinkId;
  }

  /**
   * previewMode and sourceFormat are read when the task runs, not when addSink was called.
   */
  private Integer addSinkAsync(int recorderSessionId, TranscoderConfigV2.SinkFormat sinkFormat) throws Exception {
    return session.addRequest(
        1,
        recorderSessionId,
        new StreamRequest(previewMode, sourceFormat, sinkFormat));
  }

  @Deprecated
  public void removeSink(int sinkId) {
    removeRecording(new PslId(sinkId));
  }

  /**
   * An empty sink list is ignored; without a legacy stream the formats are only stored for the
   * next startStreaming.
   */
  @Deprecated
  public void reconfigure(TranscoderConfigV2 config) {
    if (config.sinkFormats().isEmpty()) {
      return;
    }
    if (legacyStreamFuture != null) {
      reconfigure(legacyStreamFuture, config.mode(), config.sourceFormat(), config.sinkFormats().get(0));
    } else {
      sourceFormat = config.sourceFormat();
      legacySinkFormat = config.sinkFormats().get(0);
    }
  }

  /**
   * Replaces the push URL in the stored sink format and keeps the resulting future for the other
   * legacy methods.
   */
  @Deprecated
  public void startStreaming(String streamUrl) {
    legacySinkFormat = legacySinkFormat.toBuilder().pushUrl(streamUrl).build();
    legacyStreamFuture = addStreaming(previewMode, sourceFormat, legacySinkFormat);
  }

  @Deprecated
  public void setTargetDelay(int targetDelayMs) {
    if (legacyStreamFuture != null) {
      setTargetDelay(legacyStreamFuture, targetDelayMs);
    }
  }

  @Deprecated
  public void stopStreaming(int stopAction) {
    removeStreaming(legacyStreamFuture, stopAction);
  }

  /**
   * Last delay-threshold result per stream id, read and updated by dispatchStatusChange and
   * cleared by clearPushStatus.
   */
  static final SparseBooleanArray delayTooLarge = new SparseBooleanArray(1);
}
