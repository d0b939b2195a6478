/*
 * Plays chat voice messages one at a time in arrival order, and holds them back while the user's
 * finger is down for recording. Control arrives two ways: start intents carry a "CMD" number (1
 * pause, 2 resume, 3 start, 4 stop), and voice messages arrive on the event bus. The queue of URLs
 * and the URL-to-sender map are the shared state that both paths fill and drain. When the player
 * reports the end of a message, onPlayEnded starts the next queued URL. While a message plays, a
 * periodic task posts the voice level every 200 ms.
 */
package com.wellara.assassin.playerservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.ralmevia.common.user.entity.UserModel;
import com.wellara.assassin.message.publicChat.PublicMessage;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.rx.RxExecutors;
import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoPlayer;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

/**
 * 手指按下 开始录音 暂停当前播放 新消息排队等候
 * <p>
 * 手指抬起 继续播放当前消息 然后播放其他消息
 **/

public class PlayerService extends Service implements VideoEvent.EventListener {

    /**
     * Waiting URLs; startPlayback takes from the head, so messages play in the order they arrived.
     */
    private Queue<String> pendingUrls = new LinkedList<>();
    /**
     * Sender of each URL, used in the start and end events and removed when that URL finishes; the
     * same URL queued twice keeps only the latest sender.
     */
    private Map<String, UserModel> usersByUrl = new HashMap<>();
    private String currentUrl;
    private VideoPlayer player = null;
    /**
     * Set only when pausePlayback actually paused a playing player; resumePlayback uses it to
     * choose between continuing and starting the next message.
     */
    private boolean paused = false;
    /**
     * True between command 1 and command 2; while it is set, new messages only queue.
     */
    private boolean fingerDown = false;
    /**
     * At most one voice-level poll is kept; each start cancels the previous one.
     */
    private Subscription powerSubscription = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Needed so onEventMainThread receives chat messages; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is driven only by start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // An intent without the extra gives 0, which falls to default and does nothing.
            int cmd = intent.getIntExtra("CMD", 0);
            switch (cmd) {
                case 1:
                    pausePlayback();
                    break;
                case 2:
                    resumePlayback();
                    break;
                case 3:
                    startPlayback();
                    break;
                case 4:
                    stopPlayback();
                    break;
                default:
                    break;
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops the player, the queued URLs, the senders and the poll.
        release();
    }

    public void onPlayEnded() {
        // 删除播放链接 如果播放链接存在其他的则继续播放
        EventBus.getDefault().post(new PlayEndEvent((usersByUrl.get(this.currentUrl))));
        usersByUrl.remove(this.currentUrl);
        if (!pendingUrls.isEmpty()) {
            startPlayback();
        }
    }

    private void startPlayback() {
        Log.e("TTTTTT", "开始播放");
        initPlayer();
        // poll gives null on an empty queue, and the isEmpty check then makes the call a no-op
        // apart from creating the player.
        String url = this.pendingUrls.poll();
        if (!TextUtils.isEmpty(url)) {
            Log.e("TTTTTT", "当前有排队的语音 开始播放");

            this.currentUrl = url;
            // The one player instance is reset and reused for each message.
            player.reset();
            player.setStreamUrl(this.currentUrl, false);
            if (!player.isPlaying()) {
                player.start();

                EventBus.getDefault().post(new PlayStartEvent(usersByUrl.get(this.currentUrl)));

                // Polling starts only when start was called, so a player that is already playing
                // gets no second poll.
                startVoicePowerUpdates();
            }
        }
    }

    private void initPlayer() {
        if (player == null) {
            player = new VideoPlayer(AppContext.getContext());
            player.setEventListener(this);
        }
    }

    private void stopPlayback() {
        release();
    }

    private void pausePlayback() {
        Log.e("TTTTTT", "手指按下去了");
        this.fingerDown = true;
        if (player != null && player.isPlaying()) {
            Log.e("TTTTTT", "当前正在播放   暂停");
            player.pause();
            this.paused = true;
            stopVoicePowerUpdates();
        }
    }

    private void resumePlayback() {
        Log.e("TTTTTT", "手指抬起来了");
        this.fingerDown = false;
        if (player != null && this.paused) {
            Log.e("TTTTTT", "继续播放");
            this.paused = false;
            // Continues the paused stream in place instead of resetting it, so the message resumes
            // where the finger interrupted it.
            player.ijkMediaPlayer.start();
            startVoicePowerUpdates();
        } else if (!(player != null && player.isPlaying())) {
            Log.e("TTTTTT", "触发开始播放");
            startPlayback();
        }
    }

    private void release() {
        if (player != null) {
            player.setDisplay((Surface) null);
            player.stop();
            player.release();
            player = null;
        }

        // Queued messages are dropped too, so command 4 discards everything still waiting.
        this.pendingUrls.clear();
        this.usersByUrl.clear();
        if (powerSubscription != null && !powerSubscription.isUnsubscribed()) {
            powerSubscription.unsubscribe();
            powerSubscription = null;
        }
    }

    /**
     * 语音消息加入播放队列 录音中则排队等候
     */
    public void onEventMainThread(PublicMessage publicMessage) {
        if (publicMessage != null) {
            // Only "ass.voice" messages are handled; the URL and sender are stored before the
            // checks, so a message that arrives during recording still plays later.
            if ("ass.voice".equals(publicMessage.type)) {
                Log.e("TTTTTT", "有人说话 ");
                pendingUrls.offer(publicMessage.url);
                usersByUrl.put(publicMessage.url, publicMessage.fromUser);
                if (this.fingerDown) {
                    Log.e("TTTTTT", "不行当前正在录音   排队等候");
                    return;
                }
                // If something is already playing, the new URL just waits; onPlayEnded picks it
                // up.
                if (!(player != null && player.isPlaying())) {
                    Log.e("TTTTTT", "当时状态正常  开始播");
                    startPlayback();
                    return;
                }
            }
        }
    }


    @Override
    public void onVideoEvent(int i) {
        switch (i) {
            case 110:
            case 603:
            case 501:
                break;
            case 9:     // end of play
                // The poll is stopped and a level of 0 is posted so listeners reset before the
                // next message restarts polling.
                stopVoicePowerUpdates();
                EventBus.getDefault().post(new PlayerProgressEvent(0));
                onPlayEnded();
                break;
        }

    }

    private void startVoicePowerUpdates() {
        if (powerSubscription != null && !powerSubscription.isUnsubscribed()) {
            powerSubscription.unsubscribe();
            powerSubscription = null;
        }

        // First run after 200 ms, then every 200 ms on the IO scheduler; once the player is gone,
        // the task cancels itself.
        powerSubscription = RxExecutors.Io.schedulePeriodically(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    int power = player.getVoicePower();
                    EventBus.getDefault().post(new PlayerProgressEvent(power));
                } else {
                    stopVoicePowerUpdates();
                }
            }
        }, 200, 200, TimeUnit.MILLISECONDS);
    }

    private void stopVoicePowerUpdates() {
        if (powerSubscription != null && !powerSubscription.isUnsubscribed()) {
            powerSubscription.unsubscribe();
            powerSubscription = null;
        }
    }
}
