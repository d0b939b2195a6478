/*
 * Turns numeric codes used across the transcoder into readable names for log messages, with one
 * switch per code family and a fallback name for unmatched values. It also formats floats with a
 * fixed number of decimals, independent of the device locale.
 */
package com.ixnefen.transcoder.utils;

import android.hardware.Camera;
import android.media.MediaRecorder;

import java.util.Locale;

public final class LogUtil {
    private LogUtil() {
        //do not instantiate this class
    }

    /**
     * Formatting float locale independent
     */
    public static String string(float f, int precision) {
        // Builds the pattern from precision, e.g. precision 2 gives "%.2f", so 3.14159f prints as
        // "3.14"; Locale.ENGLISH keeps a dot as decimal separator, and a negative precision makes
        // the pattern invalid so format throws an IllegalFormatException.
        return String.format(Locale.ENGLISH, "%." + precision + "f", f);
    }

    public static String audioSource(int audioSource) {
        switch (audioSource) {
            case MediaRecorder.AudioSource.MIC:
                return "MIC";

            case MediaRecorder.AudioSource.VOICE_COMMUNICATION:
                return "VOICE_COMMUNICATION";

            // Only MIC and VOICE_COMMUNICATION are named; other MediaRecorder sources print as
            // UNKNOWN.
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Codes match the media type ExternalVideoSource passes to its superclass, where 1 is
     * VIDEO_CAMERA.
     */
    public static String mediaType(int mediaType) {
        switch (mediaType) {
            case 1:
                return "VIDEO_CAMERA";

            case 2:
                return "AUDIO";

            case 3:
                return "VIDEO_SCREEN";

            default:
                return "UNKNOWN";
        }
    }

    /**
     * The fallback here is a real mode name: any code other than 1002 to 1006 prints as FIT_XY.
     */
    public static String scaleType(int scaleType) {
        switch (scaleType) {
            case 1002:
                return "CENTER_CROP";

            case 1004:
                return "TOP_CROP";

            case 1005:
                return "BOTTOM_CROP";

            case 1003:
                return "CENTER_INSIDE";

            case 1006:
                return "CUSTOM_VERTICAL_CROP";

            default:
                return "FIT_XY";
        }
    }

    public static String flip(int flipMode) {
        switch (flipMode) {
            case 2002:
                return "HORIZONTAL";

            case 2003:
                return "VERTICAL";

            case 2004:
                return "HORIZONTAL_VERTICAL";

            // Any code other than 2002 to 2004 prints as NONE rather than UNKNOWN.
            default:
                return "NONE";
        }
    }

    /**
     * 0 is STREAMING and 1 is RECORDING; anything else, negatives included, prints as UNKNOWN.
     */
    public static String sinkType(int sinkType) {
        switch (sinkType) {
            case 0:
                return "STREAMING";

            case 1:
                return "RECORDING";

            default:
                return "UNKNOWN";
        }
    }

    public static String stopAction(int stopAction) {
        switch (stopAction) {
            case 2:
                return "KEEP_ALL";

            case 1:
                return "KEEP_AUDIO";

            // Codes other than 1 and 2, including 0, print as STOP_STREAMING.
            default:
                return "STOP_STREAMING";
        }
    }

    public static String stopReason(int stopReason) {
        switch (stopReason) {
            case 1:
                return "EOS";

            // Only 1 is singled out; every other reason prints as OTHER.
            default:
                return "OTHER";
        }
    }

    /**
     * Used by MediaSource.toString for its mode field; codes not listed, such as 3, print as
     * UNKNOWN.
     */
    public static String tcsMode(int tcsMode) {
        switch (tcsMode) {
            case 1:
                return "NORMAL";

            case 9:
                return "V_ENCODE_ONLY_TEX";

            case 10:
                return "V_ENCODE_ONLY_YUV";

            case 6:
                return "AV_ENCODE_ONLY_TEX";

            case 7:
                return "AV_ENCODE_ONLY_YUV";

            case 2:
                return "VIDEO_ONLY";

            case 4:
                return "A_ENCODE_ONLY";

            case 5:
                return "A_ENCODE_V_SEND";

            case 20:
                return "COCOS_GAME";

            case 21:
                return "COCOS_GAME_WITH_CAMERA";

            case 8:
                return "AUDIO_ONLY";

            default:
                return "UNKNOWN";
        }
    }

    /**
     * Event codes 3, 4, 5 and 8 are not named and print as UNKNOWN, as does every code outside the
     * list.
     */
    public static String pslEvent(int event) {
        switch (event) {
            case 1:
                return "CONNECT_SUCCEED";

            case 2:
                return "PUSH_SUCCEED";

            case 6:
                return "FOUND_KEY_FRAME";

            case 9:
                return "MSC_STATUS";

            case 10:
                return "CONNECT_START";

            case 7:
                return "EXT";

            default:
                return "UNKNOWN";
        }
    }

    /**
     * Zero is not given a name here and prints as UNKNOWN along with every other unlisted code.
     */
    public static String uacErr(int uacError) {
        switch (uacError) {
            case 1:
                return "DETACHED";

            case 2:
                return "RECORD_FAIL";

            case 3:
                return "PLAY_FAIL";

            default:
                return "UNKNOWN";
        }
    }

    /**
     * Zero and any code other than 1 or 2 print as UNKNOWN.
     */
    public static String bitrateMode(int bitrateMode) {
        switch (bitrateMode) {
            case 1:
                return "VBR";

            case 2:
                return "CBR";

            default:
                return "UNKNOWN";
        }
    }

    public static String cameraFace(int cameraFace) {
        switch (cameraFace) {
            case Camera.CameraInfo.CAMERA_FACING_BACK:
                return "BACK";

            case Camera.CameraInfo.CAMERA_FACING_FRONT:
                return "FRONT";

            default:
                return "UNKNOWN";
        }
    }
}
