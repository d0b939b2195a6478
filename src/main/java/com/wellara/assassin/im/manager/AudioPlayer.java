package com.wellara.assassin.im.manager;

import android.content.Context;
import android.media.MediaPlayer;

import com.quavatro.ingkee.base.utils.AppContext;

/**
 * Plays the short sounds of the greet emojis, one at a time. A sound id names the raw resource
 * "greet_sound_" + id; an id without a resource plays nothing.
 */
public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private MediaPlayer player;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public synchronized void play(int soundId) {
        // Stopping first releases any sound still playing, so only one plays at a time.
        stop();
        Context context = AppContext.getContext();
        int res = context.getResources().getIdentifier("greet_sound_" + soundId, "raw", context.getPackageName());
        // With no resource, the earlier sound is already stopped and nothing else plays.
        if (res == 0) {
            return;
        }
        player = MediaPlayer.create(context, res);
        // MediaPlayer.create returns null when it cannot prepare the resource.
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releases the player once the sound ends, so a finished player is not kept.
                    stop();
                }
            });
            player.start();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
