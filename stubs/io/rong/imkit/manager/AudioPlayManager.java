// Stand-in for RongCloud IMKit's voice message player. Nothing in the app starts a voice message through it, so it is
// never playing; the audio mode is read from the system.
package io.rong.imkit.manager;

import android.content.Context;
import android.media.AudioManager;

public class AudioPlayManager {
    private static final AudioPlayManager INSTANCE = new AudioPlayManager();

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public boolean isPlaying() {
        return false;
    }

    public void stopPlay() {
    }

    public boolean isInNormalMode(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am == null || am.getMode() == AudioManager.MODE_NORMAL;
    }
}
