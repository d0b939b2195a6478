/*
 * Hold-to-record voice button that records while the button is pressed. A press checks permission,
 * starts an AudioRecorder and a countdown timer; the timer reports elapsed time to listeners and
 * to the time text, and volume callbacks feed the VoiceWaveView. Dragging left or up past a
 * threshold sets the cancelling flag. Release, a cancelled gesture or detaching from the window
 * goes through stopIfRecording to finishRecording, which reports onFinish, onError(1) for a short
 * recording, or onError(2) for a cancel. setIdleView must be called before any recording, because
 * the tip and reset methods use idleView without a null check.
 */
package com.ralmevia.queen.audio;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.R;
import com.ralmevia.queen.audio.callback.RecordStateListener;
import com.ralmevia.queen.base.QueenPermission;
import com.ralmevia.queen.match_pair.dialog.RecordShortDialog;
import com.ralmevia.queen.util.ScreenUtils;
import com.ralmevia.queen.util.PermissionUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.PrefsUtils.PreferenceHelper;
import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @Description 录音视图
 */
public class VoiceRecordingView extends FrameLayout {
    /**
     * Robust patch hook: each method first calls PatchProxy.proxy with it, and when the result
     * isSupported the patch's result is returned instead of running the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AudioRecordView";

    private VoiceWaveView waveView;
    private AudioRecorder recorder;
    private RecordCountDownTimer countDownTimer;
    /**
     * True from a started recording until finishRecording, onMaxTimeReached or resetView clears
     * it; onMove, stopIfRecording and the countdown ticks all check it.
     */
    private boolean recording;
    /**
     * Set by onMove when the finger passes a cancel threshold, or by a cancelled gesture or
     * detach; finishRecording reads it to choose between delivering and deleting the file.
     */
    private boolean cancelling;
    private long recordStartTime;

    /**
     * 60000 ms. The countdown timer is built from this value only when it is first created, so set
     * it before the first press.
     */
    private int maxRecordTime = 1000 * 60;
    /**
     * 300 ms: the delay before the send tip appears, and the press length that checkRecordDuration
     * and showReleaseTip treat as too short.
     */
    private int minRecordTime = 300;
    private ImageView deletePreBtn;
    /**
     * Wall-clock start of the current press, set by scheduleShowTip; compared with stopTime and
     * with the current time to detect very short presses.
     */
    private long startTime;
    private ImageView voiceBtn;
    private ImageView deleteBtn;

    private Vibrator vibrator;
    private TextView timeText;
    private TextView tipText;
    private TextView sendBtn;
    private RelativeLayout recordingContainer;

    /**
     * Set semantics: adding the same listener twice keeps one copy, and callbacks run in no
     * defined order.
     */
    private Set<RecordStateListener> listeners = new HashSet<>();
    /**
     * Passed to each new AudioRecorder; defaults to the current user's uid until setContact_id
     * changes it.
     */
    private int contactId = QueenUserManager.getInstance().getUid();
    private int cancelDistanceX;
    private int cancelDistanceY;

    /**
     * Touch-down position relative to the voice button; onMove measures leftward and upward travel
     * from here.
     */
    private int downX;
    private int downY;
    private View idleView;
    private RecordShortDialog shortRecordDialog;
    private OnPressListener pressListener;
    /**
     * Zero while a press is in progress; set only by checkRecordDuration, so showSendTip can tell
     * that a short press already ended.
     */
    private long stopTime;

    /**
     * Called on every touch-down, before the permission check, so it fires even when no recording
     * starts.
     */
    public interface OnPressListener {
        void onPress();
    }

    public VoiceRecordingView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceRecordingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRecordingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Leftward drag distance that cancels: 120 dp, for example 360 px at density 3.
        cancelDistanceX = ScreenUtils.dpToPx(context, 120);

        // Upward drag distance that cancels: 12*1 + 12*4 = 60 dp.
        cancelDistanceY = ScreenUtils.dpToPx(context, 12 * 1 + 12 * 4);

