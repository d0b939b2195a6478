package com.ralmevia.queen.topic.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.audio.MediaManager;
import com.ralmevia.queen.audio.VoiceUrlUtils;
import com.ralmevia.queen.base.widget.ArcProgress;
import com.ralmevia.queen.topic.entity.TopicContentV2Entity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 话题播放控制：播放按钮 + 播放进度表盘
 */
public class TopicPlayControlView extends FrameLayout {

    private ImageView playButtonImage;
    private ArcProgress voiceProgress;
    private TopicContentV2Entity topicContent;
    private PlayCallBackListener playCallBack;
    /**
     * Holds the progress ticker; resetView and onDetachedFromWindow clear it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public TopicPlayControlView(@NonNull Context context) {
        this(context, null);
    }

    public TopicPlayControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicPlayControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.topic_play_control, this);
        playButtonImage = findViewById(R.id.play_btn_img);
        voiceProgress = findViewById(R.id.voice_progress);
        playButtonImage.setImageResource(R.drawable.t_play_violet_play);
        playButtonImage.setOnClickListener(v -> {
            if (topicContent == null) {
                return;
            }
            // 正在播放本条语音时点击停止，否则开始播放本条
            if (MediaManager.isPlaying() && TextUtils.equals(MediaManager.getCurrentUrl(), VoiceUrlUtils.getFullUrl(topicContent.voice_url))) {
                stopPlay();
            } else {
                startPlay();
            }
        });
    }

    public void setPlayCallBack(PlayCallBackListener callback) {
        this.playCallBack = callback;
    }

    public void setData(TopicContentV2Entity topic) {
        this.topicContent = topic;
        if (topic != null) {
            // The dial is fed MediaManager.getCurrentPosition(), so duration must be in the same
            // unit for it to fill.
            voiceProgress.setMax(topic.duration);
        }
    }

    /**
     * 只有语音地址和时长时（另一版本的话题内容）
     */
    public void setData(String voiceUrl, int duration) {
        // A fresh entity; every field but voice_url and duration keeps its default.
        TopicContentV2Entity content = new TopicContentV2Entity();
        content.voice_url = voiceUrl;
        content.duration = duration;
        setData(content);
    }

    /**
     * 开始播放语音，没有语音地址时不动
     */
    public void startPlay() {
        if (topicContent == null || TextUtils.isEmpty(topicContent.voice_url)) {
            return;
        }
        // Shown before playback begins; finishing resets it, and failing stops playback too.
        playButtonImage.setImageResource(R.drawable.t_paly_violet_pause);
        MediaManager.play(VoiceUrlUtils.getFullUrl(topicContent.voice_url), new MediaManager.MediaPlayCallback() {
            @Override
            public void onMediaPrepared() {
            }

            @Override
            public void onMediaFinish() {
                // Playback has ended by itself, so only the view is reset; a failure goes through
                // stopPlay and also stops MediaManager.
                resetView();
            }

            @Override
            public void onMediaPlayFailed() {
                stopPlay();
            }
        }, true);
        if (playCallBack != null) {
            playCallBack.onPlayStart();
        }
        // Ticks from 0 every 30 ms, about 33 updates a second; onBackpressureDrop drops ticks
        // instead of queueing them when the main thread falls behind.
        Subscription subscription = Observable.interval(0, 30, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> updateProgress());
        subscriptions.add(subscription);
    }

    public void start() {
        startPlay();
    }

    /**
     * 停止播放并回到初始状态
     */
    public void stopPlay() {
        MediaManager.stop();
        resetView();
    }

    public void reset() {
        stopPlay();
    }

    /**
     * 暂停播放并回到初始状态
     */
    public void pause() {
        // Also resets the view, so the dial returns to 0 as it does on stop.
        MediaManager.pause();
        resetView();
    }

    private void resetView() {
        playButtonImage.setImageResource(R.drawable.t_play_violet_play);
        if (playCallBack != null) {
            playCallBack.onPlayStop();
        }
        // Cleared before the dial goes to 0, so no later tick can overwrite the 0.
        subscriptions.clear();
        voiceProgress.setProgress(0f);
    }

    private void updateProgress() {
        // A negative position shows as 0.
        long progress = Math.max(0, MediaManager.getCurrentPosition());
        voiceProgress.setProgress(progress);
        if (playCallBack != null) {
            playCallBack.onPlayProgress((int) progress);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops only the ticker; playback goes on and onPlayStop is not called.
        subscriptions.clear();
    }

    public interface PlayCallBackListener {
        void onPlayStart();

        void onPlayStop();

        /**
         * Gets the same position the dial shows.
         */
        void onPlayProgress(int progress);
    }
}
