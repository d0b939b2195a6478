/*
 * Implements a press-and-hold voice recording button with a circular progress arc capped at 60
 * seconds. A touch down vibrates, checks the record permission, releases MediaManager's shared
 * player, then starts an AudioRecorder and a RecordCountDown timer. Upward moves toggle the shared
 * cancelled flag and report touch states to every RecordListener. Lifting the finger, a cancelled
 * gesture, detaching from the window or the timer running out all end in stopRecording.
 * stopRecording either delivers the file path and duration, or deletes the take and reports
 * failure code 1 (shorter than one second) or 2 (cancelled). It always resets cancelled and the
 * arc afterwards.
 */
package com.wellara.assassin.audio;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralmevia.common.user.QueenUserManager;
import com.wellara.assassin.R;
import com.ralmevia.queen.audio.AudioRecorder;
import com.wellara.assassin.audio.listener.RecordListener;
import com.ralmevia.queen.base.QueenPermission;
import com.ralmevia.queen.base.widget.ArcProgress;
import com.ralmevia.queen.util.ScreenUtils;
import com.ralmevia.queen.util.PermissionUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.prefs.PreferenceUtils;
import com.quavatro.ingkee.logger.Logger;

import java.util.HashSet;
import java.util.Set;

public class AudioRecordView extends FrameLayout {

    private static final String TAG = "AudioRecordView";

