/*
 * Static entry point to a native audio-processing library. initialize runs once per process,
 * guarded by sInitialized under the class lock. With the ALSA choice and native ALSA support, it
 * builds the native instance around a native player. Otherwise it creates a StandaloneAudioTrack,
 * hands it to APMCreateInstance and, on a non-zero pointer, links the two and starts playout. The
 * other native methods then manage processing channels, music channels, echo-cancellation switches
 * and the player.
 */
package com.ixnefen.libaec;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioManager;

public class LibAecNative {
    @Deprecated
    public static final int EC_UNCHANGED = 0;
    @Deprecated
    public static final int EC_DEFAULT = 1;
    @Deprecated
    public static final int EC_CONFERENCE = 2;
    @Deprecated
    public static final int EC_AEC = 3;
    @Deprecated
    public static final int EC_AECM = 4;

    /**
     * Values for playerImpl in initialize. Only ALSA gets its own branch, so OBOE, UAC and
     * AudioTrack all take the StandaloneAudioTrack path.
     */
    public static final int STANDALONE_PLAYER_IMPL_AUDIO_TRACK = 1;
    public static final int STANDALONE_PLAYER_IMPL_OBOE = 2;
    public static final int STANDALONE_PLAYER_IMPL_ALSA = 3;
    public static final int STANDALONE_PLAYER_IMPL_UAC = 4;
    /**
     * Sample rate and channel counts that initialize gives to the player, 48000 Hz stereo on both
     * paths.
     */
    public static final int STANDALONE_PLAYER_SAMPLE_RATE = 48000;
    public static final int STANDALONE_PLAYER_CHANNELS = 2;
    public static final int STANDALONE_PLAYER_CHANNELS_ALSA = 2;

    private static boolean sInitialized = false;
    public static final boolean UAC_INTEGRATE_IN_AEC = true;

    @Deprecated
    public static native void APMDestroyInstance();
    private static native long APMCreateInstance(StandaloneAudioTrack at, int channels);
    public static native long APMCreateChannel(long channel, int iSampleRate, int channels);
    public static native void APMDestroyChannel(long channel);
    public static native int APMProcessStream(final int iChanID, int bytesPerSample, int iSampleRate, byte[] audio, int audioArrayLength, int channels);

    @Deprecated
    public static native void APMReverse(final long iChanID, int bytesPerSample, int iSampleRate, int channels, byte[] audio, int audioArrayLength);
    @Deprecated
    public native static int APMSetAecmMode(int aecMode, boolean cngMode);
    @Deprecated
    public native static int APMSetEcStatus(boolean enable, int mode);
    public native static int APMToggleAec(boolean enable);
    public native static boolean APMGetEcStatus();
    public native static long APMChangeStandalonePlayer(int playerImpl, int sampleRateHz, int channels);
    public native static long APMCreateMusicChannel(AssetManager assetManager, String assetMusicPath, int musicChannels, int sampleRateHz, int channels);
    public native static void APMToggleMusicChannel(long musicChannel, boolean enable);
    public native static void APMDestroyMusicChannel(long musicChannel);
    public native static void UACTestAlone();
    public native static void UACTestWithAec();
    public native static void UACTestStop();
    public native static int GetPlayerDelay();
    private native static boolean supportAlsa();
    private native static void APMCreateInstanceWithNativePlayer(int playerImpl, int sampleRateHz, int channels);


    public synchronized static void initialize(final Context context) {
        // Uses the AudioTrack-backed player.
        initialize(context, STANDALONE_PLAYER_IMPL_AUDIO_TRACK);
    }

    public synchronized static void initialize(final Context context, final int playerImpl) {
        // Later calls return at once, even with a different playerImpl, so the first call's player
        // choice stays for the life of the process.
        if (sInitialized) return;
        Logging.d("LibAecNative", "APMInit " + BuildConfig.VERSION_NAME);
        // An ALSA request on a device without ALSA support falls back to the AudioTrack path
        // below.
        if (playerImpl == STANDALONE_PLAYER_IMPL_ALSA && supportAlsa()) {
            APMCreateInstanceWithNativePlayer(playerImpl, STANDALONE_PLAYER_SAMPLE_RATE,
                    STANDALONE_PLAYER_CHANNELS_ALSA);
        } else {
            StandaloneAudioTrack st = new StandaloneAudioTrack(context, (AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
            long nativeAudioTrack = APMCreateInstance(st, STANDALONE_PLAYER_CHANNELS);
            // A zero pointer skips playout setup, yet sInitialized is still set below, so later
            // initialize calls will not try again.
            if (nativeAudioTrack != 0) {
                st.setNativeAudioTrack(nativeAudioTrack);
                // Playout uses the same rate and channel count that was given to the native
                // instance.
                st.initPlayout(STANDALONE_PLAYER_SAMPLE_RATE, STANDALONE_PLAYER_CHANNELS);
                st.startPlayout();
            }
        }
        sInitialized = true;
    }
}
