package com.ixnefen.transcoder.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.Surface;

import com.ixnefen.third_party.VideoFrame;
import com.ixnefen.transcoder.PSLog;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A platform MediaCodec video encoder. Its encode state (first pts and frame count) can be carried
 * to the consumer that replaces it, so timestamps go on across an encoder restart.
 */
public abstract class ConfigurableFrameConsumer extends SecondaryFrameConsumer {
  private static final String TAG = "FrameConsumer";

  /**
   * First presentation time of the stream and frames encoded so far.
   */
  public static final class EncodeState {
    final long firstPtsUs;
    final int frames;

    EncodeState(long firstPtsUs, int frames) {
      this.firstPtsUs = firstPtsUs;
      this.frames = frames;
    }
  }

  private final int format;
  private final boolean surfaceInput;
  private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
  protected MediaCodec codec;
  protected Surface inputSurface;
  private long firstPtsUs = -1;
  private int frames;
  // Set by release until the end-of-stream buffer comes out; meanwhile the drain waits for more
  // output instead of returning when none is ready.
  private boolean endOfInput;

  protected ConfigurableFrameConsumer(
      EncoderConfig config, EncoderOutput.EncoderOutputListener sink, int format, boolean surfaceInput) {
    super(config, sink);
    this.format = format;
    this.surfaceInput = surfaceInput;
  }

  public EncodeState getEncodeState() {
    return new EncodeState(firstPtsUs, frames);
  }

  public void setEncodeState(EncodeState state) {
    firstPtsUs = state.firstPtsUs;
    frames = state.frames;
  }

  private String mimeType() {
    switch (format) {
      case 2:
        return MediaFormat.MIMETYPE_VIDEO_HEVC;
      case 3:
        return MediaFormat.MIMETYPE_VIDEO_VP9;
      default:
        return MediaFormat.MIMETYPE_VIDEO_AVC;
    }
  }

  @Override
  public void start(boolean useHardwareEncoder) {
    MediaFormat mediaFormat = MediaFormat.createVideoFormat(mimeType(), outputWidth, outputHeight);
    mediaFormat.setInteger(
        MediaFormat.KEY_COLOR_FORMAT,
        surfaceInput
            ? MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
            : MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
    mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, config.getBitrate() * 1000);
    mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, config.getFps());
    mediaFormat.setFloat(MediaFormat.KEY_I_FRAME_INTERVAL, config.getKeyIntervalSec());
    try {
      codec = MediaCodec.createEncoderByType(mimeType());
    } catch (IOException e) {
      throw new IllegalStateException("no encoder for " + mimeType(), e);
    }
    codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    if (surfaceInput) {
      inputSurface = codec.createInputSurface();
    }
    codec.start();
    bitrateKbps = config.getBitrate();
    PSLog.s(TAG, "encoder started " + outputWidth + "x" + outputHeight + " " + mimeType());
  }

  @Override
  public Surface getEncoderSurface() {
    return inputSurface;
  }

  /**
   * A surface encoder's frames are drawn into its input surface; each call counts one frame and
   * collects what the encoder has produced.
   */
  @Override
  public void encodeFrame(VideoFrame frame) {
    if (firstPtsUs < 0) {
      firstPtsUs = frame.getTimestampNs() / 1000;
    }
    frames++;
    drainEncoder();
  }

  /**
   * Queues one raw YUV frame into a byte-buffer encoder.
   */
  protected void queueBytes(byte[] data, int length, long ptsUs) {
    if (codec == null) {
      return;
    }
    int index = codec.dequeueInputBuffer(0);
    if (index < 0) {
      droppedFrames++;
      return;
    }
    ByteBuffer buffer = codec.getInputBuffer(index);
    buffer.clear();
    int copied = Math.min(length, buffer.remaining());
    buffer.put(data, 0, copied);
    if (firstPtsUs < 0) {
      firstPtsUs = ptsUs;
    }
    frames++;
    codec.queueInputBuffer(index, 0, copied, ptsUs, 0);
    drainEncoder();
  }

  @Override
  public void drainEncoder() {
    if (codec == null) {
      return;
    }
    while (true) {
      int index = codec.dequeueOutputBuffer(bufferInfo, endOfInput ? 10000 : 0);
      if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        MediaFormat format = codec.getOutputFormat();
        if (sink != null) {
          sink.onOutputSizeChanged(
              format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT));
        }
      } else if (index >= 0) {
        ByteBuffer buffer = codec.getOutputBuffer(index);
        byte[] data = new byte[bufferInfo.size];
        buffer.position(bufferInfo.offset);
        buffer.get(data, 0, bufferInfo.size);
        boolean eos = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        boolean key = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
        codec.releaseOutputBuffer(index, false);
        if (bufferInfo.size > 0 && sink != null) {
          sentFrames++;
          sink.onEncodedFrame(data, data.length, key, bufferInfo.presentationTimeUs,
              bufferInfo.presentationTimeUs, 0);
        }
        if (eos) {
          endOfInput = false;
          if (sink != null) {
            sink.onEos();
          }
          return;
        }
      } else if (!endOfInput) {
        return;
      }
    }
  }

  @Override
  public void setQuality(int bitrateKbps) {
    this.bitrateKbps = bitrateKbps;
    if (codec != null) {
      Bundle params = new Bundle();
      params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrateKbps * 1000);
      codec.setParameters(params);
    }
  }

  /**
   * Ends the input: the encoder drains what it holds and reports onEos.
   */
  @Override
  public void release() {
    if (codec != null) {
      if (surfaceInput) {
        codec.signalEndOfInputStream();
      } else {
        // A byte-buffer encoder takes its end of input as an empty buffer flagged end of stream
        int index;
        while ((index = codec.dequeueInputBuffer(10000)) < 0) {
          drainEncoder();
        }
        codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
      }
      endOfInput = true;
      drainEncoder();
    }
  }

  /**
   * Tears the encoder down for good.
   */
  @Override
  public void setProfile(int profile) {
    if (codec != null) {
      try {
        codec.stop();
      } catch (IllegalStateException e) {
        PSLog.e(TAG, "stop encoder: " + e);
      }
      codec.release();
      codec = null;
    }
    if (inputSurface != null) {
      inputSurface.release();
      inputSurface = null;
    }
  }

  @Override
  public void stop() {
    if (codec != null) {
      codec.stop();
    }
  }

  /**
   * Asks for a key frame, so output restarts cleanly after a pause.
   */
  @Override
  public void flush() {
    if (codec != null) {
      Bundle params = new Bundle();
      params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
      codec.setParameters(params);
    }
  }
}
