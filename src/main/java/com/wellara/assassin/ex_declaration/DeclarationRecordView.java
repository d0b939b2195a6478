/*
 * A FrameLayout that records a voice clip, shows its progress on an arc and a wave, then uploads
 * the file and reports the outcome through UploadListener. toggleRecord drives the cycle. From
 * STATE_IDLE it calls startRecording, which creates an AudioRecorder and a RecordTimer. From
 * STATE_RECORDING it either discards a clip shorter than the minimum or calls finishRecording,
 * which stops the recorder and starts uploadVoice. Upload work is held in a shared
 * CompositeSubscription that resetState and release clear, and release deletes the recorded file
 * and returns the view to idle.
 */
package com.wellara.assassin.ex_declaration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.wellara.assassin.R;
import com.wellara.assassin.audio.MediaManager;
import com.wellara.assassin.audio.VoiceRoundWaveView;
import com.ralmevia.queen.audio.AudioRecorder;
import com.ralmevia.queen.base.QueenPermission;
import com.wellara.assassin.base.dialog.LoadingDialog;
import com.ralmevia.queen.base.widget.ArcProgress;
import com.wellara.assassin.ex_declaration.entity.VoiceDataEntity;
import com.ralmevia.queen.util.upload.ImageUploadRequest;
import com.ralmevia.queen.util.upload.ImageUploader;
import com.ralmevia.queen.util.PermissionUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.prefs.PreferenceUtils;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.UploadResponse;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class DeclarationRecordView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "DeclarationRecordView";
    private TextView timeDesText;
    private TextView startText;
    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;

    /**
     * Holds only STATE_IDLE or STATE_RECORDING. resetState is the only place that sets it back to
     * idle, so it stays STATE_RECORDING through finishRecording and the upload.
     */
    private int state;


    private ArcProgress arcProgress;
    private ImageView voiceIcon;

    /**
     * Recreated by each startRecording and by the first legacy permission probe; uploadVoice sends
     * its file path.
     */
    private AudioRecorder recorder;
    private LoadingDialog loadingDialog;
    //记录订阅载体
    private CompositeSubscription subscriptions = new CompositeSubscription();
    //录音计时器
    private RecordTimer recordTimer;

    private UploadListener uploadListener;
    private VoiceRoundWaveView waveView;

    /**
     * Limits are kept in seconds with millisecond copies, and setTimeLimits keeps the two in step.
     * initViews raises the maximum to 120 s right away.
     */
    private int minSeconds = 5;
    private int maxSeconds = 60;
    private int maxMillis = maxSeconds * 1000;
    private int minMillis = minSeconds * 1000;
    /**
     * Tracked separately from state: true from startRecording until the user stops or release
     * runs. isRecording reports this flag, not state.
     */
    private boolean recording = false;

    public DeclarationRecordView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public DeclarationRecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DeclarationRecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Recomputes both millisecond values and the arc maximum. A RecordTimer that is already
     * running keeps the maxMillis it was built with, so new limits apply from the next recording.
     * For example, (5, 120) gives an arc max of 120000 and a too-short threshold of 5 s.
     */
    public void setTimeLimits(int minSeconds, int maxSeconds) {
        this.maxSeconds = maxSeconds;
        this.maxMillis = this.maxSeconds * 1000;
        this.minSeconds = minSeconds;
        this.minMillis = this.minSeconds * 1000;
        arcProgress.setMax(maxMillis);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.declaration_record_view, this);
        waveView = findViewById(R.id.round_wave);
        timeDesText = findViewById(R.id.time_des_tv);
        startText = findViewById(R.id.start_tv);

        arcProgress = findViewById(R.id.voice_progress);
        voiceIcon = findViewById(R.id.voice_icon);


        waveView.setOnClickListener(this);
        voiceIcon.setOnClickListener(this);
        resetState();
        setTimeLimits(5, 120);

    }

    /**
     * Returns the UI and the recorder to idle. It clears the text and progress, cancels any timer,
     * stops the recorder and schedules its file for deletion, stops playback and unsubscribes
     * pending uploads. It does not null recorder or recordTimer, so later calls reach the same
     * objects again.
     */
    private void resetState() {
        state = STATE_IDLE;
        startText.setTextColor(getResources().getColor(R.color.t_record_color));
        startText.setText(ResourceUtils.getString(R.string.t_voice_des));
        timeDesText.setText("");
        arcProgress.setMax(maxMillis);
        arcProgress.setProgress(0);
        arcProgress.setMidProgress(0);
        voiceIcon.setImageResource(R.drawable.t_voice_record);
        hideWave();
        if (recordTimer != null) {
            recordTimer.cancel();
            // Runs only when a timer exists, which is after at least one recording has started.
            startText.setVisibility(VISIBLE);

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
        switch (v.getId()) {
            case R.id.round_wave: {
                toggleRecord();
                break;
            }
            case R.id.voice_icon: {
                toggleRecord();
                break;
            }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    //控制录音
    public void toggleRecord() {
        // A listener that is not set yet is skipped, as for the upload callbacks.
        switch (state) {
            // From idle, recording starts first and only then is the listener told it has begun.
            case STATE_IDLE:
                startRecording();
                //通知录音开始
                if (uploadListener != null) {
                    uploadListener.onRecordStart();
                }
                break;
            case STATE_RECORDING:
                //录制时长不足最短时长时作废，否则结束录制
                setVisibility(GONE);
                recording = false;
                // elapsedSeconds holds whole seconds as of the last tick and is compared with
                // minMillis / 1000. With minSeconds 5, a stop at 4.9 s gives 4 < 5 and the clip is
                // discarded; a stop at 5.0 s keeps it.
                if (recordTimer != null && recordTimer.getElapsedSeconds() < minMillis / 1000) {
                    // resetState deletes the clip; release below resets again and also releases
                    // MediaManager, and onRecordTooShort fires between the two.
                    resetState();
                    startText.setTextColor(getResources().getColor(R.color.t_record_color));
                    startText.setText("镇楼音至少需要录制5s哦");
                    ToastUtils.showToast("镇楼音至少需要录制5s哦");
                    timeDesText.setText("");
                    voiceIcon.setKeepScreenOn(false);
                    if (uploadListener != null) {
                        uploadListener.onRecordTooShort();
                    }
                    release();
                    return;
                }
                // Long enough. state is still STATE_RECORDING here, which uploadVoice depends on.
                finishRecording();
                break;
        }
    }

    //录制完毕
    public void finishRecording() {
        Log.i(TAG, "recordFinish: recorder == null： " + (recorder == null));
        // With no recorder there is nothing to upload, so the view only resets.
        if (recorder == null) {
            resetState();
            return;
        }
        hideWave();
        // Drops any earlier upload subscription before uploadVoice adds a new one.
        subscriptions.clear();
        if (recordTimer != null) {
            recordTimer.cancel();
            startText.setVisibility(VISIBLE);

        }


        recorder.stopRecord();
        startText.setText("录制完成");
        startText.setTextColor(getResources().getColor(R.color.t_record_color));
        timeDesText.setText("");

        // Both arc layers are set to the recorder's reported duration as their final position.
        arcProgress.setProgress(recorder.getDuration());
        arcProgress.setMidProgress(recorder.getDuration());
        // Runs before the view hides, while the recorder's file path and the recording state are
        // both still in place.
        uploadVoice();
        setVisibility(GONE);

    }

    //检查权限
    public boolean checkPermission() {
        // Below Android M there is no runtime request, so a brief recording is tried once to bring
        // up the system prompt. That first call returns false and later calls return true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //首次试录以触发系统权限提示
            if (startLegacyRecorder()) {
                return false;
            }
        } else {
            // On M and later, only the ungranted audio permissions are requested, with request
            // code 100. This call returns false whatever the user answers.
            if (!QueenPermission.hasPermissions(PermissionUtils.recordAudioPermissions)) {
                String[] promitions = PermissionUtils.filterUngrantedPermissions(getContext(), PermissionUtils.recordAudioPermissions);
                if (promitions != null && promitions.length > 0) {
                    QueenPermission.requestPermissions(getContext(), ResourceUtils.getString(R.string.apply_for_permission), 100, promitions);
                }
                PreferenceUtils.booleanPreference("RECORD_AUDIO", true).set(false);
                return false;
            }

        }
        return true;
    }

    /**
     * Stops playback and any old recorder. It then starts a RecordTimer that runs over maxMillis
     * and ticks every 1 ms, plus a new AudioRecorder keyed by the current user's uid whose volume
     * callback drives the wave view.
     */
    public void startRecording() {
        setVisibility(VISIBLE);
        recording = true;
        timeDesText.setVisibility(VISIBLE);
        MediaManager.stop();
        if (recorder != null) {
            recorder.stopRecord();
            recorder = null;
        }

        //初始化计时器
        recordTimer = new RecordTimer(maxMillis, 1, true);
        recordTimer.start();

        recorder = new AudioRecorder(QueenUserManager.getInstance().getUid(),
                (volume, time) -> scheduleVolumeUpdate(volume, time));
        recorder.startRecord();
        showWave();
        state = STATE_RECORDING;
        voiceIcon.setKeepScreenOn(true);
    }

    /**
     * Posts each volume update to a main-thread worker before it touches the wave view, whichever
     * thread the recorder calls back on. The time argument is not used.
     */
    private void scheduleVolumeUpdate(int volume, long time) {
        AndroidSchedulers.mainThread().createWorker()
                .schedule(() -> updateVolume(volume));
    }

    private void updateVolume(int volume) {
        // Doubles the volume and caps it at 100 before scaling to the 0..1 range: volume 30 gives
        // 0.6, and any volume of 50 or more gives 1.0.
        float percentage = Math.min(volume * 2, 100) / 100.0f;
        waveView.setVolume(percentage);
    }

    private void showWave() {
        waveView.setVisibility(VISIBLE);
    }

    private void hideWave() {
        waveView.setVisibility(GONE);
    }

    /**
     * Does its work only while the RECORD_AUDIO preference is still true, which is its default. It
     * makes a recorder with uid 0 and no callback, records briefly, clears the flag and returns
     * true; every later call returns false.
     */
    private boolean startLegacyRecorder() {
        if (PreferenceUtils.booleanPreference("RECORD_AUDIO", true).get()) {
            recorder = new AudioRecorder(0, null);
            recorder.recordBriefly();
            PreferenceUtils.booleanPreference("RECORD_AUDIO", true).set(false);
            return true;
        } else {
            return false;
        }
    }

    //传录制的语音
    public void uploadVoice() {
        // Reached from finishRecording with state still STATE_RECORDING. An idle view has no clip,
        // so in that case it only shows a toast.
        if (state == STATE_IDLE) {
            ToastUtils.showToast("请先录入内容");
            return;
        }
        Logger.info("uploadVoice----转码begin ", System.currentTimeMillis());
        showLoading("上传中...");
        // Needs a non-null recorder, which finishRecording has already checked.
        uploadFile(recorder.getFilePath());
    }

    /**
     * Replaces any open dialog. The cast requires this view's context to be an AppCompatActivity.
     */
    public void showLoading(String message) {
        if (loadingDialog != null) {
            loadingDialog.dismissSafely();
        }
        loadingDialog = LoadingDialog.newInstance(message);
        AppCompatActivity activity = (AppCompatActivity) getContext();
        loadingDialog.show(activity.getSupportFragmentManager(), "LoadingDialog");

    }

    public void uploadFile(String filePath) {
        // Reads the duration now, before the result handler calls release, and narrows it to int.
        final int duration = (int) recorder.getDuration();
        ImageUploadRequest uploadRequest = new ImageUploadRequest(filePath);
        Logger.info("uploadVoice----上传begin", System.currentTimeMillis());
        // validateResponse drops a null response and reports that failure itself. Successful
        // responses are handled on the main thread, and errors call onUploadFailed. The
        // subscription joins subscriptions, so a later resetState or release cancels it.
        Subscription subscription = ImageUploader.getInstance().uploadVoice(uploadRequest)
                .filter(response -> validateResponse(response))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> handleUploadResult(duration, response))
                .doOnError(e -> {
                    ToastUtils.showToast("网络开小差了，请稍后重试");
                    if (uploadListener != null) {
                        uploadListener.onUploadFailed();
                    }
                    dismissLoading();
                })
                .subscribe(new DefaultSubscriber("replyTopic"));
        subscriptions.add(subscription);
    }

    private Boolean validateResponse(UploadResponse response) {
        Logger.info("uploadVoice----end", System.currentTimeMillis());
        if (response != null) {
            return true;
        }
        ToastUtils.showToast("网络开小差了，请稍后重试");
        if (uploadListener != null) {
            uploadListener.onUploadFailed();
        }
        dismissLoading();
        return false;
    }

    /**
     * An empty extracted URL counts as a failure. On success the view is released first, which
     * resets state and schedules the local file for deletion, and only then does the listener get
     * the URL and duration.
     */
    private void handleUploadResult(int duration, UploadResponse res) {
        VoiceDataEntity data = new VoiceDataEntity();
        String voiceUrl = ImageUploader.getInstance().extractUrl(res);
        if (TextUtils.isEmpty(voiceUrl)) {
            ToastUtils.showToast("语音发送失败");
            if (uploadListener != null) {
                uploadListener.onUploadFailed();
            }
            dismissLoading();
        } else {
            Logger.info("uploadVoice----上传end", System.currentTimeMillis());
            data.voice_url = voiceUrl;
            // Boxes the int duration into the Long field through a string round trip.
            data.duration = Long.valueOf(String.valueOf(duration));
            release();
            if (uploadListener != null) {
                uploadListener.onUploadSuccess(data);
            }
            dismissLoading();
        }
    }


    /**
     * Does nothing if no dialog has been shown yet.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissSafely();
        }
    }

    /**
     * Turns remaining time into elapsed time for the arc and the seconds label. The view builds it
     * only with isCountDown true, so reaching the end finishes the recording.
     */
    class RecordTimer extends CountDownTimer {
        private boolean countDown = false;
        private long totalMillis;
        private int elapsedSeconds;

        RecordTimer(long millisInFuture, long countDownInterval, boolean isCountDown) {
            super(millisInFuture, countDownInterval);
            countDown = isCountDown;
            totalMillis = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed time is total minus remaining. With maxMillis 120000 and 115500 ms left,
            // 4500 ms fills the arc and the label shows 4 followed by a double-quote mark.
            int elapsedmills = (int) Math.abs(totalMillis - millisUntilFinished);
            arcProgress.setProgress(Math.max(0, elapsedmills));
            Logger.debug("progressTime-----", elapsedmills);
            // Integer division floors the value, so toggleRecord's length check only ever sees
            // whole seconds.
            elapsedSeconds = Math.max(0, elapsedmills) / 1000;
            timeDesText.setText(new StringBuffer(elapsedSeconds + "\""));
            startText.setVisibility(VISIBLE);
            startText.setText("录制中");
            if (countDown) {
                // Turns the label red for the last five seconds: with maxSeconds 120, from 115 s
                // onward.
                if (elapsedSeconds >= maxSeconds - 5) {
                    timeDesText.setTextColor(getResources().getColor(R.color.red));
                } else {
                    timeDesText.setTextColor(getResources().getColor(R.color.t_record_color));
                }
            } else {
                timeDesText.setTextColor(getResources().getColor(R.color.t_record_color));
            }
        }

        @Override
        public void onFinish() {
            // Reaching maxMillis stops the recording and uploads it, just as a user stop would.
            if (countDown) {
                finishRecording();
                startText.setVisibility(VISIBLE);
            }
        }

        public int getElapsedSeconds() {
            return elapsedSeconds;
        }
    }

    /**
     * Full teardown: it resets to idle, cancels the timer, stops the recorder and schedules its
     * file for deletion, releases MediaManager and clears subscriptions. Several of these steps
     * repeat work resetState has already done.
     */
    public void release() {
        setVisibility(GONE);
        recording = false;
        resetState();

        if (recordTimer != null) {
            recordTimer.cancel();
            startText.setVisibility(VISIBLE);

        }

        if (recorder != null) {
            recorder.stopRecord();
            recorder.scheduleDelete();
        }
        MediaManager.release();
        Logger.info("MediaManager", "release13");
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (voiceIcon != null) {
            voiceIcon.setKeepScreenOn(false);
        }
        release();
        uploadListener = null;
    }

    /**
     * Stores the listener. Passing null silences every callback, since each call site checks for
     * null.
     */
    public void setUploadLintener(UploadListener uploadLintener) {
        this.uploadListener = uploadLintener;
    }

    /**
     * onRecordStart fires when recording begins. A discarded clip gets onRecordTooShort instead of
     * an upload callback, and onUploadSuccess carries the URL and duration.
     */
    public interface UploadListener {
        void onUploadSuccess(VoiceDataEntity data);

        void onUploadFailed();

        void onRecordTooShort();

        void onRecordStart();
    }
}
