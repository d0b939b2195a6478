package com.ixnefen.transcoder;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.google.gson.Gson;
import com.ixnefen.transcoder.encoder.MediaEncoder;
import com.ixnefen.transcoder.functions.Action0;
import com.ixnefen.transcoder.preprocessor.FramePreprocessor;
import com.ixnefen.transcoder.sink.FrameSink;
import com.ixnefen.transcoder.source.MediaSource;
import com.ixnefen.transcoder.source.VideoSource;
import com.ixnefen.transcoder.utils.AudioConfig;
import com.ixnefen.transcoder.utils.AudioFrameInfo;
import com.ixnefen.transcoder.utils.SessionContext;
import com.ixnefen.transcoder.utils.VideoFrameInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * State of one transcoder session: its sources, encoders and sinks, and the native push sessions
 * behind the sinks. Everything but the frame paths runs on the session executor; the frame paths
 * lock the session.
 */
final class StreamingSession {
  private static final String TAG = "StreamingSession";
  /**
   * Request types are kept per sink id. Only type 0 counts in streamCount and in status checks.
   */
  static final int REQUEST_STREAM = 0;
  static final int REQUEST_SINK = 1;

  /**
   * Something whose picture follows the activity rotation, in degrees.
   */
  interface RotationTarget {
    void setRotation(int degree);
  }

  /**
   * Watches the screen capture and reports when no real frame came for longer than its threshold.
   */
  static final class ScreencastMonitor {
    /**
     * The default of Long.MAX_VALUE means nothing is reported until a threshold is set.
     */
    private volatile long thresholdMs = Long.MAX_VALUE;

    void setThreshold(long thresholdMs) {
      this.thresholdMs = thresholdMs;
    }

    long getThreshold() {
      return thresholdMs;
    }
  }

  /**
   * Steers the native push sessions.
   */
  static final class PushController {
    void resetTargetDelay(int streamId, int delayMs, int mode) {
      PSJNILib.resetTargetDelay(streamId, delayMs, mode);
    }

    void usEnablePush(int streamId, int errCode, int mode) {
      PSJNILib.usEnablePush(streamId, errCode, mode);
    }
  }

  final Context appContext;
  final FramePreprocessor preprocessor;
  final SessionContext sessionContext;
  final AudioConfig audioConfig;
  final Gson gson = new Gson();
  final PushController pushController = new PushController();
  final SparseArray<FrameSink> frameSinks = new SparseArray<>();
  final SparseArray<MediaSource> sources = new SparseArray<>();
  final SparseArray<MediaEncoder> encoders = new SparseArray<>();
  final SparseArray<AudioFrameInfo> audioFrameInfos = new SparseArray<>();
  final SparseArray<VideoFrameInfo> videoFrameInfos = new SparseArray<>();
  /**
   * Maps a source id to the sink ids it feeds. Read by the frame paths, so change it only while
   * holding this.
   */
  final SparseArray<List<Integer>> videoSinkIds = new SparseArray<>();
  final SparseArray<List<Integer>> dataSinkIds = new SparseArray<>();
  final List<TranscoderCallbacks.PreviewCallback> previewCallbacks = new CopyOnWriteArrayList<>();
  private final SparseIntArray requestTypes = new SparseIntArray();
  /**
   * Last native status per stream; a stream not yet read counts as 0.
   */
  private final SparseIntArray lastStatuses = new SparseIntArray();

  volatile Transcoder transcoder;
  volatile VideoSource videoSource;
  volatile RotationTarget rotationTarget;
  volatile ScreencastMonitor screencastMonitor;
  volatile TranscoderCallbacks.AudioCaptureCallback audioCallback;
  volatile boolean paused;
  volatile int pushFailTimeout;
  /**
   * Set by begin and cleared only by a full stop. The first addRequest after that starts the
   * sources.
   */
  private boolean started;

  StreamingSession(
      Context appContext,
      FramePreprocessor preprocessor,
      SessionContext sessionContext,
      AudioConfig audioConfig) {
    this.appContext = appContext;
    this.preprocessor = preprocessor;
    this.sessionContext = sessionContext;
    this.audioConfig = audioConfig;
  }

  void begin() {
    started = true;
    paused = false;
    for (int i = 0; i < sources.size(); i++) {
      sources.valueAt(i).start();
    }
    transcoder.startStatusCheck();
  }