        initView();
    }

    public void setMaxRecordTime(int maxTime) {
        maxRecordTime = maxTime;
    }

    public void setMinRecordTime(int minRecordTime) {
        this.minRecordTime = minRecordTime;
    }

    public void setOnDownListener(OnPressListener pressListener) {
        this.pressListener = pressListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3307, new Class[0], Void.class).isSupported)
            return;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.voice_record_btn_layout, this);
        recordingContainer = view.findViewById(R.id.recording_container);
        voiceBtn = view.findViewById(com.wellara.assassin.R.id.voice_btn);
        deleteBtn = view.findViewById(R.id.msg_record_delete);
        deletePreBtn = view.findViewById(R.id.msg_delete_pre);
        timeText = view.findViewById(R.id.record_time);
        tipText = view.findViewById(R.id.record_tip);
        sendBtn = view.findViewById(R.id.send_record);
        waveView = view.findViewById(R.id.voice_wave_anim_view);

        // The handler always returns true, so the button consumes the whole gesture and its MOVE
        // and UP events arrive here.
        voiceBtn.setOnTouchListener((v, event) -> onTouchButton(v, event));

        deleteBtn.setOnClickListener(v -> onDeleteClick(v));
        sendBtn.setOnClickListener(v -> onSendClick(v));
    }

    private boolean onTouchButton(View v, MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 3329, new Class[]{View.class, MotionEvent.class}, Boolean.class);
        if (proxyResult.isSupported) return (boolean) proxyResult.result;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                voiceBtn.setActivated(true);
                startRecording(event);

                break;
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Marking the gesture as cancelled makes finishRecording stop the recorder, delete
                // the file and report onError(2) instead of sending it.
                if (recording) cancelling = true;
                stopIfRecording();
                voiceBtn.setActivated(false);

                break;
            case MotionEvent.ACTION_UP:
                // On release, finishRecording decides between sending, rejecting as too short, or
                // deleting, based on the cancelling flag onMove left behind.
                stopIfRecording();
                voiceBtn.setActivated(false);

                break;
            default:
                break;
        }
        return true;
    }

    private void onDeleteClick(View v) {
        // The delete button only restores the idle layout; it does not touch the recorder or its
        // file.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3328, new Class[]{View.class}, Void.class).isSupported)
            return;
        resetView();
    }

    private void onSendClick(View v) {
        // Reached through the send button that onMaxTimeReached shows. The recorder has already
        // been stopped there, so this resets the UI and hands the finished file to listeners.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3327, new Class[]{View.class}, Void.class).isSupported)
            return;
        resetView();
        for (RecordStateListener listener : listeners)
            listener.onFinish(recorder.getFilePath(), (int) recorder.getDuration());
    }

    public ImageView getVoice_btn() {
        return voiceBtn;
    }

    public void addListener(RecordStateListener listener) {
        // Null listeners are ignored.
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 3308, new Class[]{RecordStateListener.class}, Void.class).isSupported)
            return;
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void setContact_id(int contact_id) {
        this.contactId = contact_id;
    }

    @Override
    public void onDetachedFromWindow() {
        // Detaching counts as a cancel, so a recording in progress is stopped, its file is
        // scheduled for deletion and listeners get onError(2). The countdown is stopped so it no
        // longer ticks against a detached view.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3309, new Class[0], Void.class).isSupported)
            return;
        super.onDetachedFromWindow();
        if (recording) cancelling = true;
        stopIfRecording();
        cancelCountDown();
    }

    /**
     * @return true 已做一次试录（触发权限申请），本次不再录音。false 未试录
     */
    private boolean startRecordingIfPermitted() {
        // On first use (the preference defaults to true), makes a brief throwaway recording, which
        // on these API levels is what surfaces the system permission prompt. It then clears the
        // flag and returns true, so that press records nothing. Later calls return false. The
        // throwaway recorder stays in the recorder field until startRecording stops it.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3310, new Class[0], Boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // This key string has the same value as AudioConstants.KEY_RECORD_AUDIO.
        if (PreferenceHelper.booleanPref("RECORD_AUDIO", true).get()) {

            recorder = new AudioRecorder(0, null);
            recorder.recordBriefly();
            PreferenceHelper.booleanPref("RECORD_AUDIO", true).set(false);
            return true;
        }
        return false;
    }

    private void startRecording(MotionEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3311, new Class[]{MotionEvent.class}, Void.class).isSupported)
            return;

        if (pressListener != null)
            pressListener.onPress();

        if (vibrator != null) {
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }

        if (vibrator != null) {
            // On API 21 and above it vibrates once for 100 ms. The pattern form waits 100 ms,
            // vibrates 100 ms, and the -1 means no repeat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                vibrator.vibrate(100L, new AudioAttributes.Builder().build());
            } else {
                vibrator.vibrate(new long[]{100L, 100L}, -1);
            }
        }

        // Captured before the permission branches, so onMove always has a start point.
        downX = (int) event.getX();
        downY = (int) event.getY();

        // Below API 23 there are no runtime permissions, so the trial recording is used instead.
        // From 23 up, a missing permission is requested with request code 100 and the press ends
        // without recording.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (startRecordingIfPermitted()) return;
        } else if (!QueenPermission.hasPermissions(PermissionUtils.recordAudioPermissions)) {
            String[] ungrantedPers = PermissionUtils.filterUngrantedPermissions(getContext(), PermissionUtils.recordAudioPermissions);
            if (ungrantedPers != null && ungrantedPers.length > 0)
                QueenPermission.requestPermissions(getContext(), AppContextHolder.getString(R.string.apply_for_permission), 100, ungrantedPers);
            PreferenceHelper.booleanPref("RECORD_AUDIO", true).set(false);
            return;
        }

        MediaManager.release();
        Logger.info("MediaManager", "release17");

        // Set before the countdown starts, so the first tick sees an active recording and does not
        // stop the timer.
        recording = true;
        startCountDown();
        // Any earlier recorder, including the trial one, is stopped and dropped before a new one
        // replaces it.
        if (recorder != null) {
            recorder.stopRecord();
            recorder = null;
        }
        // Records startTime and clears stopTime; the short-press logic in showSendTip,
        // showReleaseTip and checkRecordDuration depends on this.
        scheduleShowTip();
        for (RecordStateListener listener : listeners)
            listener.onStart();
        recordStartTime = System.currentTimeMillis();

        // Each volume callback from the recorder drives the waveform through onVolumeChanged.
        recorder = new AudioRecorder(contactId, (volume, dbLevel) -> onVolumeChanged(volume, dbLevel));
        recorder.startRecord();
    }

    private void onVolumeChanged(int volume, long dbLevel) {
        if (PatchProxy.proxy(new Object[]{volume, dbLevel}, this, changeQuickRedirect, false, 3326, new Class[]{Integer.class, Long.class}, Void.class).isSupported)
            return;
        // Boosts the volume by four and caps it at 100: 20 becomes 80, and 30 becomes 120, which
        // is capped to 100.
        waveView.setVolume(Math.min(100, volume * 4));
    }

    private void onMove(MotionEvent event) {
        // Differences are positive only for leftward or upward travel. With a 360 px cancel
        // distance, moving 400 px left gives state 3 (cancel). Moving 50 px left gives state 4
        // (still recording). Moving right or down, or staying within 10 px, gives state 5 and the
        // release tip.
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3312, new Class[]{MotionEvent.class}, Void.class).isSupported)
            return;
        if (!recording) return;
        int dis = cancelDistanceX;

        if ((downX - event.getX()) > dis || (downY - event.getY()) > cancelDistanceY) {
            cancelling = true;
            showState(3);
            for (RecordStateListener l : listeners)
                l.onProgress(3);
        } else if ((downX - event.getX()) > 10 || (downY - event.getY()) > 10) {
            cancelling = false;
            showState(4);
            for (RecordStateListener l : listeners)
                l.onProgress(4);
        } else {
            cancelling = false;
            showReleaseTip();
            for (RecordStateListener l : listeners)
                l.onProgress(5);
        }
    }

    /**
     * Shows the send tip on the main thread once minRecordTime has passed, unless the press
     * already ended as too short.
     */
    public void scheduleShowTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3313, new Class[0], Void.class).isSupported)
            return;
        startTime = System.currentTimeMillis();
        stopTime = 0;
        AndroidSchedulers.mainThread().createWorker().schedule(() -> showSendTip(), minRecordTime, TimeUnit.MILLISECONDS);
    }

    private void showSendTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3325, new Class[0], Void.class).isSupported)
            return;
        // Example with minRecordTime 300: a press that checkRecordDuration closed after 200 ms
        // gives 200 ≤ 300, so the tip is skipped.
        if (stopTime != 0 && stopTime - startTime <= minRecordTime) return;
        idleView.setVisibility(GONE);
        timeText.setVisibility(VISIBLE);

        sendBtn.setVisibility(GONE);
        deletePreBtn.setVisibility(GONE);
        deleteBtn.setVisibility(VISIBLE);
        recordingContainer.setVisibility(VISIBLE);
        tipText.setText("松手发送，上滑取消");
        tipText.setVisibility(VISIBLE);
    }


    /**
     * State 3 is the cancel-pending layout (delete preview shown, wave container hidden); any
     * other value shows the normal recording layout.
     */
    public void showState(int state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 3314, new Class[]{Integer.class}, Void.class).isSupported)
            return;
        timeText.setVisibility(VISIBLE);
        sendBtn.setVisibility(GONE);

        if (state == 3) {
            tipText.setText("松手取消");
            deletePreBtn.setVisibility(VISIBLE);
            deleteBtn.setVisibility(View.GONE);
            recordingContainer.setVisibility(View.GONE);
        } else {
            tipText.setText("松手发送，上滑取消");
            tipText.setVisibility(VISIBLE);

            deletePreBtn.setVisibility(View.GONE);
            deleteBtn.setVisibility(VISIBLE);
            recordingContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Restores the idle layout, clears the recording and cancelling flags, and empties the
     * waveform; it needs idleView to be set.
     */
    public void resetView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3315, new Class[0], Void.class).isSupported)
            return;
        idleView.setVisibility(VISIBLE);
        timeText.setVisibility(VISIBLE);
        recording = false;
        cancelling = false;
        sendBtn.setVisibility(GONE);
        deletePreBtn.setVisibility(GONE);
        tipText.setText("");
        tipText.setVisibility(GONE);
        recordingContainer.setVisibility(GONE);
        waveView.clearWave();

        deleteBtn.setVisibility(View.GONE);
    }

    /**
     * Runs only when finishRecording saw a recorded duration under 1000 ms, and then uses press
     * time for a second check. Example with a 300 ms minimum: a 250 ms press gives the
     * hold-to-record hint and returns; a 700 ms press gives the too-short hint, shows delete, and
     * restores the layout a second later.
     */
    public void checkRecordDuration() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3316, new Class[0], Void.class).isSupported)
            return;
        stopTime = System.currentTimeMillis();
        if (stopTime - startTime <= minRecordTime) {

            if (shortRecordDialog == null)
                shortRecordDialog = new RecordShortDialog(getContext());

            // A dialog still showing is dismissed first, so the new hint replaces it.
            if (shortRecordDialog.isShowing())
                shortRecordDialog.dismissDialog();
            shortRecordDialog.showWithHint("按住录制");
            return;
        }
        timeText.setVisibility(VISIBLE);
        sendBtn.setVisibility(GONE);
        deletePreBtn.setVisibility(GONE);
        tipText.setText("");

        if (shortRecordDialog == null)
            shortRecordDialog = new RecordShortDialog(getContext());

        if (shortRecordDialog.isShowing())
            shortRecordDialog.dismissDialog();
        shortRecordDialog.showWithHint("说话时间过短");
        deleteBtn.setVisibility(VISIBLE);
        // After one second, resetTip switches back to the idle layout.
        AndroidSchedulers.mainThread().createWorker().schedule(() -> resetTip(), 1000, TimeUnit.MILLISECONDS);
    }

    private void resetTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3324, new Class[0], Void.class).isSupported)
            return;
        tipText.setText("");
        tipText.setVisibility(GONE);
        recordingContainer.setVisibility(GONE);
        idleView.setVisibility(VISIBLE);
        timeText.setVisibility(VISIBLE);
        sendBtn.setVisibility(GONE);
    }

    public void onMaxTimeReached() {
        // Runs when the timer expires mid-recording. It stops the recorder but keeps the file, and
        // clears recording so the later release does nothing in stopIfRecording. The user then
        // sends the file through the send button.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3317, new Class[0], Void.class).isSupported)
            return;
        if (recorder != null)
            recorder.stopRecord();
        cancelling = false;
        recording = false;
        timeText.setVisibility(GONE);
        tipText.setText("已达最长时间");
        tipText.setVisibility(VISIBLE);

        sendBtn.setVisibility(VISIBLE);
        deletePreBtn.setVisibility(GONE);
    }


    public void showReleaseTip() {
        // Skipped during the first minRecordTime ms, so the release tip never appears before
        // scheduleShowTip's delay.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3318, new Class[0], Void.class).isSupported)
            return;
        if (System.currentTimeMillis() - startTime <= minRecordTime) return;
        timeText.setVisibility(VISIBLE);
        sendBtn.setVisibility(GONE);
        deletePreBtn.setVisibility(GONE);
        recordingContainer.setVisibility(VISIBLE);
        tipText.setText("松手发送，上滑取消");
        tipText.setVisibility(VISIBLE);

    }

    private void stopIfRecording() {
        // The guard makes a second stop, or a release after the time limit, a no-op.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3319, new Class[0], Void.class).isSupported)
            return;
        if (!recording) return;
        finishRecording();
    }

    private void finishRecording() {
        // The 1000 ms cutoff uses the recorder's measured duration, not minRecordTime. Example:
        // 800 ms deletes the file, shows the short-recording hint and reports onError(1); 1500 ms
        // resets the view and reports onFinish(path, 1500). When cancelling, the file is deleted
        // and onError(2) is reported.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3320, new Class[0], Void.class).isSupported)
            return;
        recording = false;
        if (!cancelling && recorder != null) {
            recorder.stopRecord();
            if (recorder.getDuration() < 1000) {
                recorder.scheduleDelete();
                checkRecordDuration();
                for (RecordStateListener l : listeners)
                    l.onError(1);
            } else {
                resetView();

                for (RecordStateListener l : listeners)
                    l.onFinish(recorder.getFilePath(), (int) recorder.getDuration());
            }
        } else if (recorder != null) {
            recorder.stopRecord();
            recorder.scheduleDelete();
        }
        // A separate check, because the branch above only handles the recorder; the cancel UI
        // reset and callback happen even if no recorder exists.
        if (cancelling) {
            resetView();

            for (RecordStateListener l : listeners)
                l.onError(2);
        }
        // Stopping the timer prevents a later max-time finish, and clearing cancelling readies the
        // next gesture.
        cancelCountDown();
        cancelling = false;
        waveView.clearWave();
    }

    private void startCountDown() {
        // The timer is created once and reused. Cancelling before starting restarts it from the
        // full length, and its 1 ms interval makes it tick as often as the main looper allows.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3321, new Class[0], Void.class).isSupported)
            return;
        if (countDownTimer == null)
            countDownTimer = new RecordCountDownTimer(maxRecordTime, 1);
        countDownTimer.cancel();
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3322, new Class[0], Void.class).isSupported)
            return;
        if (countDownTimer != null) countDownTimer.cancel();
    }

    public void setIdleView(View idleView) {
        this.idleView = idleView;
    }

    class RecordCountDownTimer extends CountDownTimer {
        public static ChangeQuickRedirect changeQuickRedirect;

        RecordCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 3231, new Class[]{Long.class}, Void.class).isSupported)
                return;
            Log.i(TAG, "RecordCountDown: " + millisUntilFinished);
            // If recording already ended, the timer stops itself; calling onFinish then does
            // nothing, because recording is false.
            if (!recording) {
                countDownTimer.cancel();
                countDownTimer.onFinish();
                return;
            }

            // Elapsed time equals the full length minus the remaining time: 60000 − 45500 = 14500
            // ms, which shows as "00:14".
            int realTime = (int) Math.abs(maxRecordTime - millisUntilFinished);


            for (RecordStateListener l : listeners)
                l.onStateChange(realTime);
            timeText.setText(formatTime(realTime));
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3232, new Class[0], Void.class).isSupported)
                return;
            // Only a timer that runs out while recording is still true triggers the time-limit
            // handling.
            if (recording) {
                cancelling = false;
                onMaxTimeReached();
            }
        }
    }


    private String formatTime(long originalTime) {
        // Formats milliseconds as zero-padded mm:ss with minutes uncapped: 65000 gives "01:05" and
        // 600000 gives "10:00".
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{originalTime}, this, changeQuickRedirect, false, 3323, new Class[]{Long.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String time = "";
        String _min = (originalTime / (1000 * 60)) + "";
        String _sec = (originalTime % (1000 * 60) / 1000) + "";
        if (_min.length() < 2)
            _min = "0" + _min;
        if (_sec.length() < 2)
            _sec = "0" + _sec;
        time = _min + ":" + _sec;
        return time;
    }
}
