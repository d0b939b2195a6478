/*
 * Holds the shared-preference key that records whether a first trial audio recording has happened.
 */
package com.ralmevia.queen.audio;

import com.meituan.robust.ChangeQuickRedirect;

public class AudioConstants {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * sharedPreference用于判断是否录制过音频
     */
    public static final String KEY_RECORD_AUDIO = "RECORD_AUDIO";

}
