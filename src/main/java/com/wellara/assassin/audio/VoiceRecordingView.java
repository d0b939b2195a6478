/*
 * Implements a hold-to-record voice button. Touching the button starts an AudioRecorder after
 * permission checks. It also starts a countdown that reports elapsed time and feeds recorder
 * volume into the wave view. Moving the finger up or left past a set distance arms cancel. Lifting
 * the finger stops the recording and then deletes it, reports it as too short, or hands its file
 * path and duration to every listener. When the countdown runs out, recording stops and the user
 * sends or deletes the result with the buttons. The recording, willCancel and
 * recordStartTime/recordEndTime fields are shared by the touch handlers, the countdown and the
 * delayed UI tasks.
 */
package com.wellara.assassin.audio;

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
import com.wellara.assassin.R;
import com.ralmevia.queen.audio.AudioRecorder;
import com.ralmevia.queen.audio.callback.RecordStateListener;
import com.ralmevia.queen.base.QueenPermission;
import com.wellara.assassin.match_pair.dialog.RecordShortDialog;
import com.ralmevia.queen.util.ScreenUtils;
import com.ralmevia.queen.util.PermissionUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.prefs.PreferenceUtils;
import com.quavatro.ingkee.logger.Logger;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class VoiceRecordingView extends FrameLayout {
    private static final String TAG = "AudioRecordView";

    public VoiceRecordingView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceRecordingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private ImageView voiceButton;
    private TextView timeText;
    private TextView tipText;
    private ImageView deleteButton;
    private TextView sendText;
    private RelativeLayout recordingContainer;
    private VoiceWaveView waveView;
    private ImageView deleteHint;
    private View normalView;

    /**
     * The maximum length in milliseconds sets the countdown length. minRecordTime is the delay
     * before the recording layout appears and the cutoff for the hold-to-record hint.
     */
    private int maxRecordTime = 60 * 1000;// 60s
    private int minRecordTime = 300;
    private boolean recording;

    /**
     * Converted from 120 dp and 60 dp in the constructor; onMove compares the finger's leftward
     * and upward travel against them.
     */
    private int cancelDistanceX;
    private int cancelDistanceY;
    private AudioRecorder recorder;
    private Vibrator vibrator;

    /**
     * Because this is a set, adding the same listener twice notifies it only once, and the order
     * of notification is unspecified.
     */
    private Set<RecordStateListener> listeners = new HashSet<>();

    private RecordCountDown countDownTimer;
    /**
     * Defaults to the current user's uid and is passed to each AudioRecorder created in onPress.
     */
    private int contactId = QueenUserManager.getInstance().getUid();
    private long pressTime;

    private boolean willCancel;

    private int touchDownX;
    private int touchDownY;

    private RecordShortDialog shortDialog;

    public void setMaxRecordTime(int maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }

    public void setMinRecordTime(int minRecordTime) {
        this.minRecordTime = minRecordTime;
    }

    public void setOnDownListener(DownListener onDownListener) {
        this.downListener = onDownListener;
    }

    public VoiceRecordingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cancelDistanceX = ScreenUtils.dpToPx(getContext(), 120);
        cancelDistanceY = ScreenUtils.dpToPx(getContext(), 60);
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflates into this FrameLayout, so the views found below are its descendants. normalView
        // is not among them and must be supplied through setNormalView before reset, hideHint or
        // showRecordingUi run.
        View view = inflater.inflate(R.layout.voice_record_btn_layout, this);

        recordingContainer = view.findViewById(R.id.recording_container);
        voiceButton = view.findViewById(R.id.voice_btn);
        deleteButton = view.findViewById(R.id.msg_record_delete);
        deleteHint = view.findViewById(R.id.msg_delete_pre);
        timeText = view.findViewById(R.id.record_time);
        tipText = view.findViewById(R.id.record_tip);
        sendText = view.findViewById(R.id.send_record);
        waveView = view.findViewById(R.id.voice_wave_anim_view);

        voiceButton.setOnTouchListener(this::handleTouch);
        deleteButton.setOnClickListener(this::onCancelClick);
        sendText.setOnClickListener(this::onSendClick);

    }

    private boolean handleTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                voiceButton.setActivated(true);
                onPress(event);
                //按下了。 按住的时候应该显示当前语音处于录制状态。 手指离开的时候，应该处于不录制的状态，或者处于录制结束状态。
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger sends or discards the recording according to the willCancel
                // value left by the last move.
                finishIfRecording();
                voiceButton.setActivated(false);
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                // 上滑切换到取消状态，下滑至原始状态
                break;
            case MotionEvent.ACTION_CANCEL:
                // 意外
                if (recording) willCancel = true;
                finishIfRecording();
                voiceButton.setActivated(false);
                break;

            default:
                break;
        }
        // Consuming every event keeps MOVE, UP and CANCEL coming to this handler after DOWN.
        return true;
    }

    private void onCancelClick(View view) {
        reset();
    }

    private void onSendClick(View view) {
        reset();
        for (RecordStateListener listener : listeners) {
            // sendText is made visible only by onMaxTimeReached, so the recorder here is the
            // recording already stopped at the time limit.
            listener.onFinish(recorder.getFilePath(), (int) recorder.getDuration());
        }
    }

    public ImageView getVoice_btn() {
        return voiceButton;
    }

    public void addListener(RecordStateListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void setContact_id(int cid) {
        contactId = cid;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching discards any recording in progress and stops the countdown, so its ticks no
        // longer update these views.
        if (recording) willCancel = true;
        finishIfRecording();
        cancelCountDown();
    }

    private boolean startRecording() {
        // Used only below Android M. While the RECORD_AUDIO preference is still true, the first
        // press makes a brief throwaway recorder with contact 0 and no volume callback, then
        // clears the preference. onPress then returns without a real recording, and the next press
        // stops and drops this recorder.
        if (PreferenceUtils.booleanPref("RECORD_AUDIO", true).get()) {
            recorder = new AudioRecorder(0, null);
            recorder.recordBriefly();
            PreferenceUtils.booleanPref("RECORD_AUDIO", true).set(false);
            return true;
        }
        return false;
    }


    private DownListener downListener;

    /**
     * 按下时开始录音
     *
     * @param event
     */
    private void onPress(MotionEvent event) {
        if (downListener != null) {
            downListener.onDownListener();
        }
        if (vibrator != null) {
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                vibrator.vibrate(100L, new AudioAttributes.Builder().build());
            } else {
                vibrator.vibrate(new long[]{100L, 100L}, -1);
            }
        }
        touchDownX = (int) event.getX();
        touchDownY = (int) event.getY();

        // From M on, a press without the record permission requests the ungranted permissions with
        // request code 100 and returns, so recording starts only on a later press after permission
        // is granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (startRecording()) return;
        } else if (!QueenPermission.hasPermissions(PermissionUtils.recordAudioPermissions)) {
            String[] permission = PermissionUtils.filterUngrantedPermissions(getContext(), PermissionUtils.recordAudioPermissions);
            if (permission != null && permission.length > 0) {
                QueenPermission.requestPermissions(getContext(), ResourceUtils.getString(R.string.apply_for_permission), 100, permission);
            }
            PreferenceUtils.booleanPref("RECORD_AUDIO", true).set(false);
            return;
        }
        MediaManager.release();
        Logger.info("MediaManager", "release17");
        // recording must be true before startCountDown, because a tick cancels the countdown
        // whenever it is false.
        recording = true;

        startCountDown();

        // Any recorder left from an earlier press or from startRecording is stopped and dropped
        // before the new one is made.
        if (this.recorder != null) {
            this.recorder.stopRecord();
            this.recorder = null;
        }
        startRecordTimer();

        for (RecordStateListener listener : listeners) {
            listener.onStart();
        }

        pressTime = System.currentTimeMillis();

        this.recorder = new AudioRecorder(contactId, (volume, time) -> onVolumeChanged(volume, time));
        this.recorder.startRecord();
    }

    private void onVolumeChanged(int volume, long time) {
        // Scales by four and caps at 100: a volume of 20 becomes 80, and 30 becomes 100. With the
        // wave view's threshold of 16, any raw volume above 4 counts as loud.
        waveView.setVolume(Math.min(100, volume * 4));
    }

    /**
     * 手指移动事件，根据移动中的距离进行语言状态的切换
     *
     * @param event
     */
    private void onMove(MotionEvent event) {
        // Moves matter only while a recording started by this press is running. The distances
        // below are positive only when the finger travels left or up.
        if (!recording) return;
        // Measured from the touch-down point: left more than 120 dp or up more than 60 dp arms
        // cancel (status 3). A smaller move over 10 px reports status 4 and clears cancel, as
        // does a smaller move still (status 5).
        if (touchDownX - event.getX() > cancelDistanceX
                || touchDownY - event.getY() > cancelDistanceY// 上滑取消
                ) {
            willCancel = true;
            showStatus(3);

            for (RecordStateListener listener : listeners) {
                listener.onStateChange(3);
            }
        } else if (touchDownX - event.getX() > 10
                || touchDownY - event.getY() > 10
                ) {
            willCancel = false;
            showStatus(4);

            for (RecordStateListener listener : listeners) {
                listener.onStateChange(4);
            }
        } else {
            willCancel = false;

            showSendHint();

            for (RecordStateListener listener : listeners) {
                listener.onStateChange(5);
            }
        }
    }

    public void startRecordTimer() {
        recordStartTime = System.currentTimeMillis();
        recordEndTime = 0;
        // showRecordingUi runs minRecordTime ms after the press on the main thread, so a tap
        // shorter than that never shows the recording layout.
        AndroidSchedulers.mainThread().createWorker().schedule(this::showRecordingUi, minRecordTime, TimeUnit.MILLISECONDS);
    }

    /**
     * 显示录音界面
     */
    private void showRecordingUi() {
        // recordEndTime is set only by showShortHint. For example, a press released after 200 ms
        // with the default 300 ms gives 200 <= 300, so the recording layout is skipped.
        if (recordEndTime != 0 && recordEndTime - recordStartTime <= minRecordTime) {
            return;
        }
        normalView.setVisibility(GONE);
        timeText.setVisibility(VISIBLE);
        sendText.setVisibility(GONE);
        deleteHint.setVisibility(GONE);
        deleteButton.setVisibility(VISIBLE);
        recordingContainer.setVisibility(VISIBLE);
        tipText.setText("松手发送，上滑取消");
        tipText.setVisibility(VISIBLE);
    }

    /**
     * 根据状态显示取消或发送提示
     */
    public void showStatus(int status) {
        timeText.setVisibility(View.VISIBLE);
        sendText.setVisibility(View.GONE);

        // Status 3 gives the armed-cancel look; any other value shows the release-to-send,
        // swipe-up-to-cancel tip.
        if (status == 3) {
            tipText.setText("松手取消");
            deleteHint.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            recordingContainer.setVisibility(View.GONE);
        } else {
            tipText.setText("松手发送，上滑取消");
            tipText.setVisibility(View.VISIBLE);
            deleteHint.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            recordingContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the view to its idle layout and clears recording and willCancel. It neither stops
     * the recorder nor cancels the countdown.
     */
    public void reset() {
        normalView.setVisibility(VISIBLE);
        timeText.setVisibility(VISIBLE);
        recording = false;
        willCancel = false;
        sendText.setVisibility(View.GONE);
        deleteHint.setVisibility(View.GONE);
        tipText.setText("");
        tipText.setVisibility(View.GONE);
        recordingContainer.setVisibility(GONE);
        waveView.clearWaves();
        deleteButton.setVisibility(View.GONE);
    }

    long recordStartTime;
    long recordEndTime;

    /**
     * 录音时间过短时，显示录音时间过短提醒
     */
    public void showShortHint() {
        recordEndTime = System.currentTimeMillis();
        // Within minRecordTime of the press, the dialog says to hold the button to record. A
        // longer but still short recording gets a too-short message instead, and the idle layout
        // returns through hideHint one second later.
        if (recordEndTime - recordStartTime <= minRecordTime) {
            if (shortDialog == null) {
                shortDialog = new RecordShortDialog(getContext());
            }
            if (shortDialog.isShowing()) {
                shortDialog.dismissAndStop();
            }
            shortDialog.showWithText("按住录制");
            return;
        }

        timeText.setVisibility(VISIBLE);
        sendText.setVisibility(GONE);
        deleteHint.setVisibility(GONE);

        tipText.setText("");

        if (shortDialog == null) {
            shortDialog = new RecordShortDialog(getContext());
        }
        if (shortDialog.isShowing()) {
            shortDialog.dismissAndStop();
        }
        shortDialog.showWithText("说话时间过短");
        deleteButton.setVisibility(VISIBLE);

        AndroidSchedulers.mainThread().createWorker().schedule(this::hideHint, 1000, TimeUnit.MILLISECONDS);

    }

    private void hideHint() {
        tipText.setText("");
        tipText.setVisibility(View.GONE);
        recordingContainer.setVisibility(GONE);
        normalView.setVisibility(VISIBLE);
        timeText.setVisibility(VISIBLE);
        sendText.setVisibility(GONE);
    }

    /**
     * Stops the recorder but keeps the reference, so onSendClick can still read its path and
     * duration. Clearing recording makes the finger's later lift a no-op in finishIfRecording.
     */
    public void onMaxTimeReached() {
        if (recorder != null) {
            recorder.stopRecord();
        }
        willCancel = false;
        recording = false;
        timeText.setVisibility(View.GONE);
        tipText.setText("已达最长时间");
        tipText.setVisibility(VISIBLE);
        sendText.setVisibility(VISIBLE);
        deleteHint.setVisibility(GONE);
    }

    public void showSendHint() {
        // Skipped during the first minRecordTime ms, so it cannot show the recording layout before
        // showRecordingUi does.
        if (System.currentTimeMillis() - recordStartTime <= minRecordTime) {
            return;
        }

        timeText.setVisibility(VISIBLE);
        sendText.setVisibility(GONE);
        deleteHint.setVisibility(GONE);
        recordingContainer.setVisibility(VISIBLE);
        tipText.setText("松手发送，上滑取消");
        tipText.setVisibility(VISIBLE);
    }

    private void finishIfRecording() {
        if (!recording) return;
        stopRecording();
    }

    private void stopRecording() {
        // Clearing recording first makes the next countdown tick cancel the timer.
        recording = false;
        // There are three outcomes. A cancel, or a missing recorder, deletes the file. A duration
        // under 1000 ms deletes it, shows the short hint and reports error 1. Otherwise the
        // listeners get the file path and duration. This 1000 ms cutoff is separate from
        // minRecordTime.
        if (willCancel || recorder == null) {
            if (recorder != null) {
                recorder.stopRecord();
                recorder.scheduleDelete();
            }
        } else {
            recorder.stopRecord();
            if (recorder.getDuration() < 1000) {
                recorder.scheduleDelete();
                showShortHint();
                for (RecordStateListener listener : listeners) {
                    listener.onError(1);
                }
            } else {
                reset();
                for (RecordStateListener listener : listeners) {
                    listener.onFinish(recorder.getFilePath(), (int) recorder.getDuration());
                }
            }
        }

        // A cancelled recording resets the layout and reports error 2 to every listener.
        if (willCancel) {
            reset();
            for (RecordStateListener listener : listeners) {
                listener.onError(2);
            }
        }
        cancelCountDown();
        willCancel = false;
        waveView.clearWaves();
    }

    private void startCountDown() {
        // The timer is created once with the maxRecordTime in force at the first press. Cancelling
        // before start restarts it from the full length on every press.
        if (countDownTimer == null) countDownTimer = new RecordCountDown(maxRecordTime, 1);
        countDownTimer.cancel();
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    class RecordCountDown extends CountDownTimer {

        RecordCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.i(TAG, "RecordCountDown: " + millisUntilFinished);
            // After a stop, the next tick cancels the timer; calling onFinish here does nothing
            // because recording is already false.
            if (!recording) {
                countDownTimer.cancel();
                countDownTimer.onFinish();
                return;
            }
            // This is the elapsed time: with the 60000 ms limit and 45000 ms remaining it is
            // 15000, shown as 00:15.
            int recordTime = (int) Math.abs(maxRecordTime - millisUntilFinished);
            for (RecordStateListener listener : listeners) {
                listener.onProgress(recordTime);
            }
            timeText.setText(formatTime(recordTime));
        }

        @Override
        public void onFinish() {
            // Reached only if the full time passes while still recording; it switches the view to
            // the send-or-delete state.
            if (recording) {
                willCancel = false;
                onMaxTimeReached();
            }
        }
    }


    public interface DownListener {
        void onDownListener();
    }

    public void setNormalView(View normalView) {
        this.normalView = normalView;
    }

    private String formatTime(long recordTime) {
        // Pads minutes and seconds to two digits, so 75000 ms gives "01:15". Minutes above 99 keep
        // all their digits.
        String m = recordTime / 60000 + "";
        String s = recordTime % 60000 / 1000 + "";
        String ss = m.length() < 2 ? "0" + m : m;
        ss += ":" + (s.length() < 2 ? "0" + s : s);
        return ss;
    }
}