  /**
   * Adds a stream (type 0) or a sink (type 1) and starts its native push session. An id of -1
   * allocates a new one. Returns the id.
   */
  Integer addRequest(int type, int id, StreamRequest request) {
    // An id of -1 allocates a new one; any other id is used as given.
    int sinkId = id == -1 ? FrameSink.allocId() : id;
    // Only the first video param's source is bound. A sink without video params is bound to source
    // 0.
    int sourceId = request.sinkFormat.video_param().isEmpty()
        ? 0
        : request.sinkFormat.video_param().get(0).data_source();
    FrameSink sink = new FrameSink(sinkId, sourceId, new FrameSink.Config(request.sinkFormat));
    PushConfig pushConfig =
        request.sinkFormat.toPushConfig(request.sourceFormat.videoType(), false, request.sourceFormat);
    // A failed start is only logged: the sink is still registered and its id returned.
    int result = PSJNILib.startPush(sinkId, gson.toJson(pushConfig));
    if (result != 0) {
      PSLog.e(TAG, "startPush " + sinkId + " failed: " + result);
    }
    // Sink, type and bindings are registered together, so the frame paths never see half of them.
    synchronized (this) {
      frameSinks.put(sinkId, sink);
      requestTypes.put(sinkId, type);
      bindSink(videoSinkIds, sourceId, sinkId);
      for (TranscoderConfigV2.DataEncParam dataParam : request.sinkFormat.data_param()) {
        bindSink(dataSinkIds, dataParam.data_source(), sinkId);
      }
    }
    Transcoder.updatePushStatus(sinkId, 0);
    if (!started) {
      begin();
    }
    return sinkId;
  }

  /**
   * Duplicates are kept, so binding a sink twice to one source feeds it twice.
   */
  private static void bindSink(SparseArray<List<Integer>> map, int sourceId, int sinkId) {
    List<Integer> ids = map.get(sourceId);
    if (ids == null) {
      ids = new ArrayList<>();
      map.put(sourceId, ids);
    }
    ids.add(sinkId);
  }

  /**
   * Removes by value, since remove(int) would remove by index. It takes out one occurrence per
   * list, and empty lists stay in the map.
   */
  private static void unbindSink(SparseArray<List<Integer>> map, int sinkId) {
    for (int i = 0; i < map.size(); i++) {
      map.valueAt(i).remove(Integer.valueOf(sinkId));
    }
  }

  /**
   * Applies a new format to a sink; the native push session takes the new config.
   */
  void reconfigure(
      int sinkId,
      int sourceId,
      TranscoderConfigV2.SourceFormat sourceFormat,
      TranscoderConfigV2.SinkFormat sinkFormat,
      boolean rotationOnly) {
    FrameSink sink = frameSinks.get(sinkId);
    if (sink == null) {
      PSLog.e(TAG, "reconfigure unknown sink " + sinkId);
      return;
    }
    sink.setConfig(new FrameSink.Config(sinkFormat));
    // The video source is read from the new format, as in addRequest: Transcoder.applyReconfigure
    // passes its preview mode as sourceId.
    int videoSourceId = sinkFormat.video_param().isEmpty()
        ? 0
        : sinkFormat.video_param().get(0).data_source();
    synchronized (this) {
      // The sink is unbound from every source first, so a sink moved to another source is not fed
      // by both.
      unbindSink(videoSinkIds, sinkId);
      unbindSink(dataSinkIds, sinkId);
      bindSink(videoSinkIds, videoSourceId, sinkId);
      for (TranscoderConfigV2.DataEncParam dataParam : sinkFormat.data_param()) {
        bindSink(dataSinkIds, dataParam.data_source(), sinkId);
      }
    }
    PushConfig pushConfig = sinkFormat.toPushConfig(sourceFormat.videoType(), false, sourceFormat);
    PSJNILib.reconfigurePush(sinkId, gson.toJson(pushConfig));
  }

  /**
   * Number of streams (sinks of type 0).
   */
  int streamCount() {
    synchronized (this) {
      int count = 0;
      for (int i = 0; i < requestTypes.size(); i++) {
        if (requestTypes.valueAt(i) == REQUEST_STREAM) {
          count++;
        }
      }
      return count;
    }
  }

