package com.quavatro.meelivevideo;

import android.content.Context;
import android.view.Surface;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 拉流播放器：包一层 IjkMediaPlayer，把准备完成、播放结束、出错转成 VideoEvent 事件码。
 */
public class VideoPlayer {
    public static final int EVENT_PREPARED = 603;
    public static final int EVENT_COMPLETED = 18;

    public IjkMediaPlayer ijkMediaPlayer;
    private VideoEvent.EventListener eventListener;
    private String streamUrl;
    private Surface surface;
    private boolean loop;
    private boolean prepared;
    private boolean muted;
    private float volume = 1.0f;
    private long startPosition;

    public VideoPlayer(Context context) {
    }

    public void setEventListener(VideoEvent.EventListener listener) {
        this.eventListener = listener;
    }

    public void setStreamUrl(String url, boolean withVideo) {
        this.streamUrl = url;
    }

    public void setDisplay(Surface surface) {
        this.surface = surface;
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.setSurface(surface);
        }
    }

    public void setLoopPlay(boolean loop) {
        this.loop = loop;
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.setLooping(loop);
        }
    }

    /** 未准备时按 streamUrl 开始拉流，准备完成后播放；已准备时继续播放。 */
    public void start() {
        if (ijkMediaPlayer != null && prepared) {
            ijkMediaPlayer.start();
            return;
        }
        if (ijkMediaPlayer == null) {
            ijkMediaPlayer = new IjkMediaPlayer();
        } else {
            ijkMediaPlayer.reset();
        }
        try {
            ijkMediaPlayer.setDataSource(streamUrl);
        } catch (Exception e) {
            dispatch(VideoEvent.NETWORK_ERROR);
            return;
        }
        ijkMediaPlayer.setSurface(surface);
        ijkMediaPlayer.setLooping(loop);
        applyVolume();
        ijkMediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (startPosition > 0) {
                mp.seekTo((int) startPosition);
            }
            mp.start();
            dispatch(EVENT_PREPARED);
        });
        ijkMediaPlayer.setOnCompletionListener(mp -> dispatch(EVENT_COMPLETED));
        ijkMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            dispatch(VideoEvent.NETWORK_ERROR);
            return true;
        });
        ijkMediaPlayer.prepareAsync();
    }

    public void startPlayTime(long position) {
        startPosition = position;
        if (prepared) {
            ijkMediaPlayer.seekTo(position);
        }
    }

    public void Seek(int position) {
        startPlayTime(position);
    }

    public void pause() {
        if (ijkMediaPlayer != null && prepared) {
            ijkMediaPlayer.pause();
        }
    }

    public void stop() {
        if (ijkMediaPlayer != null && prepared) {
            ijkMediaPlayer.stop();
        }
        prepared = false;
    }

    public void reset() {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.reset();
        }
        prepared = false;
        startPosition = 0;
    }

    public void release() {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.release();
            ijkMediaPlayer = null;
        }
        prepared = false;
    }

    public boolean isPlaying() {
        return ijkMediaPlayer != null && prepared && ijkMediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return ijkMediaPlayer != null && prepared ? ijkMediaPlayer.getCurrentPosition() : 0;
    }

    /** 没有解码后的音频数据可量，播放中也报 0。 */
    public int getVoicePower() {
        return 0;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        applyVolume();
    }

    public void setAllVolume(float volume) {
        setVolume(volume);
    }

    public void setAudioMute(boolean mute) {
        this.muted = mute;
        applyVolume();
    }

    private void applyVolume() {
        if (ijkMediaPlayer != null) {
            float v = muted ? 0f : volume;
            ijkMediaPlayer.setVolume(v, v);
        }
    }

    private void dispatch(int event) {
        if (eventListener != null) {
            eventListener.onVideoEvent(event);
        }
    }
}