    /**
     * Converted once, when the class loads, using the application context, so it does not follow
     * the density of the view's own context.
     */
    private static final int CANCEL_DISTANCE = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 60.0f);

    private ArcProgress voiceProgress;
    private ImageView voiceButton;

    private int maxDuration;
    private boolean recording;
    private boolean cancelled;
    private Set<RecordListener> listeners = new HashSet<>();
    private AudioRecorder recorder;
    private RecordCountDown countDownTimer;
    private int touchStartY;
    /**
     * Defaults to the signed-in user's uid at construction and is passed to each new
     * AudioRecorder; setContact_id replaces it for later takes only.
     */
    private int contactId = QueenUserManager.getInstance().getUid();
    private final float arcSize;
    private Vibrator vibrator;

    public AudioRecordView(@NonNull Context context) {
        this(context, null);
    }

    public AudioRecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads index 0 of the ArcProgress styleable as the arc diameter, falling back to 90dp
        // when the attribute is absent.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArcProgress, defStyleAttr, 0);
        arcSize = ta.getDimension(0, ScreenUtils.dpToPx(getContext(), 90));
        ta.recycle();
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.audio_record_view, this);
        voiceProgress = (ArcProgress) layout.findViewById(R.id.voice_progress);
        ViewGroup.LayoutParams params = voiceProgress.getLayoutParams();
        // Forces the arc into a square of arcSize on both sides, overriding whatever size the
        // inflated layout gave it.
        params.height = params.width = (int) arcSize;
        voiceProgress.setLayoutParams(params);
        voiceButton = (ImageView) layout.findViewById(R.id.voice_btn);
        // The arc maximum equals the recording limit in milliseconds, so the progress value set on
        // each tick is elapsed time, from 0 to 60000.
        maxDuration = 60 * 1000;
        voiceProgress.setMax(maxDuration);
        voiceProgress.setProgress(0f);
    }

    public void addListener(RecordListener listener) {
        if (null != listener) {
            this.listeners.add(listener);
        }
    }

    public ArcProgress getVoice_progress() {
        return voiceProgress;
    }

    public void setContact_id(int contact_id) {
        this.contactId = contact_id;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps this view as the receiver of the rest of the
        // gesture after ACTION_DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                onPressDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onMoveWhilePressed(event);
                break;
            case MotionEvent.ACTION_UP:
                // Whether the take is delivered or discarded depends on the cancelled flag left by
                // the last ACTION_MOVE.
                finishIfRecording();
                setPressed(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Marking an active take as cancelled makes finishIfRecording stop and discard it
                // instead of delivering it.
                if (recording) {
                    cancelled = true;
                }
                finishIfRecording();
                setPressed(false);
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops and discards an active take, and stops the timer so its ticks no longer reach
        // listeners or the progress arc once the view leaves the window.
        if (recording) {
            cancelled = true;
            stopRecording();
        }
        cancelCountDown();
    }

    private boolean startRecordingPreM() {
        // The preference starts out true. On releases before M, the first press only makes a brief
        // recording with uid 0 and clears the flag. onPressDown then returns without starting a
        // real take, so recording begins from the next press.
        if (PreferenceUtils.booleanPreference("RECORD_AUDIO", true).get()) {
            recorder = new AudioRecorder(0, null);
            recorder.recordBriefly();
            PreferenceUtils.booleanPreference("RECORD_AUDIO", true).put(false);
            return true;
        }
        return false;
    }

    private void onPressDown(MotionEvent event) {
        if (null == vibrator) {
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (null != vibrator) {
            // 震动提醒
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                vibrator.vibrate(100, (new AudioAttributes.Builder()).build());
            } else {
                vibrator.vibrate(new long[]{100, 100}, -1);
            }
        }

        touchStartY = (int) event.getY();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (startRecordingPreM()) {
                return;
            }
        } else {
            // On M and above, a missing permission triggers a request with code 100 and clears the
            // preference, and the press ends without recording; the user has to press again once
            // it is granted.
            if (!QueenPermission.hasPermissions(PermissionUtils.recordAudioPermissions)) {
                String[] perms = PermissionUtils.filterUngrantedPermissions(getContext(), PermissionUtils.recordAudioPermissions);
                if (perms != null && perms.length > 0) {
                    QueenPermission.requestPermissions(getContext(), ResourceUtils.getString(R.string.apply_for_permission), 100, perms);
                }
                PreferenceUtils.booleanPreference("RECORD_AUDIO", true).put(false);
                return;
            }
        }

        // Frees the shared player so any playing audio stops before the microphone is taken.
        MediaManager.release();
        Logger.info("MediaManager", "release3");
        // Set before the timer starts because onTick stops the timer whenever this flag is false.
        recording = true;
        startCountDown();
        // A recorder left by the pre-M brief recording or by an earlier take is stopped and
        // dropped before the new one is created.
        if (null != recorder) {
            recorder.stopRecord();
            recorder = null;
        }

        voiceButton.setImageResource(R.drawable.voice_record_recording);
        for (RecordListener l : listeners) {
            l.onRecordStart();
        }

        recorder = new AudioRecorder(contactId, null);
        recorder.startRecord();
    }

    private void onMoveWhilePressed(MotionEvent event) {
        if (!recording) {
            return;
        }
        // Upward travel beyond CANCEL_DISTANCE marks the take as cancelled; travel between 10px
        // and that distance clears the cancelled flag and reports state 4.
        if (touchStartY - event.getY() > CANCEL_DISTANCE) {
            // With CANCEL_DISTANCE at 90px and a press at y=500, moving to y=400 (100px up) gives
            // state 3, y=480 (20px) gives state 4, and y=495 or any downward move gives state 5.
            cancelled = true;
            voiceButton.setImageResource(R.drawable.voice_record_delete);
            for (RecordListener l : listeners) {
                l.onTouchStateChanged(3);    //松手, 不发送
            }
        } else if (touchStartY - event.getY() > 10f) {
            cancelled = false;
            voiceButton.setImageResource(R.drawable.voice_record_recording);
            for (RecordListener l : listeners) {
                l.onTouchStateChanged(4);  //松手, 发送其它
            }
        } else {
            cancelled = false;
            voiceButton.setImageResource(R.drawable.voice_record_recording);
            for (RecordListener l : listeners) {
                l.onTouchStateChanged(5);   //松手, 发送
            }
        }
    }

    private void finishIfRecording() {
        // Prevents a second stop when the timer's onFinish or detaching has already ended the
        // take.
        if (!recording) {
            return;
        }
        stopRecording();
    }

    private void stopRecording() {
        // Cleared first so that any tick still queued sees the take as over and stops the timer.
        recording = false;
        if (!cancelled && null != recorder) {
            recorder.stopRecord();
            // 少于1秒的录音丢弃
            if (recorder.getDuration() < 1000) {
                recorder.scheduleDelete();
                voiceButton.setImageResource(R.drawable.voice_record_recording);
                for (RecordListener l : listeners) {
                    // Failure code 1 marks a take that was too short; its file is scheduled for
                    // deletion and no completion is reported.
                    l.onRecordFailed(1);
                }
            } else {
                voiceButton.setImageResource(R.drawable.voice_record_recording);
                for (RecordListener l : listeners) {
                    // The duration is passed in milliseconds, cast to int.
                    l.onRecordComplete(recorder.getFilePath(), (int) recorder.getDuration());
                }
            }
        } else {
            // A cancelled take, or one with no recorder, is stopped and its file scheduled for
            // deletion without any completion callback.
            if (null != recorder) {
                recorder.stopRecord();
                recorder.scheduleDelete();
            }
        }

        // Code 2 is reported for any cancelled stop, even when no recorder exists.
        if (cancelled) {
            voiceButton.setImageResource(R.drawable.voice_record_recording);
            for (RecordListener l : listeners) {
                l.onRecordFailed(2);
            }
        }

        cancelCountDown();
        // Resetting cancelled here means every new press starts from a deliverable state.
        cancelled = false;
        voiceProgress.setProgress(0f);
    }

    private void startCountDown() {
        if (null == countDownTimer) {
            // Created once with the 60s limit and a 1ms tick interval, then reused; cancelling
            // before start restarts the countdown from the full duration.
            countDownTimer = new RecordCountDown(maxDuration, 1);
        }
        countDownTimer.cancel();
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    class RecordCountDown extends CountDownTimer {

        RecordCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.i(TAG, "RecordCountDown: " + millisUntilFinished);

            // Once recording is false the timer cancels itself and calls onFinish directly, which
            // does nothing because its recording check fails.
            if (!recording) {
                countDownTimer.cancel();
                countDownTimer.onFinish();
                return;
            }
            // Elapsed time is the limit minus the time remaining, for example 60000 - 45000 =
            // 15000 ms after 15 seconds.
            int miles = (int) Math.abs(maxDuration - millisUntilFinished);
            for (RecordListener l : listeners) {
                l.onRecordProgress(miles);
            }

            voiceProgress.setProgress(Math.max(0, miles));
        }

        @Override
        public void onFinish() {
            // Reaching the limit clears cancelled, so the take is delivered even if the finger is
            // in the cancel zone at that moment.
            if (recording) {
                cancelled = false;
                stopRecording();
            }
        }
    }

}
