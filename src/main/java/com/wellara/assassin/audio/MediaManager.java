/*
 * Plays a single audio stream through one shared, static VideoPlayer. play creates the player on
 * first use, or resets the existing one, then installs an event listener that routes player events
 * to the caller's callback, sets looping and starts, with an optional seek. currentUrl records the
 * stream being played and is cleared on failure, finish, network error, stop and release. paused
 * is set by pause and stop and read by resume. release destroys the player, so the next play
 * builds a fresh one; AudioRecordView calls it before recording.
 */
package com.wellara.assassin.audio;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.meelivevideo.VideoPlayer;

public class MediaManager {

    private static final String TAG = "MediaManager";
    private static VideoPlayer player;
    public static boolean paused;
    private static String currentUrl;

    public static void play(String url, MediaPlayCallback callback) {
        play(url, callback, false);
    }


    public static void play(String url, MediaPlayCallback callback, boolean isCircle) {
        // A position of 0 means playback from the start with no seek.
        play(url, callback, Long.valueOf(0), isCircle);
    }


    public static void play(String url, MediaPlayCallback callback, Long position, boolean isCircle) {
        currentUrl = url;
        if (null == player) {
            player = new VideoPlayer(ResourceUtils.getAppContext());
        } else {
            player.reset();
        }

        // The listener is replaced on each call, so only the most recent callback receives events;
        // the lambda captures that callback.
        player.setEventListener(integer -> dispatchEvent(callback, integer));
        Logger.info(TAG, "playSound");

        player.setLoopPlay(isCircle);
        try {
            player.setStreamUrl(url, false);
            if (0 == position) {
                Logger.info("playSound mPlayer.start() postion == 0");
                player.start();
            } else {
                Logger.info("playSound mPlayer.start()");
                player.start();
                // The seek happens only when the underlying ijkMediaPlayer exists; otherwise
                // playback simply runs from the start.
                if (player.ijkMediaPlayer != null) {
                    Logger.info("playSound mPlayer.startPlayTime(postion)");
                    player.startPlayTime(position);
                }
            }

        } catch (IllegalArgumentException e) {
            currentUrl = null;
            if (null != callback) {
                callback.onMediaPlayFailed();
            }
            e.printStackTrace();
        } catch (SecurityException e) {
            currentUrl = null;
            if (null != callback) {
                callback.onMediaPlayFailed();
            }
            e.printStackTrace();
        } catch (IllegalStateException e) {
            currentUrl = null;
            if (null != callback) {
                callback.onMediaPlayFailed();
            }
            e.printStackTrace();
        }
    }

    private static void dispatchEvent(MediaPlayCallback callback, int integer) {
        // Event codes other than the three handled here are ignored.
        switch (integer) {
            // 准备完成
            case 603: {
                if (null != callback) {
                    callback.onMediaPrepared();
                }
            }
            break;
            // 网络错误
            case 3: {
                if (null != callback) {
                    callback.onMediaPlayFailed();
                }
                currentUrl = null;
                Logger.info(TAG, "playSound  VideoEvent.NETWORK_ERROR mPlayer.reset()");
                // After a network error the player is reset but kept, so the next play reuses the
                // same instance.
                player.reset();
            }
            break;
            // 播放结束
            case 18: {
                if (null != callback) {
                    callback.onMediaFinish();
                }
                currentUrl = null;
            }
            break;
        }
    }

    public static void setVolume(float leaveVolumn) {
        if (null != player) {
            player.setVolume(leaveVolumn);
        }
    }

    public static void pause() {
        if (null == player) return;
        // paused is set only if something was actually playing, so calling pause while idle leaves
        // resume with nothing to do.
        if (player.isPlaying()) {
            Logger.info(TAG, "pause mPlayer.pause()");
            player.pause();
            paused = true;
        }
    }

    public static void restart() {
        if (null != player) {
            try {
                Logger.info(TAG, "reStart mPlayer.Seek()");
                // Seeks to the start and plays again without touching paused; any exception is
                // printed and swallowed.
                player.Seek(0);
                Logger.info(TAG, "reStart mPlayer.start()");
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void stop() {
        if (player != null) {
            Logger.info(TAG, "stop mPlayer.stop()");
            player.stop();
            // stop also sets paused, which makes a later resume call start on the same player.
            paused = true;
        }
        currentUrl = null;
    }

    public static void resume() {
        // resume acts only after pause or stop has set the flag, and clears it again.
        if (null == player || !paused) {
            return;
        }
        Logger.info("resume mPlayer.start()");

        player.start();
        paused = false;
    }

    public static boolean isPlaying() {
        if (null != player && player.isPlaying()) {
            return true;
        }
        return false;
    }

    public static void release() {
        if (null != player) {
            Logger.info(TAG, "release0");
            player.release();
            player = null;
        }
        currentUrl = null;
    }

    public static int getVoicePower() {
        // Returns 0 when no player exists, for example after release.
        return null != player ? player.getVoicePower() : 0;
    }

    public static long getCurrentPosition() {
        return null != player ? player.getCurrentPosition() : 0;
    }

    public static String getCurrentUrl() {
        // Null when nothing has been played, or after a failure, finish, network error, stop or
        // release.
        return currentUrl;
    }

    public interface MediaPlayCallback extends ProguardKeep {
        void onMediaPrepared();

        void onMediaFinish();

        void onMediaPlayFailed();
    }
}
