/*
 * A tap-to-toggle voice recording widget. The first tap starts an AudioRecorder and a countdown
 * timer, which together drive an arc progress, an elapsed-seconds label and a volume wave. The
 * second tap either rejects a recording shorter than the minimum or stops it and uploads the file.
 * The host learns about start, too-short, upload success and upload failure through an
 * UploadListener. recordState decides what a tap does. recorder, recordTimer and the recording
 * flag are shared between the tap path, the timer's automatic finish at the maximum length, and
 * release. Most methods first ask the Robust PatchProxy whether an installed patch replaces their
 * body.
 */
package com.ralmevia.queen.ex_declaration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.audio.AudioRecorder;
import com.ralmevia.queen.audio.MediaManager;
import com.ralmevia.queen.audio.VoiceRoundWaveView;
import com.ralmevia.queen.audio.VoiceUrlUtils;
import com.ralmevia.queen.base.QueenPermission;
import com.ralmevia.queen.base.dialog.LoadingDialog;
import com.ralmevia.queen.base.widget.ArcProgress;
import com.ralmevia.queen.ex_declaration.entity.VoiceDataEntity;
import com.ralmevia.queen.util.PermissionUtils;
import com.ralmevia.queen.util.upload.ImageUploadRequest;
import com.ralmevia.queen.util.upload.UploadCallback;
import com.ralmevia.queen.util.upload.UploadManager;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.PrefsUtils.PreferenceHelper;
import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Inflates its own layout and acts as click listener for both the wave and the microphone icon, so
 * tapping either one toggles recording.
 */
public class DeclarationRecordView extends FrameLayout implements View.OnClickListener {

    /**
     * Robust's per-class redirect; when it is set and covers a method, PatchProxy reports
     * isSupported and the original body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "DeclarationRecordView";
    /**
     * Only these two values are used; toggleRecord ignores any other value of recordState.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;

    private VoiceRoundWaveView roundWaveView;
    private ArcProgress voiceProgress;
    private TextView timeDesView;
    private TextView startTv;

    private ImageView voiceIcon;

    /**
     * Cleared on reset, finish and release; nothing in this class adds to it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Replaced with a new timer on every start; cancelled on reset, finish and release.
     */
    private RecordTimer recordTimer;

    private int recordState;
    /**
     * These defaults give 60000 ms max and 5000 ms min, because field initializers run in order;
     * initView then overrides them through setRecordLimits.
     */
    private int minSeconds = 5;
    private int maxSeconds = 60;
    private int maxDurationMs = maxSeconds * 1000;
    private int minDurationMs = minSeconds * 1000;
    private LoadingDialog loadingDialog;
    private AudioRecorder recorder;
    
    /**
     * Set true on start and false on a tapped stop or on release. A timer-driven finish does not
     * clear it, so it stays true until release runs.
     */
    private boolean recording = false;

    public DeclarationRecordView(@NonNull Context context) {
        super(context);
        initView();
    }

