/*
 * Records a short voice clip, plays it back, optionally mixed with downloaded background music,
 * and uploads it as topic content. Touches on the microphone icon call toggleRecord, which moves
 * recordState through idle, recording, recorded and playing. resetState, finishRecord and
 * playRecord each redraw the controls to match the state they set. A RecordCountDownTimer paces
 * both recording, where reaching the maximum ends it, and playback, where reaching the clip length
 * starts it again. With music, playback and publishing go through a FastVideoEditor timeline that
 * is compiled and then uploaded; without music, MediaManager plays the raw file and that file is
 * uploaded. Upload and polling subscriptions share one CompositeSubscription that resetState
 * clears.
 */
package com.wellara.assassin.topic.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.serviceinfo.ServiceInfoManager;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.fresco.FrescoImageLoader;
import com.ralmevia.library.util.AppStorageDirs;
import com.wellara.assassin.R;
import com.ralmevia.queen.audio.AudioRecorder;
import com.wellara.assassin.audio.MediaManager;
import com.ralmevia.queen.audio.VoiceRoundWaveView;
import com.ralmevia.queen.audio.audio_download.AudioDownloadCallback;
import com.ralmevia.queen.audio.audio_download.AudioDownloadManager;
import com.ralmevia.queen.audio.audio_download.AudioFileDownloadModel;
import com.ralmevia.queen.base.QueenPermission;
import com.wellara.assassin.base.dialog.LoadingDialog;
import com.ralmevia.queen.base.widget.ArcProgress;
import com.wellara.assassin.config.UniteConfigManager;
import com.wellara.assassin.config.entity.UniteConfigResult;
import com.ralmevia.queen.storage.StoragePaths;
import com.ralmevia.queen.song.entity.BgmDataEntity;
import com.ralmevia.queen.song.manager.BgmEntryManager;
import com.wellara.assassin.topic.TopicNetMannager;
import com.ralmevia.queen.topic.callback.ScrollOffsetListener;
import com.wellara.assassin.topic.dialog.VolumeDialog;
import com.ralmevia.queen.topic.entity.TopicContent;
import com.wellara.assassin.topic.entity.TopicVisitCountEntity;
import com.ralmevia.queen.util.FileUtils2;
import com.ralmevia.common.util.ImageLoader;
import com.ralmevia.queen.util.PermissionUtils;
import com.ralmevia.queen.util.upload.ImageUploader;
import com.ralmevia.queen.util.upload.ImageUploadRequest;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.prefs.PreferenceUtils;
import com.quavatro.ingkee.base.utils.rx.RxExecutors;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.UploadResponse;
import com.quavatro.meelivevideo.RecordAudioManager;
import com.quavatro.meelivevideo.meishe.FastVideoEditor;
import com.meicam.sdk.NvsLiveWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TopicRecordView extends FrameLayout implements View.OnClickListener {
    /**
     * Values for type, set with setType; resetState uses them to choose the record icon and
     * whether the background-music button appears.
     */
    public static final int TYPE_SING = 0;  // 唱歌
    public static final int TYPE_VOICE = 1;  // 说歌
    public static final int TYPE_TOPIC = 2;  // 话题 说的
    private static final String TAG = "TopicRecordView";
    /**
     * Values of recordState, also passed to StateChangeListener and returned by getRecordState.
     */
    public static final int STATE_IDLE = 0;  // 空白
    public static final int STATE_RECORDING = 1;  // 录制中，再次点击结束录制
    public static final int STATE_RECORDED = 2;  // 录制完成，待试听
    public static final int STATE_PLAYING = 3;  // 播放中
    private VoiceRoundWaveView roundWaveView;
    private LinearLayout voiceLayout;
    private TextView timeDesText;
    private TextView startText;
    private ArcProgress voiceProgress;
    private ImageView voiceIcon;
    private LinearLayout deleteBtn;
    private LinearLayout publishBtn;
    private int type = 0;
    private FragmentActivity activity;
    /**
     * Holds the upload, post-compile and playback-polling subscriptions; resetState, finishRecord
     * and release clear it, which also cancels an upload still waiting for its reply.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private StateChangeListener stateChangeListener;
    private AudioRecorder recorder;
    /**
     * Limits in seconds, with millisecond copies kept in step by setTimeLimit; the defaults 5 and
     * 60 hold until setTimeLimit or loadTimeLimit runs. maxDurationMillis sets both the recording
     * timer length and the arc maximum.
     */
    private int minSeconds = 5;
    private int maxSeconds = 60;
    private int minDurationMillis = minSeconds * 1000;
    private int maxDurationMillis = maxSeconds * 1000;
    private RecordCountDownTimer countDownTimer;
    private LoadingDialog loadingDialog;
    private UploadListener uploadListener;
    private RecordAudioManager.SpectrumListenr spectrumListener;
    /**
     * Time of the last ACTION_DOWN, used by ACTION_UP to tell a hold of more than 500 ms from a
     * tap.
     */
    private long pressTime = 0;
    private int recordState = STATE_IDLE;
    private LinearLayout voiceBtn;
    private SimpleDraweeView bgmImageBtn;
    private int contentType;
    private BgmDataEntity bgmEntity;
    private long bgmPosition;
    private FastVideoEditor fastVideoEditor;
    private VolumeDialog volumeDialog;
    private LinearLayout soundBtn;
    private SimpleDraweeView bgmImage;
    /**
     * Set when a press starts a music download, and cleared only by resetState. While it is true
     * ACTION_UP never toggles, so with music every toggle comes from the download callback that
     * ACTION_DOWN started.
     */
    private boolean downloading = false;
    private int from;
    /**
     * Both paths are fixed once per instance from the time of construction; videoPath is the
     * editor's compile output, deleted after compiling, and audioPath is the audio output that the
     * compile callbacks upload or delete.
     */
    private String videoPath = StoragePaths.audioDir() + File.separator + System.currentTimeMillis() + ".mp4";
    private String audioPath = StoragePaths.audioDir() + File.separator + System.currentTimeMillis() + ".mp3";
    /**
     * Records that the editor timeline already holds this recording plus the music, so later
     * playback does not rebuild it; resetState clears it for the next recording.
     */
    private boolean bgmMixed = false;
    private boolean bgmEnabled = true;
    private RecordClickListener clickListener;
    /**
     * Server text explaining why creating is blocked; while it is non-empty, touches only show it
     * and never record. onVisitCountResponse fills it.
     */
    private String canCreateTip = "";

    public TopicRecordView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public TopicRecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TopicRecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Applies 5 to 120 seconds at once, then replaces them with the server config when a non-null
     * entry arrives; if the config never yields an entry, 5 to 120 stays.
     */
    public void loadTimeLimit() {
        setTimeLimit(5, 120);
        UniteConfigManager.INSTANCE.getConfig("mood_activity_voice_time_limit")
                .doOnNext(entity -> applyTimeLimit(entity))
                .subscribe(new DefaultSubscriber<>("mood_activity_voice_time_limit"));
    }

    private void applyTimeLimit(UniteConfigResult.UniteConfigEntity entity) {
        if (entity != null) {
            setTimeLimit(entity.min, entity.max);
        }
    }

    /**
     * 设置时间限制（秒）
     */
    public void setTimeLimit(int min, int max) {
        // Example: setTimeLimit(5, 120) gives minDurationMillis 5000 and maxDurationMillis 120000,
        // and the arc maximum becomes 120000, so elapsed milliseconds fill the arc exactly at the
        // limit.
        maxSeconds = max;
        maxDurationMillis = maxSeconds * 1000;
        minSeconds = min;
        minDurationMillis = minSeconds * 1000;
        voiceProgress.setMax(maxDurationMillis);
    }

    /**
     * The visit-count reply fills canCreateTip later, so touches made before it arrives still use
     * the previous tip.
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
        //设置type后，请求是否能创作
        requestVisitCount(contentType);
    }

    /**
     * Keeps the current music position and only refreshes the button image; touch, playback and
     * publish each read the flag again.
     */
    public void setBgmEnabled(BgmDataEntity bgmEntity, boolean enabled) {
        this.bgmEnabled = enabled;
        setBgm(bgmEntity, bgmPosition);
    }

    public void setBgm(BgmDataEntity bgmEntity, long position) {
        this.bgmEntity = bgmEntity;
        this.bgmPosition = position;
        updateBgmImage();
    }

    /**
     * Creates the editor used for mixed playback and compiling, with logging listeners plus the
     * compile callbacks that drive publishing. playRecord reaches the editor on the music path, so
     * this must run before a recording with music is played.
     */
    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
        this.fastVideoEditor = new FastVideoEditor(this.activity);
        this.fastVideoEditor.setPlayBackListener(new FastVideoEditor.PlayBackListener() {
            @Override
            public void onPlayBackProcess(long l) {
                Logger.info("mFastVideoEditor", "onPlayBackProcess");

            }

            @Override
            public void onPlayBackFinished() {
                Logger.info("mFastVideoEditor", "onPlayBackFinished");
            }
        });
        this.fastVideoEditor.setCompileProgressListener(new FastVideoEditor.CompileListener() {
            @Override
            public void onCompileProgress(int i) {
                Logger.info("mFastVideoEditor", "onCompileProgress:" + i);

            }

            @Override
            public void onCompileFinished() {
                // Compiling wrote both videoPath and the field audioPath; the intermediate video
                // is deleted on the IO executor, and the audio file is then uploaded from the main
                // thread.
                Logger.info("mFastVideoEditor", "onCompileFinished");
                RxExecutors.Io.execute(() -> deleteVideoOnFinish());
                Subscription subscription = Observable.just(audioPath)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(filePath -> extractAudio(filePath))
                        .subscribe(new DefaultSubscriber<>("extractAudioTrack"));
                subscriptions.add(subscription);
            }

            private void deleteVideoOnFinish() {
                //删除合成的音视频的视频文件
                FileUtils2.deleteFile(videoPath);
            }

            // The argument is the same field audioPath, so the upload always uses the compiled
            // audio file.
            private void extractAudio(String path) {
                uploadAudio(audioPath);
            }


            private void deleteVideoOnFailure() {
                //删除合成的音视频的视频文件
                FileUtils2.deleteFile(videoPath);
            }

            @Override
            public void onCompileFailed() {
                // Removes both compile outputs and closes the publishing dialog; the recording and
                // the recorded state stay, so publish can be tried again.
                RxExecutors.Io.execute(() -> deleteVideoOnFailure());
                FileUtils2.deleteFile(audioPath);
                ToastUtils.showToast("合成失败");

                dismissLoading();
                Logger.info("mFastVideoEditor", "onCompileFailed:");

            }
        });
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * Runs from every constructor before any setter, so resetState here sees type TYPE_SING, no
     * listeners and no editor. It hides the music button and shows the sing icon until setType
     * runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.topic_record_layout, this);
        this.roundWaveView = (VoiceRoundWaveView) this.findViewById(R.id.round_wave);
        this.voiceLayout = (LinearLayout) this.findViewById(R.id.voice_layout);
        this.timeDesText = (TextView) this.findViewById(R.id.time_des_tv);
        this.startText = (TextView) this.findViewById(R.id.start_tv);
        this.voiceProgress = (ArcProgress) this.findViewById(R.id.voice_progress);
        this.voiceIcon = (ImageView) this.findViewById(R.id.voice_icon);
        // A touch listener rather than a click listener, so press and release can be timed
        // separately; see RecordTouchListener.
        this.voiceIcon.setOnTouchListener(new RecordTouchListener());
        this.deleteBtn = (LinearLayout) this.findViewById(R.id.delete_btn);
        this.deleteBtn.setOnClickListener(this);
        this.publishBtn = (LinearLayout) this.findViewById(R.id.publish_btn);
        this.publishBtn.setOnClickListener(this);
        this.voiceBtn = (LinearLayout) this.findViewById(R.id.bgm_btn);
        this.bgmImageBtn = (SimpleDraweeView) this.findViewById(R.id.bgm_img_btn);
        this.voiceBtn.setOnClickListener(this);
        this.soundBtn = (LinearLayout) this.findViewById(R.id.sound_btn);
        this.soundBtn.setOnClickListener(this);
        this.bgmImage = (SimpleDraweeView) this.findViewById(R.id.bgm_img);


        resetState();

        //保存默认bgm-iv到cache
        saveDefaultBgmImage();
    }


    //保存默认bgmIv 到cache，供videoEditor合成使用
    private void saveDefaultBgmImage() {
        // prepareBgmMix reads the same path and needs this image as the picture input of the
        // editor timeline, so the file is written once and reused.
        String filePath = AppStorageDirs.getAppFilesRoot() + File.separator + "bgmdefault.png";
        Logger.info("bgm_play", "bgmdefault_save：" + filePath);
        if (new File(filePath).exists()) {
            Logger.info("bgm_play", "bgmdefault_save：存在");
            return;
        }
        // The bitmap is read on the calling thread and only the PNG write runs on the IO executor,
        // so the file can be missing briefly after the first launch.
        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.bgm_default)).getBitmap();
        RxExecutors.Io.execute(() -> saveBitmap(filePath, bitmap));
    }

    /**
     * Failures are only printed; prepareBgmMix copes with a missing file by calling
     * saveDefaultBgmImage again.
     */
    private static void saveBitmap(String path, Bitmap bitmap) {
        try {
            OutputStream fOut = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
            Logger.info("bgm_play", "bgmdefault_save：成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the view to idle. It restores the texts and the arc, hides delete, publish and
     * volume, sets the music button by type, and stops the timer, recorder, MediaManager and
     * editor playback. scheduleDelete discards the recording file, and clearing the subscriptions
     * drops any pending upload or polling.
     */
    private void resetState() {
        recordState = STATE_IDLE;
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(recordState);
        }
        voiceLayout.setVisibility(VISIBLE);
        startText.setTextColor(getResources().getColor(R.color.t_record_color));
        startText.setText(ResourceUtils.getString(R.string.t_voice_des));
        timeDesText.setText("");
        voiceProgress.setMax(maxDurationMillis);
        voiceProgress.setProgress(0);
        voiceProgress.setMidProgress(0);

        deleteBtn.setVisibility(GONE);
        publishBtn.setVisibility(GONE);
        soundBtn.setVisibility(GONE);

        voiceBtn.setEnabled(true);

        // Sing hides the music button. Voice shows it only when the server switch topic_bgm is on
        // for the current login state. Topic always shows it. When voice has the switch off, the
        // button keeps whatever visibility it already had.
        if (type == TYPE_SING) {
            voiceBtn.setVisibility(GONE);
        } else if (type == TYPE_VOICE || type == TYPE_TOPIC) {
            boolean showBgm = ServiceInfoManager.getInstance().isSwitch(QueenUserManager.getInstance().isLogin(), "topic_bgm");
            if (type == TYPE_TOPIC) {
                showBgm = true;
            }
            if (showBgm) {
                voiceBtn.setVisibility(VISIBLE);
                updateBgmImage();
            }
        }
        if (fastVideoEditor != null) {
            fastVideoEditor.pauseAudio();
        }
        bgmMixed = false;
        downloading = false;

        if (volumeDialog != null) {
            volumeDialog.dismissSafely();
        }

        if (type == TYPE_SING) {
            voiceIcon.setImageResource(R.drawable.t_sing_create_record);
        } else if (type == TYPE_VOICE) {
            voiceIcon.setImageResource(R.drawable.t_voice_record);
        } else if (type == TYPE_TOPIC) {
            voiceIcon.setImageResource(R.drawable.t_voice_record);
        }
        hideWave();

        recordState = STATE_IDLE;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            startText.setVisibility(VISIBLE);
        }
        // scheduleDelete drops the previous recording's file; the recorder object itself stays
        // until startRecord replaces it.
        if (recorder != null) {
            recorder.stopRecord();
            recorder.scheduleDelete();
        }
        voiceIcon.setKeepScreenOn(false);
        MediaManager.stop();
        subscriptions.clear();
    }

    /**
     * Shows the generic music icon when nothing is selected or music is off, and otherwise the
     * chosen track's picture on the button. An entity without bgm leaves the button visible with
     * whatever picture it already had.
     */
    private void updateBgmImage() {
        if (bgmEntity == null || (!bgmEnabled)) {
            bgmImage.setVisibility(VISIBLE);
            bgmImageBtn.setVisibility(GONE);
            FrescoImageLoader.setResourceImage(bgmImage, R.drawable.video_music);
        } else {
            bgmImage.setVisibility(GONE);
            bgmImageBtn.setVisibility(VISIBLE);
            if (bgmEntity.bgm != null) {
                ImageLoader.loadImage(bgmEntity.bgm.picture, bgmImageBtn, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (getContext() == null)
            return;
        switch (v.getId()) {
            case R.id.bgm_btn:
                // Without a usable selection the general picker opens; with one, the picker opens
                // at the selected track's tab and id. Both branches need the activity.
                if (bgmEntity == null || bgmEntity.bgm == null || activity == null || (!bgmEnabled)) {
                    if (this.activity != null) {
                        BgmEntryManager.Companion.goBgm(this.activity, this.bgmPosition, this.contentType);
                    }
                } else {
                    BgmEntryManager.Companion.goBgmTabWithSelectBgm(this.activity, this.bgmPosition, this.contentType, bgmEntity.tab_type, bgmEntity.bgm.id);
                }
                break;
            case R.id.delete_btn:
                resetState();
                break;
            case R.id.publish_btn:
                if (clickListener != null) {
                    // The click listener hears 1 before publish runs, even when publish then
                    // refuses because nothing is recorded.
                    clickListener.onRecordAction(1);
                }
                publish();
                break;
            case R.id.sound_btn:
                // The dialog only opens when an editor exists. Alpha scrolling sets the voice
                // volume and offset scrolling the music volume, and both start from the editor's
                // current values.
                if (fastVideoEditor != null) {
                    volumeDialog = VolumeDialog.newInstance();
                    volumeDialog.setListener(new ScrollOffsetListener() {
                        @Override
                        public void onScrollAlpha(float progress) {
                            fastVideoEditor.setAudioVolume(progress);
                            Logger.info("VolumeChangeListener", "onAudioChange_set:" + progress);
                            Logger.info("VolumeChangeListener", "onAudioChange_get:" + fastVideoEditor.getAudioVolume());
                        }

                        @Override
                        public void onScrollOffset(float progress) {
                            Logger.info("VolumeChangeListener", "onBgmChange:" + progress);
                            fastVideoEditor.setBGVolume(progress);
                        }
                    });
                    volumeDialog.initProgress(fastVideoEditor.getAudioVolume(), fastVideoEditor.getBGVolume());

                    if (activity != null) {
                        volumeDialog.show(activity.getSupportFragmentManager(), "VolumeDialog");
                    }
                }

                break;
        }
    }

    /**
     * A tap toggles once, on press; a hold longer than 500 ms toggles again on release, so holding
     * records until the finger lifts. onTouch returns true for every action, so the icon gets no
     * click handling.
     */
    private class RecordTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Logger.log("VocieTouchListener_ACTION_DOWN");
                    pressTime = System.currentTimeMillis();

                    // A non-empty tip blocks the press, and ACTION_UP checks the tip too, so the
                    // release does not toggle either.
                    if (!TextUtils.isEmpty(canCreateTip)) {
                        ToastUtils.showToast(canCreateTip);
                        break;
                    }
                    // With music, pending downloads are cancelled and the track is fetched first;
                    // the download callback calls toggleRecord, so recording starts only once the
                    // file is stored locally.
                    if (bgmEntity != null && bgmEntity.bgm != null && bgmEnabled) {
                        AudioDownloadManager.getInstance().cancelAll();
                        downloadBgm(bgmEntity.bgm.url, bgmEntity.bgm.id);
                        showLoadingDialog("下载中...");
                        downloading = true;
                    } else {
                        toggleRecord();
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    Logger.log("VocieTouchListener_ACTION_UP");
                    // Example: a press at 1000 ms and a release at 1800 ms gives 800 > 500, so a
                    // recording started on the press stops here; a release at 1300 ms leaves it
                    // running.
                    if (System.currentTimeMillis() - pressTime > 500 && TextUtils.isEmpty(canCreateTip)) {
                        if (!downloading) {
                            toggleRecord();
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    Logger.log("VocieTouchListener_ACTION_CANCEL");
                    break;
            }
            return true;
        }
    }

    /**
     * 播放 or 录制
     */
    private void toggleRecord() {
        // Each call advances the state machine one step. Idle starts recording; recording stops,
        // or discards a clip that is too short; recorded starts playback; playing returns to
        // recorded. The click listener hears 0 on every call, including the discard.
        if (clickListener != null) {
            clickListener.onRecordAction(0);
        }
        switch (recordState) {
            case STATE_IDLE:
                startRecord();
                break;
            case STATE_RECORDING:
                // getSeconds holds the whole seconds from the last tick. With minSeconds 5,
                // stopping at 4.9 s gives 4 < 5, so the clip is discarded and the hint shown,
                // while 5.0 s goes on to finishRecord.
                if (countDownTimer != null && countDownTimer.getSeconds() < (minDurationMillis / 1000)) {
                    resetState();
                    startText.setTextColor(getResources().getColor(R.color.t_record_color));
                    startText.setText("录音时间太短");
                    timeDesText.setText("");
                    voiceIcon.setKeepScreenOn(false);
                } else {
                    finishRecord();
                }
                break;
            case STATE_RECORDED:
                timeDesText.setText("");
                playRecord();
                break;
            // finishRecord cancels the playback timer and, with music, pauses the editor, going
            // back to recorded without touching the file.
            case STATE_PLAYING:
                MediaManager.stop();
                finishRecord();
                hideWave();
                break;
        }
    }


    /**
     * Needs a finished recording. A non-limited timer of the clip length starts, and its onFinish
     * calls playRecord again, so playback loops until toggled. With music the mixed timeline plays
     * through the editor and is built on first use; without music MediaManager plays the raw file
     * while startProgressTimer feeds spectrum levels.
     */
    private void playRecord() {
        if (recorder == null) {
            return;
        }
        recordState = STATE_PLAYING;

        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(recordState);
        }
        hideWave();
        voiceIcon.setImageResource(R.drawable.t_voice_pause);

        // During music playback the volume button takes the place of publish; finishRecord hides
        // volume and shows publish again.
        if (bgmEntity != null && bgmEnabled) {
            soundBtn.setVisibility(View.VISIBLE);
            publishBtn.setVisibility(View.GONE);
        }
        countDownTimer = new RecordCountDownTimer(recorder.getDuration(), 1, false);
        countDownTimer.start();
        if (bgmEntity != null && bgmEntity.bgm != null && bgmEnabled) {
            if (!bgmMixed) {
                prepareBgmMix();
            }
            fastVideoEditor.playAudio(0);
        } else {

            Logger.info("recorder.getFilePath", recorder.getFilePath());
            MediaManager.play(recorder.getFilePath(), new MediaManager.MediaPlayCallback() {
                @Override
                public void onMediaFinish() {

                }

                @Override
                public void onMediaPrepared() {

                }

                @Override
                public void onMediaPlayFailed() {

                }
            });

            startProgressTimer();
        }
    }

    /**
     * Builds the editor timeline from the saved default image, the recording as its only audio
     * track, and the downloaded music at time 0. It then sets the voice to full volume and the
     * music to one tenth. If the image is missing, resetState discards the recording and the image
     * save is tried again.
     */
    private void prepareBgmMix() {
        if (bgmEntity == null || bgmEntity.bgm == null) {
            return;
        }

        String filePath = AppStorageDirs.getAppFilesRoot() + File.separator + "bgmdefault.png";
        Logger.info("mFastVideoEditor_bgm_play", "bgmdefault：" + filePath);
        if (!new File(filePath).exists()) {
            Logger.info("mFastVideoEditor_bgm_play", "bgmdefault 不存在");
            resetState();

            saveDefaultBgmImage();
            return;
        }

        String[] audioPaths = {recorder.getFilePath()};
        Logger.info("mFastVideoEditor_bgm_play", "audioPaths" + recorder.getFilePath());
        // A new NvsLiveWindow is made only as the argument to createAudioTimeline; it is not added
        // to this layout.
        NvsLiveWindow nvsLiveWindow = new NvsLiveWindow(getContext());
        fastVideoEditor.createAudioTimeline(nvsLiveWindow, filePath, audioPaths);
        fastVideoEditor.addBGM(AudioDownloadManager.getInstance().getLocalPath(bgmEntity.bgm.url), 0);
        Logger.info("mFastVideoEditor_bgm_play", "bgmUrl:----" + AudioDownloadManager.getInstance().getLocalPath(bgmEntity.bgm.url));
        bgmMixed = true;
        fastVideoEditor.setAudioVolume(1.0f);
        fastVideoEditor.setBGVolume(0.1f);
    }

    /**
     * Moves to recorded: stops the recorder, cancels the timer and subscriptions, shows delete and
     * publish, and fills the arc to the clip duration. Besides stopping a recording, it ends
     * playback and is the first step of publish; with no recorder it falls back to resetState.
     */
    private void finishRecord() {
        Log.i(TAG, "recordFinish: recorder == null： " + (recorder == null));
        if (recorder == null) {
            resetState();
            return;
        }
        hideWave();
        subscriptions.clear();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            startText.setVisibility(VISIBLE);
        }
        recorder.stopRecord();
        deleteBtn.setVisibility(VISIBLE);
        publishBtn.setVisibility(VISIBLE);

        voiceIcon.setImageResource(R.drawable.t_voice_play);
        startText.setText("点击试听");
        startText.setTextColor(getResources().getColor(R.color.t_record_color));
        timeDesText.setText("");
        // The arc fills in proportion to its millisecond maximum: a 30000 ms clip with a 60000
        // maximum fills half.
        voiceProgress.setProgress(recorder.getDuration());
        voiceProgress.setMidProgress(recorder.getDuration());

        // The music button stays hidden until resetState, so the music cannot change once a
        // recording exists.
        voiceBtn.setVisibility(View.GONE);
        soundBtn.setVisibility(View.GONE);

        if (volumeDialog != null) {
            volumeDialog.dismissSafely();
        }
        recordState = STATE_RECORDED;
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(recordState);
        }

        // Stops both players that may be sounding: MediaManager for music played during recording,
        // and the editor for mixed playback.
        if (bgmEntity != null && bgmEnabled) {
            MediaManager.stop();
            if (fastVideoEditor != null) {
                fastVideoEditor.pauseAudio();
            }
        }

    }


    /**
     * Records only once microphone access is settled. Devices below 6.0 go through
     * startLegacyRecord; newer ones request the missing permissions and return, so the user must
     * press again. On success, any previous recorder is stopped and dropped, the limited timer
     * starts at the maximum length, and selected music plays from its local file during recording.
     */
    private void startRecord() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (startLegacyRecord()) {
                return;
            }
        } else if ((!QueenPermission.hasPermissions(PermissionUtils.recordAudioPermissions))) {
            String[] permissions = PermissionUtils.filterUngrantedPermissions(getContext(), PermissionUtils.recordAudioPermissions);
            if (permissions != null && permissions.length > 0) {
                QueenPermission.requestPermissions(getContext(), ResourceUtils.getString(R.string.apply_for_permission), 100, permissions);
            }
            // Clears the same preference that startLegacyRecord reads.
            PreferenceUtils.booleanPref("RECORD_AUDIO", true).set(false);
            return;
        }

        MediaManager.stop();
        if (recorder != null) {
            recorder.stopRecord();
            recorder = null;
        }
        // This timer is what enforces the maximum: its onFinish with the limit flag calls
        // finishRecord.
        countDownTimer = new RecordCountDownTimer(maxDurationMillis, 1, true);
        countDownTimer.start();

        // The power callback goes through onAudioPower, which moves the view update onto the main
        // thread.
        recorder = new AudioRecorder(QueenUserManager.getInstance().getUid(), (audioPower, currentTime) -> onAudioPower(audioPower, currentTime));
        recorder.startRecord();
        voiceIcon.setImageResource(R.drawable.t_voice_pause);

        showWave();

        recordState = STATE_RECORDING;
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(recordState);
        }
        voiceIcon.setKeepScreenOn(true);

        // Music cannot be changed while recording; resetState re-enables voiceBtn.
        voiceBtn.setEnabled(false);
        bgmImageBtn.setEnabled(false);
        if (bgmEntity != null && bgmEntity.bgm != null && bgmEnabled) {
            Logger.info("bgm_play", "bgmUrl:----" + AudioDownloadManager.getInstance().getLocalPath(bgmEntity.bgm.url));
            MediaManager.play(AudioDownloadManager.getInstance().getLocalPath(bgmEntity.bgm.url), new MediaManager.MediaPlayCallback() {
                @Override
                public void onMediaFinish() {
                    Logger.info("bgm_play", "onMediaFinish");
                }

                @Override
                public void onMediaPrepared() {
                    MediaManager.setVolume(0.5f);
                }

                @Override
                public void onMediaPlayFailed() {
                    // If the music fails to play, the recording in progress is discarded.
                    resetState();
                    Logger.info("bgm_play", "onMediaPlayFailed");
                }
            }, true);
        }
    }

    private void onAudioPower(int audioPower, long currentTime) {
        // Views are only touched on the main thread, so the update is scheduled there whichever
        // thread the recorder calls from.
        AndroidSchedulers.mainThread().createWorker().schedule(() -> notifyAudioPower(audioPower, currentTime));
    }

    private void notifyAudioPower(int audioPower, long currentTime) {
        if (spectrumListener != null) {
            spectrumListener.AudioPower(audioPower, currentTime);
        }
        // Doubling and capping maps power onto a wave volume from 0 to 1: 30 gives 0.6, and
        // anything from 50 up gives 1.0.
        roundWaveView.setVolume(Math.min(audioPower * 2, 100) / (float) 100);
    }

    private void showWave() {
        roundWaveView.setVisibility(VISIBLE);
    }

    private void hideWave() {
        roundWaveView.setVisibility(GONE);
    }


    /**
     * 兼容 Android 6.0 以下系统
     */
    private boolean startLegacyRecord() {
        // While the preference is true (its default), a brief recording is made with
        // recordBriefly, the flag is cleared, and true makes startRecord return; afterwards this
        // returns false and startRecord records normally.
        boolean hasRequested = PreferenceUtils.booleanPref("RECORD_AUDIO", true).get();
        if (hasRequested) {
            recorder = new AudioRecorder(0, null);
            recorder.recordBriefly();
            PreferenceUtils.booleanPref("RECORD_AUDIO", true).set(false);
            return true;
        }
        return false;
    }


    /**
     * Works only from recorded or playing. finishRecord stops playback and settles the controls
     * before the loading dialog appears. With music and an editor, the mix is compiled to
     * videoPath with its audio in the field audioPath, and onCompileFinished uploads that file;
     * otherwise the raw recording is uploaded on the main thread.
     */
    public void publish() {
        if (!canPublish()) {
            ToastUtils.showToast("请先录入内容");
            return;
        }
        Logger.info("uploadVoice----转码begin ", System.currentTimeMillis());
        finishRecord();
        showLoadingDialog("发布中...");

        // This local variable is the raw recording and is used only on the no-music path; the
        // compile call below passes the field audioPath as its audio output.
        String audioPath = recorder.getFilePath();

        if (bgmEntity != null && bgmEntity.bgm != null && fastVideoEditor != null && bgmEnabled) {
            if (!bgmMixed) {
                prepareBgmMix();
                bgmMixed = true;
            }
            String outputPath = videoPath;
            fastVideoEditor.complieAudioTimeline(outputPath, this.audioPath);

        } else {
            Subscription subscription = Observable.just(audioPath)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(file -> onAudioFileReady(file))
                    .subscribe(new DefaultSubscriber<>("extractAudioTrack"));
            subscriptions.add(subscription);
        }
    }

    private void onAudioFileReady(String file) {
        // The argument is the same recorder path; the method reads it again from the recorder.
        uploadAudio(recorder.getFilePath());
    }

    /**
     * The view's context must be an AppCompatActivity, because the dialog is shown through its
     * fragment manager; each call replaces the tracked dialog.
     */
    public void showLoadingDialog(String showLoadingDesc) {
        loadingDialog = LoadingDialog.newInstance(showLoadingDesc);
        AppCompatActivity activity = (AppCompatActivity) getContext();
        loadingDialog.show(activity.getSupportFragmentManager(), "LoadingDialog");
    }

    /**
     * Captures the clip duration before the upload starts, in the same milliseconds as the timer
     * and the arc, and sends it with the resulting URL. The subscription joins the shared set, so
     * a resetState before the reply arrives drops the result without calling the listener.
     */
    public void uploadAudio(String audioPath) {
        final int duration = (int) recorder.getDuration();

        ImageUploadRequest request = new ImageUploadRequest(audioPath);

        Logger.info("uploadVoice----上传begin", System.currentTimeMillis());
        Subscription subscription = ImageUploader.getInstance()
                .uploadVoice(request)
                .filter(response -> checkUploadResponse(response))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> handleUploadResult(duration, response))
                .subscribe(new DefaultSubscriber<>("replyTopic"));
        subscriptions.add(subscription);
    }

    /**
     * A null response is reported as a network failure and filtered out, so handleUploadResult
     * only sees real responses.
     */
    private Boolean checkUploadResponse(UploadResponse response) {
        Logger.info("uploadVoice----end", System.currentTimeMillis());

        if (response != null) {
            return true;
        }

        ToastUtils.showToast("网络开小差了，请稍后重试");
        if (uploadListener != null) {
            uploadListener.onUploadFailed();
        }
        return false;
    }

    /**
     * An empty URL counts as a failure; otherwise the content carries the URL, the duration and,
     * when music was used, the music id.
     */
    private void handleUploadResult(int duration, UploadResponse response) {

        TopicContent topicContent = new TopicContent();

        String url = ImageUploader.getInstance().extractUrl(response);
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast("语音发送失败");
            if (uploadListener != null) {
                uploadListener.onUploadFailed();
            }
        } else {
            Logger.info("uploadVoice----上传end", System.currentTimeMillis());
            topicContent.url = url;
            topicContent.duration = duration;
            if (bgmEntity != null && bgmEntity.bgm != null && bgmEnabled) {
                topicContent.bgm_id = bgmEntity.bgm.id;
            }
            if (uploadListener != null) {
                uploadListener.onUploadSuccess(topicContent);
            }
        }
    }

    /**
     * Polls MediaManager every 100 ms on an IO thread and delivers levels on the main thread,
     * skipping ticks the consumer cannot keep up with. The poll only stops when the shared
     * subscriptions are cleared.
     */
    private void startProgressTimer() {
        Subscription subscription = Observable.interval(0, 100, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .map(tick -> getVoicePower(tick))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(power -> updatePower(power));
        subscriptions.add(subscription);
    }

    /**
     * The cast applies to the logarithm before the multiplication, so results come in steps of 30.
     * Example: power 500 gives ratio 5, log 0.69, cast 0, so 0; power 2000 gives ratio 20, log
     * 1.30, cast 1, so 30; power 100 or less gives 0.
     */
    private static Integer getVoicePower(Long tick) {
        //音量等级
        Logger.debug("getVoicePower", MediaManager.getVoicePower());
        double ratio = MediaManager.getVoicePower() / 100.0;
        int db;// 分贝
        if (ratio > 1) {
            db = (int) Math.log10(ratio) * 30;
        } else {
            db = 0;
        }

        Logger.debug("getVoicePowerdb", "" + db);

        return db;
    }

    private void updatePower(Integer power) {

        // Levels from playback reach the spectrum listener with time 0, while those from recording
        // carry the recorder's time.
        if (spectrumListener != null) {
            spectrumListener.AudioPower(power, 0);
        }
    }

    private boolean isBgmDownloaded(String bgmUrl) {
        return AudioDownloadManager.getInstance().isDownloaded(bgmUrl);
    }

    /**
     * Each successful download advances the state machine once through toggleRecord; a failure
     * only closes the dialog and leaves the state unchanged.
     */
    private void downloadBgm(String bgmUrl, long id) {
        AudioDownloadManager.getInstance().downloadToFolder(bgmUrl, id, new AudioDownloadCallback() {
            @Override
            public void onDownloadSuccess(AudioFileDownloadModel model) {
                dismissLoading();
                toggleRecord();
            }

            @Override
            public void onDownloadFailure(AudioFileDownloadModel model) {
                dismissLoading();
                ToastUtils.showToast("背景音乐下载失败");
            }

            @Override
            public void onDownloadProgress(AudioFileDownloadModel model, float progress) {

            }
        });
    }


    /**
     * Only the most recent dialog is tracked, because showLoadingDialog replaces the reference on
     * each call.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissSafely();
        }
    }

    /**
     * 是否是空白状态
     */
    public boolean isIdle() {
        return recordState == STATE_IDLE;
    }

    /**
     * 是否可以发布
     */
    public boolean canPublish() {
        // True in recorded and playing, the two states that have a finished clip.
        return recordState != STATE_IDLE && recordState != STATE_RECORDING;
    }

    public boolean isRecording() {
        return recordState == STATE_RECORDING;
    }

    public int getRecordState() {
        return recordState;
    }

    /**
     * resetState already cancels the timer, stops and deletes the recording and clears the
     * subscriptions. Beyond that, MediaManager is released rather than stopped and editor playback
     * is paused; the editor itself is released only in onDetachedFromWindow.
     */
    public void release() {
        resetState();
        if (countDownTimer != null) {
            countDownTimer.cancel();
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

        if (this.fastVideoEditor != null) {
            this.fastVideoEditor.pauseAudio();
        }
    }


    /**
     * Redraws the idle controls for the new type; any recording in progress is discarded.
     */
    public void setType(int type) {
        this.type = type;
        resetState();
    }


    public void setUploadLintener(UploadListener uploadLintener) {
        this.uploadListener = uploadLintener;
    }

    public void setSpectrumListenr(RecordAudioManager.SpectrumListenr spectrumListener) {
        this.spectrumListener = spectrumListener;
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public void setClickListener(RecordClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Releases the editor and drops the upload listener, so an upload that finishes after
     * detaching reports nothing.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.voiceIcon != null) {
            this.voiceIcon.setKeepScreenOn(false);
        }
        if (fastVideoEditor != null) {
            fastVideoEditor.release();
        }
        uploadListener = null;
    }

    private void requestVisitCount(int topicTab) {
        TopicNetMannager.getTopicVisitCountByType(topicTab)
                .doOnNext(response -> onVisitCountResponse(response))
                .subscribe(new DefaultSubscriber<>("requestVisitCounut"));
    }

    private void onVisitCountResponse(RspQueenDefault response) {
        Logger.log("requestCanCreate");
        // Only a successful reply with data changes the tip; other replies keep the previous tip,
        // which starts empty and so allows recording.
        if (response.isSuccess()) {
            if (response.getResultEntity() != null && ((TopicVisitCountEntity) response.getResultEntity()).data != null) {
                canCreateTip = ((TopicVisitCountEntity) response.getResultEntity()).data.can_create_tip;
            }
        }
    }

    /**
     * Receives one of the STATE_ values each time resetState, startRecord, finishRecord or
     * playRecord sets a state.
     */
    public interface StateChangeListener {
        void onStateChanged(int state);
    }


    /**
     * Each upload that gets a reply calls at most one of these; neither is called when the
     * subscription is cleared first.
     */
    public interface UploadListener {
        void onUploadSuccess(TopicContent topicContent);

        void onUploadFailed();
    }

    public interface RecordClickListener {
        void onRecordAction(int type);//0 开始录制+播放   1 发布
    }

    /**
     * Counts down from the given length with a 1 ms interval, so ticks arrive as fast as the main
     * looper delivers them. withLimit marks the recording timer, whose finish ends the recording;
     * the finish of the playback timer starts playback again.
     */
    class RecordCountDownTimer extends CountDownTimer {

        private boolean withLimit = false;
        private int seconds;
        private long durationMillis;

        RecordCountDownTimer(long durationMillis, long countDownInterval, boolean withLimit) {
            super(durationMillis, countDownInterval);
            this.withLimit = withLimit;
            this.durationMillis = durationMillis;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Turns remaining time into elapsed time: with length 60000 and 42500 remaining, 17500
            // ms have passed, so the arc shows 17500 and the label shows 17 seconds.
            int progressTime = (int) Math.abs(durationMillis - millisUntilFinished);
            voiceProgress.setProgress(Math.max(0, progressTime));
            Logger.debug("progressTime-----", progressTime);
            seconds = Math.max(0, progressTime) / 1000;
            timeDesText.setText(new StringBuffer(seconds + "\""));
            startText.setVisibility(INVISIBLE);
            if (withLimit) {
                // With maxSeconds 60 the label turns red from 55 seconds, the last five seconds
                // before the timer ends the recording.
                if (seconds >= (maxSeconds - 5)) {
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
            // At the maximum the recording ends; for playback the editor is paused first, so
            // playRecord restarts the mixed audio from 0 and the clip loops.
            if (withLimit) {
                finishRecord();
                startText.setVisibility(VISIBLE);
            } else {
                if (fastVideoEditor != null) {
                    fastVideoEditor.pauseAudio();
                }
                startText.setVisibility(INVISIBLE);
                playRecord();
            }
        }

        /**
         * Seconds as of the last tick; before the first tick the value is 0, so a stop made that
         * early counts as too short.
         */
        public int getSeconds() {
            return seconds;
        }
    }
}