  void removeRequest(int sinkId, int stopAction) {
    PSJNILib.stopPush(sinkId, stopAction);
    synchronized (this) {
      frameSinks.remove(sinkId);
      requestTypes.delete(sinkId);
      lastStatuses.delete(sinkId);
      unbindSink(videoSinkIds, sinkId);
      unbindSink(dataSinkIds, sinkId);
    }
    // Type-1 sinks do not keep status checks running; they stop with the last stream.
    if (streamCount() == 0) {
      transcoder.stopStatusCheck();
    }
  }

  /**
   * Stops every stream and sink with the given action.
   */
  void stop(int stopAction) {
    // Ids are copied first, because removeRequest changes frameSinks.
    List<Integer> ids = new ArrayList<>();
    synchronized (this) {
      for (int i = 0; i < frameSinks.size(); i++) {
        ids.add(frameSinks.keyAt(i));
      }
    }
    for (int id : ids) {
      removeRequest(id, stopAction);
    }
    // Any other action leaves the sources running and the session started.
    if (stopAction == Transcoder.STOP_ACTION_STOP_STREAMING) {
      for (int i = 0; i < sources.size(); i++) {
        sources.valueAt(i).stop();
      }
      started = false;
    }
  }

  /**
   * Restarts the video source after a change that needs a new capture.
   */
  void restartSource(int mediaType) {
    // The volatile field is read once, so the null check and the calls use the same source. Only a
    // source of the given type restarts.
    VideoSource source = videoSource;
    if (source != null && source.getType() == mediaType) {
      source.stop();
      source.start();
    }
  }

  /**
   * Tells the encoders their input size again after the video source changed.
   */
  void refresh() {
    VideoSource source = videoSource;
    if (source == null) {
      return;
    }
    // Only BaseEncoder instances receive the new size.
    for (int i = 0; i < encoders.size(); i++) {
      MediaEncoder encoder = encoders.valueAt(i);
      if (encoder instanceof com.ixnefen.transcoder.encoder.BaseEncoder) {
        ((com.ixnefen.transcoder.encoder.BaseEncoder) encoder)
            .setInputSize(source.getVideoInputWidth(), source.getVideoInputHeight());
      }
    }
    for (TranscoderCallbacks.PreviewCallback callback : previewCallbacks) {
      callback.onPreviewSizeChanged(source.getVideoInputWidth(), source.getVideoInputHeight());
    }
  }

  /**
   * Reads each stream's native status and hands changes to the transcoder.
   */
  void checkStatus() {
    // Ids are gathered under the lock; the native calls run outside it.
    List<Integer> ids = new ArrayList<>();
    synchronized (this) {
      for (int i = 0; i < requestTypes.size(); i++) {
        if (requestTypes.valueAt(i) == REQUEST_STREAM) {
          ids.add(requestTypes.keyAt(i));
        }
      }
    }
    for (int id : ids) {
      int status = PSJNILib.getPushStatus(id);
      int last = lastStatuses.get(id, 0);
      lastStatuses.put(id, status);
      Transcoder.updatePushStatus(id, status);
      transcoder.dispatchStatusChange(id, status, last, transcoder.statusDispatcher);
    }
  }

  /**
   * Ends everything after a fatal error.
   */
  void shutdown() {
    // Push sessions end before encoders and sources are destroyed.
    stop(Transcoder.STOP_ACTION_STOP_STREAMING);
    for (int i = 0; i < encoders.size(); i++) {
      MediaEncoder encoder = encoders.valueAt(i);
      if (encoder instanceof com.ixnefen.transcoder.encoder.BaseEncoder) {
        ((com.ixnefen.transcoder.encoder.BaseEncoder) encoder).destroy();
      }
    }
    encoders.clear();
    for (int i = 0; i < sources.size(); i++) {
      sources.valueAt(i).destroy();
    }
    sources.clear();
  }

  /**
   * Shuts the session down on its executor, then runs onRelease and ends the executor.
   */
  void destroy(Action0 onRelease) {
    sessionContext.execute(
        () -> {
          shutdown();
          if (onRelease != null) {
            onRelease.call();
          }
          // The executor is shut down last, from inside its own task.
          sessionContext.shutdown();
        });
  }
}
