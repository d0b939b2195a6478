package com.ixnefen.transcoder;

/**
 * One addStreaming or addRecording call: the preview mode and the source and sink formats.
 */
final class StreamRequest {
  /**
   * Fields are final and set once in the constructor.
   */
  final int mode;
  final TranscoderConfigV2.SourceFormat sourceFormat;
  final TranscoderConfigV2.SinkFormat sinkFormat;

  StreamRequest(
      int mode,
      TranscoderConfigV2.SourceFormat sourceFormat,
      TranscoderConfigV2.SinkFormat sinkFormat) {
    this.mode = mode;
    this.sourceFormat = sourceFormat;
    this.sinkFormat = sinkFormat;
  }

  @Override
  public String toString() {
    return "StreamRequest{mode=" + mode + ", source=" + sourceFormat + ", sink=" + sinkFormat + '}';
  }
}
