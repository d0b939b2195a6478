package com.ralmevia.queen.audio;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoPlayer;

/**
 * Holds one static VideoPlayer shared by every caller; starting a new sound resets or replaces
 * whatever was playing before.
 */
public class MediaManager {

    private static final String TAG = "MediaManager";
    private static VideoPlayer player;
    /**
     * Set false when a play starts and true by pause or stop. It is public, so callers may also
     * write it.
     */
    public static boolean paused;
    private static String currentUrl;

    public static void play(String url, MediaPlayCallback callback) {
        play(url, callback, false);
    }

    public static void playSound(String url, MediaPlayCallback callback) {
        play(url, callback, false);
    }

    public static void play(String url, MediaPlayCallback callback, boolean isCircle) {
        playFrom(url, callback, 0L, isCircle);
    }

    /**
     * 背景音乐与其他声音共用同一个播放器
     */
    public static void playBackground(String url, MediaPlayCallback callback, boolean isCircle) {
        play(url, callback, isCircle);
    }

    /**
     * position 为毫秒，非 0 时开始播放后跳到该位置
     */
    public static void playFrom(String url, MediaPlayCallback callback, long position, boolean isCircle) {
        // Set before playing; cleared on a thrown failure, network error, completion, stop and
        // release.
        currentUrl = url;
        if (null == player) {
            player = new VideoPlayer(ResourceUtils.getAppContext());
        } else {
            // Reusing the one player resets it, which cuts off any earlier sound, background music
            // included.
            player.reset();
        }

        // The listener is replaced on every play, so only the latest caller's callback gets
        // events.
        player.setEventListener(event -> dispatchEvent(callback, event));
        Logger.info(TAG, "playSound");

        player.setLoopPlay(isCircle);
        try {
            player.setStreamUrl(url, false);
            player.start();
            // Seeks only after start and only when the inner player exists; position 0 plays from
            // the beginning.
            if (0 != position && player.ijkMediaPlayer != null) {
                player.startPlayTime(position);
            }
            paused = false;
        } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
            currentUrl = null;
            if (null != callback) {
                callback.onMediaPlayFailed();
            }
            e.printStackTrace();
        }
    }

    private static void dispatchEvent(MediaPlayCallback callback, int event) {
        switch (event) {
            // 准备完成
            case VideoPlayer.EVENT_PREPARED:
                if (null != callback) {
                    callback.onMediaPrepared();
                }
                break;
            // 网络错误
            case VideoEvent.NETWORK_ERROR:
                if (null != callback) {
                    callback.onMediaPlayFailed();
                }
                currentUrl = null;
                if (player != null) {
                    // After a network error the player is reset, so the next play starts from an
                    // idle player.
                    player.reset();
                }
                break;
            // 播放结束
            case VideoPlayer.EVENT_COMPLETED:
                if (null != callback) {
                    callback.onMediaFinish();
                }
                // Completion clears the URL but keeps the player for the next play.
                currentUrl = null;
                break;
            default:
                break;
        }
    }

    public static void setVolume(float volume) {
        if (null != player) {
            player.setVolume(volume);
        }
    }

    public static void pause() {
        // Pauses only a playing player, so paused is not set for one that was idle.
        if (null != player && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public static void stop() {
        if (player != null) {
            // stop keeps the player for reuse. release drops it, and the next play then makes a
            // new one.
            player.stop();
            paused = true;
        }
        currentUrl = null;
    }

    public static boolean isPlaying() {
        return null != player && player.isPlaying();
    }

    /**
     * 播放器存在（未 release）
     */
    public static boolean isActive() {
        return null != player;
    }

    public static void release() {
        if (null != player) {
            player.release();
            player = null;
        }
        currentUrl = null;
    }

    public static int getAmplitude() {
        return null != player ? player.getVoicePower() : 0;
    }

    public static long getCurrentPosition() {
        return null != player ? player.getCurrentPosition() : 0;
    }

    public static String getCurrentUrl() {
        return currentUrl;
    }

    public interface MediaPlayCallback extends ProguardKeep {
        void onMediaPrepared();

        void onMediaFinish();

        void onMediaPlayFailed();
    }
}
