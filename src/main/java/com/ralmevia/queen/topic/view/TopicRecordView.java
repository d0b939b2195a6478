/*
 * Records a short voice clip, plays it back, can mix it over a chosen background track, and
 * uploads the result, all inside one FrameLayout. Presses on the microphone icon go to
 * handleRecordClick, which moves recordState through idle, recording, recorded and playing. Each
 * move updates the icon, buttons and arc progress and notifies the state listener. A
 * RecordCountDownTimer drives progress both while recording, counting up to the limit, and while
 * playing, counting the clip length. Publishing either uploads the raw recording or first compiles
 * voice and track through the video editor; the track paths need initVideoEditor, and a
 * server-side remaining count decides whether a press records or opens the purchase flow.
 */
package com.ralmevia.queen.topic.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.ralmevia.queen.R;
import com.ralmevia.queen.audio.AudioRecorder;
import com.ralmevia.queen.audio.MediaManager;
import com.ralmevia.queen.audio.VoiceRoundWaveView;
import com.ralmevia.queen.audio.VoiceUrlUtils;
import com.ralmevia.queen.audio.audio_download.AudioDownloadCallback;
import com.ralmevia.queen.audio.audio_download.AudioDownloadManager;
import com.ralmevia.queen.audio.audio_download.AudioFileDownloadModel;
import com.ralmevia.queen.base.QueenPermission;
import com.ralmevia.queen.base.dialog.LoadingDialog;
import com.ralmevia.queen.base.widget.ArcProgress;
import com.ralmevia.queen.config.UniteConfigManager;
import com.ralmevia.queen.config.entity.UniteConfigResult;
import com.ralmevia.queen.pay.QueenGoodsBuyManager;
import com.ralmevia.queen.song.entity.BgmDataEntity;
import com.ralmevia.queen.song.manager.BgmEntryManager;
import com.ralmevia.queen.storage.StoragePaths;
import com.ralmevia.queen.topic.TopicNetMannager;
import com.ralmevia.queen.topic.callback.ScrollOffsetListener;
import com.ralmevia.queen.topic.dialog.VolumeDialog;
import com.ralmevia.queen.topic.entity.TopicContent;
import com.ralmevia.queen.topic.entity.TopicVisitCountEntity;
import com.ralmevia.queen.util.FileUtils2;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.ralmevia.queen.util.PermissionUtils;
import com.ralmevia.queen.util.upload.ImageUploadRequest;
import com.ralmevia.queen.util.upload.ImageUploader;
import com.ralmevia.queen.util.upload.UploadCallback;
import com.ralmevia.queen.util.upload.UploadManager;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.preference.PreferenceHelper;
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
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TopicRecordView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "TopicRecordView";
    /**
     * Layout variants chosen through setType; they decide the record icon and whether the
     * background-track button may show.
     */
    public final static int TYPE_SING = 0;
    public final static int TYPE_VOICE = 1;
    public final static int TYPE_VOICE_PUBLISH = 2;

    private int type = TYPE_SING;

    /**
     * Values of recordState, also passed to OnStateChangeListener; isRecorded treats both RECORDED
     * and PLAYING as having a finished clip.
     */
    public final static int STATE_IDLE = 0;
    public final static int STATE_RECORDING = 1;
    public final static int STATE_RECORDED = 2;
    public final static int STATE_PLAYING = 3;

    /**
     * Holds the upload, compile and playback-polling subscriptions; reset and finishRecording
     * clear it, which unsubscribes them while keeping the container usable for new ones.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private VoiceRoundWaveView roundWaveView;
    private LinearLayout voiceLayout;
    private TextView timeDesView;
    private TextView startView;
    private ArcProgress progressView;
    private ImageView voiceIcon;

    private LinearLayout deleteBtn;
    private LinearLayout publishBtn;
    private LinearLayout bgmBtn;
    private LinearLayout soundBtn;
    private SimpleDraweeView bgmImageBtn;
    private SimpleDraweeView bgmImage;
    private LinearLayout getMoreLayout;
    private TextView leftCountView;

    private RecordAudioManager.SpectrumListenr spectrumListener;
    private OnStateChangeListener stateChangeListener;
    private OnRecordActionListener clickListener;

    /**
     * The seconds limits and their millisecond twins must stay in step, and setTimeLimit rewrites
     * all four; the defaults give 60000 ms max and 5000 ms min.
     */
    private int maxSeconds = 60;
    private int minSeconds = 5;
    private int maxDurationMillis = maxSeconds * 1000;
    private int minDurationMillis = minSeconds * 1000;
    private RecordCountDownTimer countDownTimer;
    private LoadingDialog loadingDialog;
    private AudioRecorder recorder;
    /**
     * Time of the last press, used on release to tell a hold from a quick tap.
     */
    private long touchDownTime = 0;
    private int recordState = STATE_IDLE;

    /**
     * Set when a press starts a background-track download and cleared only by reset; while true,
     * lifting the finger does not trigger a second record action.
     */
    private boolean isDownloadingBgm = false;
    private int from;
    private FragmentActivity activity;
    /**
     * The compile output paths are fixed once per view from the creation time, so repeated
     * publishes from the same view reuse the same two files.
     */
    private String videoPath = StoragePaths.audioDir() + File.separator + System.currentTimeMillis() + ".mp4";

    private String audioPath = StoragePaths.audioDir() + File.separator + System.currentTimeMillis() + ".mp3";

    private FastVideoEditor videoEditor;
    /**
     * True once prepareBgmMix has built the editor timeline for the current recording, so playback
     * and publish do not build it twice.
     */
    private boolean bgmApplied = false;
    private boolean bgmEnabled = true;

    private int contentType;
    /**
     * Remaining publish count from the server, -1 until the first response. Zero makes a press
     * open the purchase flow, and only a positive value lets lifting the finger end a hold.
     */
    private int leftCount = -1;

    private BgmDataEntity bgmEntity;
    private long bgmStartTime;
    private VolumeDialog volumeDialog;

    private UploadListener uploadListener;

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
     * Applies 5 to 120 seconds right away, then replaces them with the remote config's min and
     * max, read as seconds, if an entity arrives.
     */
    public void loadTimeLimit() {
        setTimeLimit(5,120);

        UniteConfigManager.INSTANCE.getConfig("mood_activity_voice_time_limit")
                .doOnNext(this::applyTimeLimit)
                .subscribe(new DefaultSubscriber<UniteConfigResult.UniteConfigEntity>("mood_activity_voice_time_limit"));
    }

    private void applyTimeLimit(UniteConfigResult.UniteConfigEntity entity) {
        if (entity != null) {
            setTimeLimit(entity.min,entity.max);
        }
    }

    /**
     * Example: setTimeLimit(5, 120) gives a 5000 ms minimum and a 120000 ms maximum and resizes
     * the arc to 120000. Needs initViews to have run, which every constructor does.
     */
    public void setTimeLimit(int minSeconds, int maxSeconds) {
        this.maxSeconds = maxSeconds;
        maxDurationMillis = this.maxSeconds * 1000;
        this.minSeconds = minSeconds;
        minDurationMillis = this.minSeconds * 1000;
        progressView.setMax(maxDurationMillis);
    }

    /**
     * Stores the content type used by the track picker and by later count refreshes, fetches the
     * remaining count for it and shows the buy-more row.
     */
    public void setContentType(int type) {
        this.contentType = type;
        requestVisitCount(this.contentType);
        getMoreLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the current start offset; setBgmAndTime changes both.
     */
    public void setBgm(BgmDataEntity bgm, boolean bgmEnabled) {
        this.bgmEnabled = bgmEnabled;
        setBgmAndTime(bgm, bgmStartTime);
    }

    public void setBgmAndTime(BgmDataEntity bgm, long bgmStartTime) {
        this.bgmEntity = bgm;
        this.bgmStartTime = bgmStartTime;
        updateBgmImage();
    }

    /**
     * Needed before any track playback or publish, because playRecording calls the editor directly
     * when a track is set. Compile success deletes the intermediate video on the IO executor and
     * uploads the extracted audio; failure deletes both outputs, shows a toast and closes the
     * loading dialog.
     */
    public void initVideoEditor(FragmentActivity activity) {
        this.activity = activity;
        videoEditor = new FastVideoEditor(this.activity);
        videoEditor.setPlayBackListener(new FastVideoEditor.PlayBackListener() {
            @Override
            public void onPlayBackProcess(long l) {
                Logger.info("mFastVideoEditor","onPlayBackProcess");
            }

            @Override
            public void onPlayBackFinished() {
                Logger.info("mFastVideoEditor","onPlayBackFinished");
            }
        });
        videoEditor.setCompileProgressListener(new FastVideoEditor.CompileListener() {
            @Override
            public void onCompileProgress(int progressInper) {
                Logger.info("mFastVideoEditor","onCompileProgress:"+progressInper);
            }

            @Override
            public void onCompileFinished() {
                Logger.info("mFastVideoEditor","onCompileFinished");
                RxExecutors.Io.execute(() -> FileUtils2.deleteFile(videoPath));
                // Hops to the main thread before uploading the compiled audio file; the
                // subscription is kept so reset can cancel it.
                Subscription subscription = Observable.just(audioPath)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(mFilePath -> uploadAudio(audioPath))
                        .subscribe(new DefaultSubscriber<String>("extractAudioTrack"));
                subscriptions.add(subscription);
            }

            @Override
            public void onCompileFailed() {
                RxExecutors.Io.execute(() -> FileUtils2.deleteFile(videoPath));
                FileUtils2.deleteFile(audioPath);
                ToastUtils.showToast("合成失败");
                dismissLoading();
                Logger.info("mFastVideoEditor","onCompileFailed:");
            }
        });
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * Binds the layout children, wires the microphone icon to the touch listener and the four
     * buttons to onClick, then puts the view in the idle look. Runs from every constructor before
     * any setter, so the listeners are still null during this first reset.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.topic_record_layout, this);
        roundWaveView = (VoiceRoundWaveView) findViewById(R.id.round_wave);
        voiceLayout = (LinearLayout) findViewById(R.id.voice_layout);
        timeDesView = (TextView) findViewById(R.id.time_des_tv);
        startView = (TextView) findViewById(R.id.start_tv);
        progressView = (ArcProgress) findViewById(R.id.voice_progress);
        voiceIcon = (ImageView) findViewById(R.id.voice_icon);
        voiceIcon.setOnTouchListener(new VoiceTouchListener());

        deleteBtn = (LinearLayout) findViewById(R.id.delete_btn);
        deleteBtn.setOnClickListener(this);
        publishBtn = (LinearLayout) findViewById(R.id.publish_btn);
        publishBtn.setOnClickListener(this);
        bgmBtn = (LinearLayout) findViewById(R.id.bgm_btn);
        bgmImageBtn = (SimpleDraweeView) findViewById(R.id.bgm_img_btn);
        bgmBtn.setOnClickListener(this);
        soundBtn = (LinearLayout) findViewById(R.id.sound_btn);
        soundBtn.setOnClickListener(this);

        bgmImage = (SimpleDraweeView) findViewById(R.id.bgm_img);
        getMoreLayout = (LinearLayout) findViewById(R.id.get_more_layout);
        getMoreLayout.setOnClickListener(this);
        leftCountView = (TextView) findViewById(R.id.left_count_tv);

        reset();
        saveDefaultBgmImage();
    }

    /**
     * Copies the bundled default picture into the app files root once, because prepareBgmMix needs
     * it as a file path for the audio timeline. The write runs on the IO executor, so the file may
     * not exist yet right after this returns; the drawable is cast to BitmapDrawable.
     */
    private void saveDefaultBgmImage() {
        String defaultPath = AppStorageDirs.getAppFilesRoot() + File.separator + "bgmdefault.png";
        Logger.info("bgm_play", "bgmdefault_save：" + defaultPath);
        File defaultFile = new File(defaultPath);
        if (defaultFile.exists()) {
            Logger.info("bgm_play", "bgmdefault_save：存在");
            return;
        }
        Drawable drawable = getResources().getDrawable(R.drawable.bgm_default);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        RxExecutors.Io.execute(() -> saveBitmap(defaultPath, bitmap));
    }

    /**
     * Writes a lossless PNG; any exception is printed and swallowed, leaving prepareBgmMix to
     * notice the missing file later.
     */
    private static void saveBitmap(String path, Bitmap bitmap) {
        try {
            OutputStream outputStream = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
            Logger.info("bgm_play", "bgmdefault_save：成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns to the idle look: hides the result buttons, empties the arc, restores the icon for
     * the current type, stops recorder and player and clears all subscriptions. The recorder's
     * file is scheduled for deletion, so a clip cannot be reused after reset.
     */
    private void reset() {
        recordState = STATE_IDLE;
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(recordState);
        }
        voiceLayout.setVisibility(View.VISIBLE);
        startView.setTextColor(getResources().getColor(R.color.t_record_color));
        startView.setText(AppContextHolder.getString(R.string.t_voice_des));
        timeDesView.setText("");
        progressView.setMax(maxDurationMillis);
        progressView.setProgress(0);

        progressView.setMidProgress(0);
        deleteBtn.setVisibility(View.GONE);
        publishBtn.setVisibility(View.GONE);

        soundBtn.setVisibility(View.GONE);
        bgmBtn.setEnabled(true);
        // The track button never shows for TYPE_SING; for TYPE_VOICE it follows the server switch,
        // and TYPE_VOICE_PUBLISH forces it on.
        if (type == TYPE_SING) {
            bgmBtn.setVisibility(View.GONE);
        } else if (type == TYPE_VOICE || type == TYPE_VOICE_PUBLISH) {
            boolean switchBgm = ServiceInfoManager.getInstance().isSwitch(QueenUserManager.getInstance().isLogin(), "topic_bgm");
            if (type == TYPE_VOICE_PUBLISH) {
                switchBgm = true;
            }
            if (switchBgm) {
                bgmBtn.setVisibility(View.VISIBLE);
                updateBgmImage();
            }
        }


        if (videoEditor != null) {
            videoEditor.pauseAudio();

        }

        // A later recording must rebuild the editor timeline with its own file.
        bgmApplied = false;

        isDownloadingBgm = false;
        if (volumeDialog != null) {
            volumeDialog.dismissSafely();
        }


        if (this.type == TYPE_SING) {
            voiceIcon.setImageResource(R.drawable.t_sing_create_record);
        } else if (this.type == TYPE_VOICE) {
            voiceIcon.setImageResource(R.drawable.t_voice_record);
        } else if (this.type == TYPE_VOICE_PUBLISH) {
            voiceIcon.setImageResource(R.drawable.t_voice_record);
        }
        hideWave();
        recordState = STATE_IDLE;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            startView.setVisibility(View.VISIBLE);
        }
        if (recorder != null) {
            recorder.stopRecord();
            recorder.scheduleDelete();
        }
        voiceIcon.setKeepScreenOn(false);
        MediaManager.stop();
        subscriptions.clear();
    }

    /**
     * With a track chosen and enabled, shows the track's cover in the button; otherwise shows the
     * stock music icon. An entity without a bgm payload leaves the cover view shown but unloaded.
     */
    private void updateBgmImage() {
        if (bgmEntity != null && bgmEnabled) {
            bgmImage.setVisibility(View.GONE);
            bgmImageBtn.setVisibility(View.VISIBLE);
            if (bgmEntity.bgm != null) {
                ImageLoadUtils.loadSmallPic(bgmEntity.bgm.picture, bgmImageBtn, 0);
            }
        } else {
            bgmImage.setVisibility(View.VISIBLE);
            bgmImageBtn.setVisibility(View.GONE);
            FrescoImageLoader.setResourceImage(bgmImage, R.drawable.video_music);
        }
    }


    /**
     * Returns early without a context. Publish reports action 1 before uploading; the track button
     * opens the picker at the current track when one is set and enabled, else the plain picker,
     * and both need the activity stored by initVideoEditor.
     */
    @Override
    public void onClick(View v) {
        if (getContext() == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.delete_btn:
                reset();
                break;
            case R.id.publish_btn:
                if (clickListener != null) {
                    clickListener.onAction(1);
                }
                uploadVoice();
                break;
            case R.id.bgm_btn:
                if (bgmEntity != null && bgmEntity.bgm != null && activity != null && bgmEnabled) {
                    BgmEntryManager.Companion.goBgmTabWithSelectBgm(activity, bgmStartTime, contentType, bgmEntity.tab_type, bgmEntity.bgm.id);
                } else {
                    if (activity != null) {
                        BgmEntryManager.Companion.goBgm(activity, bgmStartTime, contentType);
                    }
                }
                break;
            // Buy-more uses source 12 for super VIP users and 11 otherwise; whatever the result,
            // the remaining count is fetched again.
            case R.id.get_more_layout:
                QueenGoodsBuyManager.GoodsBuyParam buyParam = new QueenGoodsBuyManager.GoodsBuyParam();
                buyParam.setVoiceLimitTime(0);
                buyParam.setType("voice_publish");
                if (QueenUserManager.getInstance().isSuperVip()) {
                    buyParam.setSource(12);
                } else {
                    buyParam.setSource(11);
                }
                buyParam.setFrom(9);
                QueenGoodsBuyManager.Companion.getInstance().buyGoods(activity, buyParam, (resultCode, desc) -> onBuyResult(resultCode, desc));
                break;
            // Reachable only during playback with a track; the dialog's alpha callback sets the
            // voice level and its offset callback sets the track level on the editor, starting
            // from the editor's current levels.
            case R.id.sound_btn:
                if (videoEditor != null) {
                    volumeDialog = VolumeDialog.newInstance();

                    volumeDialog.setAudioController(new ScrollOffsetListener() {
                        @Override
                        public void onScrollAlpha(float audioVolume) {
                            videoEditor.setAudioVolume(audioVolume);
                            Logger.info("VolumeChangeListener", "onAudioChange_set:" + audioVolume);
                            Logger.info("VolumeChangeListener", "onAudioChange_get:" + videoEditor.getAudioVolume());
                        }

                        @Override
                        public void onScrollOffset(float bgVolume) {
                            Logger.info("VolumeChangeListener", "onBgmChange:" + bgVolume);
                            videoEditor.setBGVolume(bgVolume);
                        }
                    });

                    volumeDialog.initProgress(videoEditor.getAudioVolume(), videoEditor.getBGVolume());

                    if (activity != null) {
                        volumeDialog.show(activity.getSupportFragmentManager(), "VolumeDialog");
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Ignores the result code and refreshes the remaining count, so leftCount updates whether or
     * not a purchase happened.
     */
    private void onBuyResult(int resultCode, String desc) {
        requestVisitCount(contentType);
    }

    /**
     * One press advances the state: idle starts recording, recording stops it unless too short,
     * recorded starts playback, playing stops playback and returns to recorded. Example: with a 5
     * s minimum, stopping after 3 whole seconds resets and shows the too-short message, while
     * stopping at 5 keeps the clip. Action 0 is reported first.
     */
    private void handleRecordClick() {
        if (clickListener != null) {
            clickListener.onAction(0);
        }
        switch (recordState) {
            case STATE_IDLE:
                startRecording();
                break;
            case STATE_RECORDING:
                // Compares whole elapsed seconds from the timer, so 4.9 s counts as 4 and is
                // rejected against a 5 s minimum.
                if (countDownTimer != null && countDownTimer.getElapsedSeconds() < minDurationMillis / 1000) {
                    reset();
                    startView.setTextColor(getResources().getColor(R.color.t_record_color));
                    startView.setText("录音时间太短");
                    timeDesView.setText("");
                    voiceIcon.setKeepScreenOn(false);
                } else {
                    finishRecording();
                }
                break;
            case STATE_RECORDED:
                timeDesView.setText("");
                playRecording();
                break;
            // finishRecording rebuilds the recorded look, which is how playback ends.
            case STATE_PLAYING:
                MediaManager.stop();
                finishRecording();
                hideWave();
                break;
        }
    }

    // Milliseconds left until midnight.
    private long getCountDownTime() {
        Calendar c = Calendar.getInstance();
        // Setting HOUR_OF_DAY to 24 relies on the lenient Calendar rolling to 00:00 of the next
        // day; at 23:00:00 this returns 3600000.
        c.set(Calendar.HOUR_OF_DAY, 24);
        c.set(Calendar.SECOND, 00);
        c.set(Calendar.MINUTE, 00);
        c.set(Calendar.MILLISECOND, 00);
        return c.getTimeInMillis() - System.currentTimeMillis();
    }

    /**
     * Needs a recorder with a positive duration, otherwise resets. Starts a non-counting-up timer
     * for the clip length whose onFinish calls back here, so playback loops until stopped. With an
     * enabled track the editor plays the mixed timeline, building it first if needed; otherwise
     * MediaManager plays the raw file and polling feeds the spectrum listener.
     */
    private void playRecording() {
        if (recorder != null) {
            if (recorder.getDuration() <= 0) {
                reset();
                return;
            }
            recordState = STATE_PLAYING;
            if (stateChangeListener != null) {
                stateChangeListener.onStateChanged(recordState);
            }
            hideWave();
            voiceIcon.setImageResource(R.drawable.t_voice_pause);

            // With a track, publish is hidden during playback and the volume button shown;
            // finishRecording brings publish back.
            if (bgmEntity != null && bgmEnabled) {
                soundBtn.setVisibility(View.VISIBLE);
                publishBtn.setVisibility(View.GONE);
            }


            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            countDownTimer = new RecordCountDownTimer(recorder.getDuration(), 1, false);
            countDownTimer.start();

            if (bgmEntity != null && bgmEntity.bgm != null && bgmEnabled) {
                if (!bgmApplied) {
                    prepareBgmMix();
                }
                videoEditor.playAudio(0);
            } else {
                Logger.info("recorder.getFilePath", recorder.getFilePath());
                MediaManager.play(recorder.getFilePath(), new MediaManager.MediaPlayCallback() {
                    @Override
                    public void onMediaPrepared() {
                    }

                    @Override
                    public void onMediaFinish() {
                    }

                    @Override
                    public void onMediaPlayFailed() {
                    }
                });
                startProgressPolling();
            }
        }
    }

    /**
     * Builds an audio-only editor timeline: the saved default picture as image, the recording as
     * voice, and the locally downloaded track from offset 0, then sets voice to 1 and track to
     * 0.1. If the picture is missing it resets and saves it again, so the user has to record
     * again. Relies on recorder and videoEditor being set.
     */
    private void prepareBgmMix() {

        if (bgmEntity == null || bgmEntity.bgm == null) {
            return;
        }

        String defaultPath = AppStorageDirs.getAppFilesRoot() + File.separator + "bgmdefault.png"; //默认图片地址

        Logger.info("mFastVideoEditor_bgm_play", "bgmdefault：" + defaultPath);

        File file = new File(defaultPath);
        if (!file.exists()) {
            Logger.info("mFastVideoEditor_bgm_play", "bgmdefault 不存在");
            reset();
            saveDefaultBgmImage();
            return;
        }

        String[] audioPaths = {recorder.getFilePath()};
        Logger.info("mFastVideoEditor_bgm_play", "audioPaths" + recorder.getFilePath());
        NvsLiveWindow window = new NvsLiveWindow(getContext());
        videoEditor.createAudioTimeline(window, defaultPath, audioPaths);
        videoEditor.addBGM(AudioDownloadManager.getInstance().getLocalPath(bgmEntity.bgm.url), 0);
        Logger.info("mFastVideoEditor_bgm_play", "bgmUrl:----" + AudioDownloadManager.getInstance().getLocalPath(bgmEntity.bgm.url));
        bgmApplied = true;

        videoEditor.setAudioVolume(1f);
        videoEditor.setBGVolume(0.1f);
    }

    /**
     * Stops the recorder, cancels the timer and shows delete, publish and play controls, with the
     * arc filled to the clip duration. Without a recorder it falls back to reset. With an enabled
     * track it also stops any track playback.
     */
    private void finishRecording() {
        Log.i(TAG, "recordFinish: recorder == null： " + (recorder == null));
        if (recorder == null) {
            reset();
            return;
        }
        hideWave();
        // Clearing here cancels progress polling and any pending upload or compile follow-up.
        subscriptions.clear();

        if (countDownTimer != null) {
            countDownTimer.cancel();
            startView.setVisibility(View.VISIBLE);
        }

        recorder.stopRecord();
        deleteBtn.setVisibility(View.VISIBLE);
        publishBtn.setVisibility(View.VISIBLE);

        voiceIcon.setImageResource(R.drawable.t_voice_play);
        startView.setText("点击试听");
        startView.setTextColor(getResources().getColor(R.color.t_record_color));
        timeDesView.setText("");
        progressView.setProgress(recorder.getDuration());

        progressView.setMidProgress(recorder.getDuration());
        bgmBtn.setVisibility(View.GONE);
        soundBtn.setVisibility(View.GONE);

        if (volumeDialog != null) {
            volumeDialog.dismissSafely();
        }
        recordState = STATE_RECORDED;
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(recordState);
        }


        if (bgmEntity != null && bgmEnabled) {
            MediaManager.stop();
            if (videoEditor != null) {
                videoEditor.pauseAudio();
            }
        }
    }

    /**
     * Before Android M the first press only runs a brief trial recording through
     * startLegacyRecorder and returns; on M and later missing permissions are requested with code
     * 100 and the press ends. Otherwise any earlier recorder is dropped, a count-up timer for the
     * maximum length starts, and a new recorder's level callback drives the wave.
     */
    private void startRecording() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            boolean notice = startLegacyRecorder();
            if (notice) return;
        } else {
            if (!QueenPermission.hasPermissions(PermissionUtils.recordAudioPermissions)) {
                String[] applyPermissions = PermissionUtils.filterUngrantedPermissions(getContext(), PermissionUtils.recordAudioPermissions);
                if (applyPermissions != null && applyPermissions.length > 0) {
                    QueenPermission.requestPermissions(getContext(),
                            AppContextHolder.getString(R.string.apply_for_permission),
                            100, applyPermissions);
                }
                PreferenceHelper.ofBoolean("RECORD_AUDIO", true).set(false);
                return;
            }
        }
        MediaManager.stop();
        if (recorder != null) {
            recorder.stopRecord();
            recorder = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new RecordCountDownTimer(maxDurationMillis, 1, true);
        countDownTimer.start();
        recorder = new AudioRecorder(QueenUserManager.getInstance().getUid(), (power, curDuration) -> postAudioPower(power, curDuration));
        recorder.startRecord();
        voiceIcon.setImageResource(R.drawable.t_voice_pause);
        showWave();
        recordState = STATE_RECORDING;
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(recordState);
        }
        voiceIcon.setKeepScreenOn(true);
        bgmBtn.setEnabled(false);
        bgmImageBtn.setEnabled(false);
        // With an enabled track, the downloaded file plays in the background at half volume once
        // prepared; a playback failure resets the whole recording.
        if (bgmEntity != null && bgmEntity.bgm != null && bgmEnabled) {
            Logger.info("bgm_play", "bgmUrl:----" + AudioDownloadManager.getInstance().getLocalPath(bgmEntity.bgm.url));
            MediaManager.playBackground(AudioDownloadManager.getInstance().getLocalPath(bgmEntity.bgm.url), new MediaManager.MediaPlayCallback() {
                @Override
                public void onMediaPrepared() {
                    MediaManager.setVolume(0.5f);
                }

                @Override
                public void onMediaFinish() {
                    Logger.info("bgm_play", "onMediaFinish");
                }

                @Override
                public void onMediaPlayFailed() {
                    reset();
                    Logger.info("bgm_play", "onMediaPlayFailed");
                }
            },true);
        }
    }

    /**
     * The recorder's level callback is rescheduled onto the main thread because it updates views.
     */
    private void postAudioPower(int power, long curDuration) {
        AndroidSchedulers.mainThread().createWorker().schedule(() -> updateAudioPower(power, curDuration));
    }

    /**
     * Doubles the level and caps it at 100 before scaling to 0..1: a level of 30 gives 0.6, any
     * level of 50 or more gives 1.0. The raw level also goes to the spectrum listener.
     */
    private void updateAudioPower(int power, long curDuration) {
        if (spectrumListener != null) {
            spectrumListener.AudioPower(power, curDuration);
        }
        float fPower = (float) Math.min((power * 2), 100) / 100.0f;
        roundWaveView.setVolume(fPower);
    }

    private void showWave() {
        roundWaveView.setVisibility(View.VISIBLE);
    }

    private void hideWave() {
        roundWaveView.setVisibility(View.GONE);
    }

    /**
     * Returns true only while the stored flag is still at its default true, after a short
     * throwaway recording; later calls return false and recording proceeds. The permission path on
     * newer versions clears the same flag.
     */
    private boolean startLegacyRecorder() {
        if (PreferenceHelper.ofBoolean("RECORD_AUDIO", true).get()) {
            recorder = new AudioRecorder(0, null);
            recorder.recordBriefly();
            PreferenceHelper.ofBoolean("RECORD_AUDIO", true).set(false);
            return true;
        }
        return false;
    }

    /**
     * Works only once a clip exists. Stops everything, shows a loading dialog, then either
     * compiles voice plus track into audioPath, whose completion callback in initVideoEditor
     * uploads it, or uploads the raw recording from a computation thread. Results arrive through
     * UploadListener.
     */
    public void uploadVoice() {
        if (!isRecorded()) {
            ToastUtils.showToast("请先录入内容");
            return;
        }
        Logger.info("uploadVoice----转码begin ", System.currentTimeMillis());

        finishRecording();
        showLoading("发布中...");
        String path = recorder.getFilePath();
        if (bgmEntity != null && bgmEntity.bgm != null && videoEditor != null && bgmEnabled) {
            if (!bgmApplied) {
                prepareBgmMix();
                bgmApplied = true;
            }

            videoEditor.complieAudioTimeline(videoPath, audioPath);
        } else {
            Subscription subscription = Observable.just(path)
                    .observeOn(Schedulers.computation())
                    .doOnNext(this::uploadRecordedTrack)
                    .subscribe(new DefaultSubscriber<>("extractAudioTrack"));
            subscriptions.add(subscription);
        }
    }

    /**
     * Ignores its argument and reads the path from the current recorder.
     */
    private void uploadRecordedTrack(String mFilePath) {
        uploadAudio(recorder.getFilePath());
    }

    /**
     * Requires the view's context to be an AppCompatActivity; each call creates a new dialog and
     * replaces the stored one.
     */
    public void showLoading(String msg) {
        loadingDialog = LoadingDialog.newInstance(msg);
        AppCompatActivity context = (AppCompatActivity) getContext();
        loadingDialog.show(context.getSupportFragmentManager(), "LoadingDialog");
    }

    /**
     * Upload through ImageUploader: duration is captured before the request, null responses are
     * dropped after a toast and a failure callback, and the rest are handled on the main thread.
     */
    public void sendTopicReply(String topicId) {
        int duration = (int) recorder.getDuration();
        ImageUploadRequest request = new ImageUploadRequest(topicId);
        Logger.info("uploadVoice----上传begin", System.currentTimeMillis());
        Subscription reply = ImageUploader.getInstance().uploadVoice(request)
                .filter(this::checkUploadResult)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(e -> handleUploadResponse(duration, e))
                .subscribe(new DefaultSubscriber<>("replyTopic"));
        subscriptions.add(reply);

    }

    private Boolean checkUploadResult(UploadResponse e) {
        Logger.info("uploadVoice----end", System.currentTimeMillis());
        if (e != null) {
            return true;
        }
        ToastUtils.showToast("网络开小差了，请稍后重试");
        if (uploadListener != null) {
            uploadListener.onUploadFailed();
        }
        return false;
    }

    /**
     * An empty extracted URL counts as failure; otherwise the content carries the URL, the
     * recorder duration cast to int, and the track id when a track is enabled.
     */
    private void handleUploadResponse(int duration, UploadResponse e) {
        TopicContent content = new TopicContent();
        String url = ImageUploader.getInstance().extractUrl(e);
        if (TextUtils.isEmpty(url) ) {
            ToastUtils.showToast("语音发送失败");
            if (uploadListener != null) {
                uploadListener.onUploadFailed();
            }
        } else {
            Logger.info("uploadVoice----上传end", System.currentTimeMillis());
            content.url = url;
            content.duration = duration;
            if (bgmEntity != null && bgmEntity.bgm != null && bgmEnabled) {
                content.bgm_id = bgmEntity.bgm.id;
            }

            if (uploadListener != null) {
                uploadListener.onUploadSuccess(content);
            }
        }
    }

    /**
     * Uploads the request built from its argument through UploadManager. The response body becomes
     * a full URL; an empty URL or an upload failure both show a toast and call onUploadFailed,
     * otherwise onUploadSuccess gets URL, duration and, with an enabled track, its id.
     */
    public void uploadAudio(String topicId) {
        int duration = (int) recorder.getDuration();
        ImageUploadRequest request = new ImageUploadRequest(topicId);
        Logger.info("uploadVoice----begin", System.currentTimeMillis());
        UploadManager.getInstance().upload(request, new UploadCallback() {
            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast("语音发送失败");
                if (uploadListener != null) {
                    uploadListener.onUploadFailed();
                }
            }

            @Override
            public void onSuccess(String body) {
                String url = VoiceUrlUtils.getFullUrl(body);
                TopicContent content = new TopicContent();
                if (TextUtils.isEmpty(url) ) {
                    ToastUtils.showToast("语音发送失败");
                    if (uploadListener != null) {
                        uploadListener.onUploadFailed();
                    }
                } else {
                    Logger.info("uploadVoice----上传end", System.currentTimeMillis());
                    content.url = url;
                    content.duration = duration;
                    if (bgmEntity != null && bgmEntity.bgm != null && bgmEnabled) {
                        content.bgm_id = bgmEntity.bgm.id;
                    }
                    if (uploadListener != null) {
                        uploadListener.onUploadSuccess(content);
                    }
                }
            }
        });
    }

    /**
     * Does not stop recording; it only marks the current recorder's file for deletion.
     */
    public void pauseRecording() {
        if (recorder != null) {
            recorder.scheduleDelete();
        }
    }

    /**
     * Samples the player amplitude every 100 ms on an IO thread and hands the level to the
     * spectrum listener on the main thread, dropping late ticks; it runs until the subscriptions
     * are cleared.
     */
    private void startProgressPolling() {
        Subscription subscription = Observable.interval(0, 100, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .map(TopicRecordView::getVoicePower)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::notifyPower);

        subscriptions.add(subscription);
    }

    // Turns the player amplitude into a coarse level in steps of 30.
    private static Integer getVoicePower(Long curDuration) {
        Logger.debug("getVoicePower", MediaManager.getAmplitude());
        double ratio = ((double) MediaManager.getAmplitude() / 100.0);
        int db = 0;
        // The cast applies before multiplying: amplitude 5000 gives ratio 50, log10 about 1.7,
        // truncated to 1, result 30; amplitudes up to 100 give 0.
        if (ratio > 1) {
            db = (int) Math.log10(ratio) * 30;
        }
        Logger.debug("getVoicePowerdb", "" + db);
        return db;
    }

    private void notifyPower(Integer power) {
        if (spectrumListener != null) {
            spectrumListener.AudioPower(power, 0);
        }
    }

    /**
     * Asks the download manager whether the track URL already has a local file.
     */
    private boolean isDownloadedBgm(String url) {
        return AudioDownloadManager.getInstance().isDownloaded(url);
    }

    /**
     * On success closes the loading dialog and performs the record action the press was waiting
     * for; on failure closes it and shows a toast, leaving the state unchanged.
     */
    private void downloadBgm(String url, long id) {
        AudioDownloadManager.getInstance().downloadToFolder(url, id, new AudioDownloadCallback() {

            @Override
            public void onDownloadProgress(AudioFileDownloadModel audioFileDownloadModel, float progress) {
            }

            @Override
            public void onDownloadSuccess(AudioFileDownloadModel audioFileDownloadModel) {
                dismissLoading();
                handleRecordClick();

            }

            @Override
            public void onDownloadFailure(AudioFileDownloadModel audioFileDownloadModel) {
                dismissLoading();
                ToastUtils.showToast("背景音乐下载失败");
            }
        });
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissSafely();
        }
    }

    public boolean isIdle() {
        return (recordState == STATE_IDLE);
    }

    /**
     * True for both RECORDED and PLAYING, the states where a finished clip exists.
     */
    public boolean isRecorded() {
        return (recordState != STATE_IDLE && recordState != STATE_RECORDING);
    }

    public boolean isRecording() {
        return (recordState == STATE_RECORDING);
    }

    public int getRecordState() {
        return recordState;
    }

    /**
     * Final teardown: reset, then releases the static MediaManager player and pauses the editor;
     * the editor itself is released on detach.
     */
    public void release() {
        reset();

        if (countDownTimer != null) {
            countDownTimer.cancel();
            startView.setVisibility(View.VISIBLE);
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
        if (videoEditor != null) {
            videoEditor.pauseAudio();
        }

    }

    /**
     * Changing type resets any recording so the icon and track button match the new type.
     */
    public void setType(int type) {
        this.type = type;
        reset();
    }

    public void setUploadLintener(UploadListener uploadLintener) {
        this.uploadListener = uploadLintener;
    }

    public void setSpectrumListenr(RecordAudioManager.SpectrumListenr spectrumListenr) {
        this.spectrumListener = spectrumListenr;
    }

    public void setStateChangeListener(OnStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public void setClickListener(OnRecordActionListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Releases the editor and drops the upload listener, so uploads finishing after detach report
     * to no one.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (voiceIcon != null) {
            voiceIcon.setKeepScreenOn(false);
        }
        if (videoEditor != null) {
            videoEditor.release();
        }
        this.uploadListener = null;
    }


    /**
     * A press performs a record action and, if the finger stays down over 500 ms, lifting performs
     * a second one, so hold-to-record stops on release while a quick tap toggles. With zero
     * presses left, the press opens the purchase flow with the time until midnight instead.
     */
    private class VoiceTouchListener implements OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    Logger.info("VocieTouchListener_ACTION_DOWN");
                    touchDownTime = System.currentTimeMillis();
                    if (leftCount == 0) {

                        QueenGoodsBuyManager.GoodsBuyParam param = new QueenGoodsBuyManager.GoodsBuyParam();
                        param.setVoiceLimitTime(getCountDownTime());
                        param.setType("voice_publish");
                        param.setSource(17);
                        param.setFrom(10);
                        QueenGoodsBuyManager.Companion.getInstance().buyGoods(activity, param, (resultCode, desc) -> onBuyResult(resultCode, desc));
                    } else {
                        // With an enabled track every press first cancels other downloads and
                        // fetches the track again; the record action runs only after the download
                        // succeeds.
                        if (bgmEntity != null && bgmEntity.bgm != null && bgmEnabled) {

                            AudioDownloadManager.getInstance().cancelAll();
                            downloadBgm(bgmEntity.bgm.url, bgmEntity.bgm.id);
                            showLoading("下载中...");
                            isDownloadingBgm = true;
                        } else {

                            handleRecordClick();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    Logger.info("VocieTouchListener_ACTION_UP");
                    // Skipped while leftCount is still -1, or once a track download has started,
                    // until the next reset.
                    if (System.currentTimeMillis() - touchDownTime > 500 && leftCount > 0 && !isDownloadingBgm) {
                        handleRecordClick();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    Logger.info("VocieTouchListener_ACTION_CANCEL");
                    break;
            }
            return true;
        }

        private void onBuyResult(int resultCode, String desc) {
            requestVisitCount(contentType);
        }
    }

    /**
     * Drives the arc and time label for recording (countUp true, limit is the maximum length) and
     * playback (countUp false, limit is the clip length). The 1 ms interval asks for ticks as
     * often as the framework delivers them.
     */
    class RecordCountDownTimer extends CountDownTimer {
        private int seconds;
        private long totalMillis;

        private boolean countUp = false;

        RecordCountDownTimer(long millisInFuture, long countDownInterval, boolean up) {
            super(millisInFuture, countDownInterval);
            countUp = up;
            totalMillis = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed milliseconds: with a 60000 ms limit and 42500 ms left, progress is 17500 and
            // the label reads 17 seconds.
            int progressTime = (int) Math.abs(totalMillis - millisUntilFinished);
            progressView.setProgress(Math.max(0, progressTime));
            Logger.debug("progressTime-----", progressTime);
            int totalSeconds = Math.max(0, progressTime) / 1000;
            seconds = totalSeconds;
            timeDesView.setText(new StringBuffer(totalSeconds + "\""));
            startView.setVisibility(INVISIBLE);
            // While recording the label turns red for the final five seconds, from 55 on a 60 s
            // limit.
            if (countUp) {
                if (seconds >= maxSeconds - 5) {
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
            if (countUp) {
                finishRecording();
                startView.setVisibility(View.VISIBLE);
            } else {
                if (videoEditor != null) {
                    videoEditor.pauseAudio();
                }
                startView.setVisibility(INVISIBLE);
                playRecording();
            }
        }

        /**
         * Whole seconds seen at the last tick, used by handleRecordClick for the minimum-length
         * check.
         */
        public int getElapsedSeconds() {
            return seconds;
        }

    }


    /**
     * Fetches the remaining publish count for a content type and applies it on the main thread.
     */
    private void requestVisitCount(int type) {
        TopicNetMannager.getVisitCountByType(type)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onVisitCountResponse)
                .subscribe(new DefaultSubscriber<RspQueenDefault>("requestVisitCounut"));
    }

    /**
     * A failed or empty response sets leftCount to 0, so the next press opens the purchase flow;
     * the label is only updated on success.
     */
    private void onVisitCountResponse(RspQueenDefault rqd) {
        Logger.info("requestCanCreate");
        if (rqd.isSuccess() && rqd.getResultEntity() != null && ((TopicVisitCountEntity) rqd.getResultEntity()).data != null) {
            leftCount = ((TopicVisitCountEntity) rqd.getResultEntity()).data.pub_left_count;
            updateLeftCount(leftCount);
        } else {
            leftCount = 0;
        }
    }

    private void updateLeftCount(int leftCount) {
        leftCountView.setText(String.format(AppContextHolder.getString(R.string.t_left_count), leftCount));
    }

    /**
     * Receives publish results from either upload path.
     */
    public interface UploadListener {
        void onUploadFailed();

        void onUploadSuccess(TopicContent content);
    }

    /**
     * Receives STATE_* values on each transition.
     */
    public interface OnStateChangeListener {
        void onStateChanged(int state);
    }

    /**
     * Code 0 reports a record-button action, 1 a publish.
     */
    public interface OnRecordActionListener {
        void onAction(int code);
    }
}
