/*
 * Holds only an enum of audio track start error codes.
 */
package com.ixnefen.libaec;

public class JavaAudioDeviceModule {
  public enum AudioTrackStartErrorCode {
    AUDIO_TRACK_START_EXCEPTION,
    AUDIO_TRACK_START_STATE_MISMATCH,
  }
}