    public DeclarationRecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DeclarationRecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Both limits are in whole seconds and converted to milliseconds. The arc's max follows the
     * new maximum so that one millisecond of elapsed time equals one unit of progress.
     */
    public void setRecordLimits(int min, int max) {
        if (PatchProxy.proxy(new Object[]{min, max}, this, patchRedirect, false, 6058, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        maxSeconds = max;
        maxDurationMs = maxSeconds * 1000;
        minSeconds = min;
        minDurationMs = minSeconds * 1000;
        voiceProgress.setMax(maxDurationMs);
    }

    /**
     * Builds the child views and applies a 5 s minimum and 120 s maximum. resetView runs first
     * with the 60 s default max, and setRecordLimits then raises the arc max to 120000.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6059, new Class[0], Void.class).isSupported) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.declaration_record_view, this);

        roundWaveView = (VoiceRoundWaveView) findViewById(R.id.round_wave);
        timeDesView = (TextView) findViewById(R.id.time_des_tv);
        startTv = (TextView) findViewById(R.id.start_tv);
        voiceProgress = (ArcProgress) findViewById(R.id.voice_progress);
        voiceIcon = (ImageView) findViewById(R.id.voice_icon);
        roundWaveView.setOnClickListener(this);
        voiceIcon.setOnClickListener(this);
        resetView();
        setRecordLimits(5, 120);
    }

    /**
     * Returns the widget to idle. It stops and schedules deletion of any current recorder file,
     * cancels the timer, stops playback and releases the screen-on hold, so a later tap starts a
     * fresh recording.
     */
    private void resetView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6060, new Class[0], Void.class).isSupported) {
            return;
        }
        recordState = STATE_IDLE;
        startTv.setTextColor(getResources().getColor(R.color.t_record_color));
        startTv.setText(AppContextHolder.getString(R.string.t_voice_des));
        timeDesView.setText("");
        voiceProgress.setMax(maxDurationMs);
        voiceProgress.setProgress(0.0f);
        voiceProgress.setMidProgress(0.0f);
        voiceIcon.setImageResource(R.drawable.t_voice_record);
        hideWave();
        // The label is shown again here only when a timer has existed.
        if (null != recordTimer) {
            recordTimer.cancel();
            startTv.setVisibility(View.VISIBLE);
        }
        if (recorder != null) {
            recorder.stopRecord();
            recorder.scheduleDelete();
        }
        voiceIcon.setKeepScreenOn(false);
        MediaManager.stop();
        subscriptions.clear();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 6061, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.round_wave:
            case R.id.voice_icon:
                toggleRecord();
                break;
            default:
                break;
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * From idle, starts recording and then notifies the listener. While recording, it hides the
     * view and checks the timer's whole elapsed seconds against the minimum.
     */
    public void toggleRecord() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6062, new Class[0], Void.class).isSupported) {
            return;
        }
        switch (recordState) {
            case STATE_IDLE:
                startRecording();
                if (uploadListener != null) {
                    uploadListener.onRecordStart();
                }
                break;
            case STATE_RECORDING:
                setVisibility(GONE);
                recording = false;
                // Elapsed seconds are truncated: with a 5 s minimum, 4999 ms gives 4 and counts as
                // too short, while 5000 ms gives 5 and proceeds. If no timer exists, the recording
                // is finished regardless.
                if (null != recordTimer && recordTimer.getElapsedSeconds() < (minDurationMs / 1000)) {
                    // 录音时长不足，弹toast并重置view
                    resetView();
                    startTv.setTextColor(getResources().getColor(R.color.t_record_color));
                    startTv.setText("镇楼音至少需要录制5s哦");
                    ToastUtils.showToast("镇楼音至少需要录制5s哦");
                    timeDesView.setText("");
                    voiceIcon.setKeepScreenOn(false);
                    if (uploadListener != null) {
                        uploadListener.onRecordTooShort();
                    }
                    // Runs resetView a second time and also releases MediaManager, leaving the
                    // widget hidden and idle.
                    release();
                } else {
                    // The file is kept at this point; finishRecording uploads it.
                    finishRecording();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reached from a tap or from the timer's onFinish. Without a recorder it only resets.
     * Otherwise it stops recording, fills the arc with the recorder's duration and uploads.
     * recordState is left at STATE_RECORDING, which lets uploadVoice pass its idle check.
     */
    public void finishRecording() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6063, new Class[0], Void.class).isSupported) {
            return;
        }
        Log.i(TAG, "recordFinish: recorder == null： " + (recorder == null));
        if (recorder == null) {
            resetView();
            return;
        }
        hideWave();
        subscriptions.clear();
        if (null != recordTimer) {
            recordTimer.cancel();
            startTv.setVisibility(View.VISIBLE);
        }
        recorder.stopRecord();
        startTv.setText("录制完成");
        startTv.setTextColor(getResources().getColor(R.color.t_record_color));
        timeDesView.setText("");
        // The arc max is in milliseconds, so this only fills correctly if getDuration uses the
        // same unit.
        voiceProgress.setProgress(recorder.getDuration());
        voiceProgress.setMidProgress(recorder.getDuration());
        uploadVoice();
        setVisibility(View.GONE);
    }

    /**
     * Returns true when recording may proceed. Before Android M there is no runtime permission,
     * and the result is the inverse of initRecorder: false on the first call, while the preference
     * is still true, and true afterwards.
     */
    public boolean checkPermission() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6064, new Class[0], Boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return !initRecorder();
        }
        // Requests only the permissions not yet granted, using request code 100, and returns
        // false. The caller must retry after the user answers.
        if (!QueenPermission.hasPermissions(PermissionUtils.recordAudioPermissions)) {
            String[] permissions = PermissionUtils.filterUngrantedPermissions(getContext(),
                    PermissionUtils.recordAudioPermissions);
            if (permissions != null && permissions.length > 0) {
                QueenPermission.requestPermissions(getContext(), AppContextHolder.getString(R.string.apply_for_permission), 100, permissions);
            }
            // Clears the same preference initRecorder reads, so a later pre-M style check would
            // skip the brief probe.
            PreferenceHelper.of("RECORD_AUDIO", true).set(false);
            return false;
        }
        return true;
    }

    /**
     * Order matters here. Any earlier recorder is stopped and dropped before a new one is created,
     * the timer starts just before recording so tick progress matches the file length, and the
     * state flips to recording last.
     */
    public void startRecording() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6065, new Class[0], Void.class).isSupported) {
            return;
        }
        setVisibility(View.VISIBLE);
        recording = true;
        timeDesView.setVisibility(VISIBLE);
        MediaManager.stop();
        if (recorder != null) {
            recorder.stopRecord();
            recorder = null;
        }

        // Counts down the full maximum with a 1 ms tick request. autoStop makes onFinish call
        // finishRecording once the maximum is reached.
        recordTimer = new RecordTimer(maxDurationMs, 1, true);
        recordTimer.start();
        // The recorder is tagged with the current user's uid, and its volume callback feeds the
        // wave.
        recorder = new AudioRecorder(QueenUserManager.getInstance().getUid(),
                (volume, time) -> onVolumeChange(volume, time));
        recorder.startRecord();
        showWave();
        recordState = STATE_RECORDING;
        voiceIcon.setKeepScreenOn(true);
    }

    /**
     * The recorder's callback may arrive off the UI thread, so the wave update is scheduled on an
     * Rx main-thread worker. The time argument is not used.
     */
    private void onVolumeChange(int volume, long time) {
        if (PatchProxy.proxy(new Object[]{volume, time}, this, patchRedirect, false, 6075, new Class[]{Integer.class, Long.class}, Void.class).isSupported) {
            return;
        }
        AndroidSchedulers.mainThread()
                .createWorker()
                .schedule(() -> updateWaveVolume(volume));
    }

    private void updateWaveVolume(int volume) {
        if (PatchProxy.proxy(new Object[]{volume}, this, patchRedirect, false, 6076, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Doubles the volume, caps it at 100 and scales it to 0..1. For example, 30 becomes 0.6,
        // and 70 becomes 140, which is capped to 100 and gives 1.0.
        roundWaveView.setVolume(Math.min(volume * 2, 100) / 100.0f);
    }

    private void showWave() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6066, new Class[0], Void.class).isSupported) {
            return;
        }
        roundWaveView.setVisibility(VISIBLE);
    }

    private void hideWave() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6067, new Class[0], Void.class).isSupported) {
            return;
        }
        roundWaveView.setVisibility(GONE);
    }

    /**
     * Returns true only once per stored preference. On that call it creates a throwaway recorder
     * (uid 0, no listener), runs recordBriefly and sets the preference false. After that it
     * returns false and does nothing.
     */
    private boolean initRecorder() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6068, new Class[0], Boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        if (PreferenceHelper.of("RECORD_AUDIO", true).get()) {
            recorder = new AudioRecorder(0, null);
            // This recorder stays in the field until startRecording stops and replaces it.
            recorder.recordBriefly();

            PreferenceHelper.of("RECORD_AUDIO", true).set(false);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Guards against uploading when nothing was started. Otherwise it shows a loading dialog and
     * sends the recorder's file path. It needs a non-null recorder.
     */
    public void uploadVoice() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6069, new Class[0], Void.class).isSupported) {
            return;
        }
        if (recordState == STATE_IDLE) {
            ToastUtils.showToast("请先录入内容");
            return;
        }
        Logger.info("uploadVoice----转码begin ", System.currentTimeMillis());
        showLoading("上传中...");
        uploadFile(recorder.getFilePath());
    }

    /**
     * Dismisses any earlier dialog before adding a new one, so at most one stays referenced. The
     * context must be an AppCompatActivity, or the cast throws.
     */
    public void showLoading(String strMsg) {
        if (PatchProxy.proxy(new Object[]{strMsg}, this, patchRedirect, false, 6070, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        if (null != loadingDialog) {
            loadingDialog.dismissSafely();
        }
        loadingDialog = LoadingDialog.newInstance(strMsg);
        FragmentTransaction ft = ((AppCompatActivity) getContext()).getSupportFragmentManager().beginTransaction();
        ft.add(loadingDialog, "LoadingDialog");
        // Allowing state loss lets the dialog be added even after the activity has saved its
        // state, where a plain commit would throw.
        ft.commitAllowingStateLoss();
    }

    public void uploadFile(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, patchRedirect, false, 6071, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }

        // The duration is captured before the asynchronous upload starts, so the later release
        // cannot change the value reported in the result.
        int time = (int) recorder.getDuration();
        ImageUploadRequest request = new ImageUploadRequest(path);
        Logger.info("uploadVoice----begin", System.currentTimeMillis());
        UploadManager.getInstance().upload(request, new UploadCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(String url) {
                if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 6057, new Class[]{String.class}, Void.class).isSupported) {
                    return;
                }
                // The server path is expanded into a full URL before the empty check, so an empty
                // result from getFullUrl is treated as a failed send.
                url = VoiceUrlUtils.getFullUrl(url);
                if (recorder != null) {
                    // The local file is scheduled for deletion on either branch, including the
                    // failure branch.
                    recorder.scheduleDelete();
                }
                VoiceDataEntity voiceDataEntity = new VoiceDataEntity();
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showToast("语音发送失败");
                    if (uploadListener != null) {
                        uploadListener.onUploadFailed();
                    }
                    hideLoading();
                } else {
                    Logger.info("uploadVoice----上传end", System.currentTimeMillis());
                    voiceDataEntity.voice_url = url;
                    // The int duration passes through a string to become the entity's Long.
                    voiceDataEntity.duration = Long.valueOf(String.valueOf(time));
                    // Resets and hides the widget before the listener sees the result. The
                    // listener therefore finds it idle.
                    release();
                    if (uploadListener != null) {
                        uploadListener.onUploadSuccess(voiceDataEntity);
                    }
                    hideLoading();
                }
            }

            @Override
            public void onFailure(String info) {
                // Unlike an empty URL, a network failure leaves the recorder and its file in place
                // and keeps STATE_RECORDING.
                if (PatchProxy.proxy(new Object[]{info}, this, patchRedirect, false, 6056, new Class[]{String.class}, Void.class).isSupported) {
                    return;
                }
                ToastUtils.showToast("网络开小差了，请稍后重试");
                if (uploadListener != null) {
                    uploadListener.onUploadFailed();
                }
                hideLoading();
            }
        });
    }

    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6072, new Class[0], Void.class).isSupported) {
            return;
        }
        if (null != loadingDialog) {
            loadingDialog.dismissSafely();
        }
    }

    /**
     * Callbacks for the host. onRecordStart fires after recording begins, onRecordTooShort after
     * the widget has reset, and the upload callbacks fire before the loading dialog is dismissed.
     */
    public interface UploadListener {
        void onUploadSuccess(VoiceDataEntity data);

        void onUploadFailed();

        void onRecordTooShort();

        void onRecordStart();
    }

    /**
     * 释放资源
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6073, new Class[0], Void.class).isSupported) {
            return;
        }
        // Hides the view and runs resetView, which already cancels the timer and stops and deletes
        // the recording. The repeated calls below are harmless. Unlike resetView, it releases
        // MediaManager rather than only stopping it.
        setVisibility(GONE);
        recording = false;
        resetView();
        if (null != recordTimer) {
            recordTimer.cancel();
            startTv.setVisibility(View.VISIBLE);
        }
        if (recorder != null) {
            recorder.stopRecord();
            recorder.scheduleDelete();
        }
        MediaManager.release();
        Logger.info("MediaManager", "release13");
        if (null != subscriptions) {
            subscriptions.clear();
        }
    }

    /**
     * Leaving the window releases everything and clears the listener, so an upload that finishes
     * later reaches no host.
     */
    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6074, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        if (voiceIcon != null) {
            voiceIcon.setKeepScreenOn(false);
        }
        release();
        uploadListener = null;
    }

    /**
     * May be null; every call site checks for null before notifying.
     */
    private UploadListener uploadListener;

    public void setUploadLintener(UploadListener uploadLintener) {
        this.uploadListener = uploadLintener;
    }

    /**
     * Counts down from the maximum and turns the remaining time into elapsed milliseconds for the
     * arc and whole seconds for the label.
     */
    class RecordTimer extends CountDownTimer {

        public static ChangeQuickRedirect patchRedirect;
        /**
         * When true, the last five seconds are shown in red and the countdown's end finishes the
         * recording.
         */
        private boolean autoStop = false;
        private long durationMs;
        private int elapsedSeconds;

        /**
         * @param millisInFuture 总时长
         * @param countDownInterval 回调间隔时间
         */
        RecordTimer(long millisInFuture, long countDownInterval, boolean autoStop) {
            super(millisInFuture, countDownInterval);
            this.autoStop = autoStop;
            this.durationMs = millisInFuture;

        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, patchRedirect, false, 6087, new Class[]{Long.class}, Void.class).isSupported) {
                return;
            }
            // Elapsed time is the total minus the remaining time. For example, 120000 − 115300
            // gives 4700 ms, so the label reads 4" because the value is truncated.
            int progressTime = (int) Math.abs(durationMs - millisUntilFinished);
            voiceProgress.setProgress(Math.max(0, progressTime));
            Logger.debug("progressTime-----", progressTime);
            elapsedSeconds = Math.max(0, progressTime) / 1000;
            timeDesView.setText(new StringBuffer(elapsedSeconds + "\""));
            startTv.setVisibility(View.VISIBLE);
            startTv.setText("录制中");
            if (autoStop) {
                // With a 120 s maximum the label turns red from 115 s on. With a maximum of 5 s or
                // less, it is red from the start.
                if (elapsedSeconds >= maxSeconds - 5) {
                    timeDesView.setTextColor(getResources().getColor(R.color.red));
                } else {
                    timeDesView.setTextColor(getResources().getColor(R.color.t_record_color));
                }
            } else {
                timeDesView.setTextColor(getResources().getColor(R.color.t_record_color));
            }
        }


        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6088, new Class[0], Void.class).isSupported) {
                return;
            }
            // Without autoStop, the end of the countdown is ignored and recording continues until
            // a tap.
            if (autoStop) {
                finishRecording();
                startTv.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Updated only in onTick, so it stays 0 until the first tick. toggleRecord compares it
         * with the minimum.
         */
        public int getElapsedSeconds() {
            return elapsedSeconds;
        }
    }
}
