/*
 * A FrameLayout that inflates a play button over an ArcProgress dial and toggles audio playback of
 * one topic's voice clip through MediaManager. setData supplies the topic and the dial's maximum;
 * a click stops playback if that clip is the one playing, otherwise starts it. Starting swaps the
 * icon to pause, plays the full URL, notifies PlayCallback and begins a 30 ms polling loop that
 * reports voice power and moves the dial. Every stop path restores the play icon, notifies
 * onPlayStop, clears the polling and zeroes the dial.
 */
package com.wellara.assassin.topic.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralmevia.common.network.Network;
import com.wellara.assassin.R;
import com.ralmevia.queen.audio.VoiceUrlUtils;
import com.wellara.assassin.audio.MediaManager;
import com.ralmevia.queen.base.widget.ArcProgress;
import com.wellara.assassin.topic.entity.TopicContentV2Entity;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.logger.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Topic 播放控制视图
 * 播放按钮 + 声音表盘
 */
public class TopicPlayControlView extends FrameLayout {
    
    private ImageView          playButtonImage;
    private ArcProgress        voiceProgress;
    /**
     * Null until setData is called; while null, clicks and startPlayback do nothing.
     */
    private TopicContentV2Entity topicContent;
    private PlayCallback       playCallBack;
    /**
     * Holds the polling subscription; clear() unsubscribes its contents but keeps the composite
     * usable for the next startPlayback.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public TopicPlayControlView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TopicPlayControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopicPlayControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.topic_play_control, this);
        
        playButtonImage = findViewById(R.id.play_btn_img);
        voiceProgress = findViewById(R.id.voice_progress);
        
        playButtonImage.setImageResource(R.drawable.t_play_violet_play);
        playButtonImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicContent == null) {
                    return;
                }

                // Compares against the full URL because that is the form startPlayback hands to
                // MediaManager, so another clip that is playing leads to startPlayback rather than
                // a stop.
                if (MediaManager.isPlaying() && TextUtils.equals(MediaManager.getCurrentUrl(), 
                        VoiceUrlUtils.getFullUrl(topicContent.voice_url))) {
                    stopPlayback();
                } else {
                    startPlayback();
                }
            }
        });
    }

    public void setPlayCallBack(PlayCallback callback) {
        this.playCallBack = callback;
    }

    public void setData(TopicContentV2Entity topic) {
        this.topicContent = topic;
        // A null topic still replaces topicContent but leaves the dial's previous maximum in
        // place.
        if (voiceProgress != null && topic != null) {
            voiceProgress.setMax(topic.duration);
        }
    }

    /**
     * 开始进度更新
     */
    private void startProgressUpdates() {
        // Ticks at once and then every 30 ms; ticks the main thread cannot keep up with are
        // dropped, and the rest reach updateProgress on the main thread so it can touch views.
        Subscription subscription = Observable.interval(0, 30, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateProgress);
        subscriptions.add(subscription);
    }

    private void updateProgress(Long aLong) {
        Logger.info("getVoicePower", MediaManager.getVoicePower());
        double percent = MediaManager.getVoicePower() / 100.0;
        int powel = 0;
        if (percent > 1) {
            // The cast truncates log10 before the multiply, so power is a multiple of 30: a voice
            // power of 1000 gives percent 10, log10 1, power 30; 500 gives percent 5, log10 about
            // 0.70, power 0; 100 or less gives 0.
            powel = (int) Math.log10(percent) * 30;
        }
        if (playCallBack != null) {
            playCallBack.onVoicePower(powel);
        }

        long progress = MediaManager.getCurrentPosition();
        if (voiceProgress != null) {
            // Negative positions are clamped to zero.
            voiceProgress.setProgress(Math.max(0, progress));
        }
    }

    public void resetProgress() {
        voiceProgress.setProgress(0.0F);
    }

    /**
     * 开始播放音频
     */
    public void startPlayback() {
        if (topicContent == null || TextUtils.isEmpty(topicContent.voice_url)) {
            return;
        }
        
        // The icon turns to pause before play is requested, so a failure reported later is undone
        // by stopPlayback.
        playButtonImage.setImageResource(R.drawable.t_paly_violet_pause);
        final String mediaUrl = VoiceUrlUtils.getFullUrl(topicContent.voice_url);
        // Failure and finish both go through stopPlayback, which resets the icon, callback,
        // polling and dial together.
        MediaManager.play(mediaUrl, new MediaManager.MediaPlayCallback() {
            @Override
            public void onMediaPrepared() {

            }

            @Override
            public void onMediaPlayFailed() {
                Logger.error("onMediaPlay","onMediaPlayFailed:" + mediaUrl + "----netname" + Network.isNetWorkAvailable(ResourceUtils.getAppContext()));
                stopPlayback();
            }

            @Override
            public void onMediaFinish() {
                stopPlayback();
            }
        }, true);
        
        if (playCallBack != null) {
            playCallBack.onPlayStart();
        }
        // Polling starts immediately, not in onMediaPrepared, which is empty.
        startProgressUpdates();
    }

    public void stopPlayback() {
        playButtonImage.setImageResource(R.drawable.t_play_violet_play);
        MediaManager.stop();
        if (playCallBack != null) {
            playCallBack.onPlayStop();
        }
        if (subscriptions != null) {
            subscriptions.clear();
        }
        resetProgress();
    }
    
    /**
     * 暂停并重置状态
     */
    public void stopAndReset() {
        // Pauses instead of stopping; the rest follows the same order as stopPlayback.
        MediaManager.pause();
        playButtonImage.setImageResource(R.drawable.t_play_violet_play);
        if (playCallBack != null) {
            playCallBack.onPlayStop();
        }
        if (subscriptions != null) {
            subscriptions.clear();
        }
        resetProgress();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the polling is cleared here; MediaManager keeps playing and the icon is left
        // unchanged.
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    /**
     * 播放回调接口
     */
    public interface PlayCallback {
        void onPlayStart();

        /**
         * Called on every poll tick with the 30-step value computed in updateProgress.
         */
        void onVoicePower(int power);

        void onPlayStop();
    }
}
