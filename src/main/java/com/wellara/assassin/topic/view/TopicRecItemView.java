/*
 * Renders one card of a recommended-topic feed and handles its clicks, playback animations and
 * tracking. setData resets scale and alpha, then shows either a diversion card (type 1) or the
 * topic content, laid out by topic_info.content_type, and finally stops playback and hides the
 * bubble and wave animations. Playback runs through TopicPlayControlView, which calls back
 * onPlayStart and onPlayStop; these start SVGA animations, parse each asset on first use, cache
 * the parsed entity in a field, and report listen time measured from lastPlayTime. The data,
 * activityDetailMode and from fields are shared by the click handler, tracking and navigation, and
 * onDetachedFromWindow stops playback, pauses animations and cancels pending share-tip hides.
 */
package com.wellara.assassin.topic.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.track.codegen.TrackBjAggregateLabelClick;
import com.ralmevia.track.codegen.TrackBjShuoshuoShareClick;
import com.ralmevia.track.codegen.TrackBjTopicVoice;
import com.wellara.assassin.R;
import com.wellara.assassin.audio.MediaManager;
import com.ralmevia.queen.base.route.UrlRouter;
import com.ralmevia.queen.base.route.RouterController;
import com.ralmevia.queen.profile.ProfileNavigator;
import com.ralmevia.queen.share.entity.ShareParam;
import com.wellara.assassin.share.view.ShareCommonDialog;
import com.ralmevia.queen.topic.TopicNavigator;
import com.wellara.assassin.topic.entity.DiversionCardEntity;
import com.wellara.assassin.topic.entity.TopicContentV2Entity;
import com.ralmevia.queen.topic.entity.TopicCreateParam;
import com.wellara.assassin.topic.entity.TopicEntity;
import com.wellara.assassin.topic.entity.TopicRecEntity;
import com.wellara.assassin.topic.event.TopicReportEvent;
import com.ralmevia.queen.topic.event.TopicRefreshEvent;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ScreenUtils;
import com.ralmevia.common.util.ImageLoader;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.logger.Logger;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the click listener for the report, avatar, tag, share and card views, and registers as
 * the play callback of playControl each time setData binds a topic.
 */
public class TopicRecItemView extends FrameLayout implements View.OnClickListener,
        TopicPlayControlView.PlayCallback {

    private static final String TAG = "TopicRecItemView";

    private FrameLayout shareTip;
    private TextView shareTipText;
    private LinearLayout cardContent;
    private TextView cardTitle;
    private SimpleDraweeView cardImage;
    private TextView cardText;
    private SVGAImageView musicBubble;
    private SVGAImageView waveVoiceImage;
    /**
     * Wall-clock start of the current playback in milliseconds; 0 means nothing is being timed,
     * which makes onPlayStop skip the duration report.
     */
    private long lastPlayTime;
    /**
     * Set by setFrom; a tag click passes 0 on to the create screen when this is 0 and 5 for any
     * other value, and the value 1 also reloads the real portrait.
     */
    private int from;

    /**
     * Notified from onPlayStart when playback begins on a card whose entity has topic_info.
     */
    public interface OnPlayCallback {
        void onPlay();
    }

    private RelativeLayout container;
    private View contentView;
    private SimpleDraweeView avatarImg;
    private SimpleDraweeView coverImg;
    private ImageView reportBtn;
    private TextView topicContent;
    private TextView tagText;
    private OnPlayCallback playCallback;

    private TopicTagView tagLayout;

    private LinearLayout playTagLayout;
    private TopicPlayControlView playControl;
    private ImageView shareBtn;
    private SimpleDraweeView voiceWaveImg;

    private SVGAImageView waveBubble;

    private LinearLayout singLayout;
    private TextView songTitle;
    private TextView lyricText;


    /**
     * Parsed SVGA animations, each filled on first need by an asynchronous parse and then reused
     * to build a new SVGADrawable on every later play.
     */
    private SVGAVideoEntity voiceEntity;
    private SVGAVideoEntity musicEntity;
    private SVGAVideoEntity voiceWaveEntity;
    private SVGAVideoEntity waveBubbleEntity;
    /**
     * Entity from the last setData call; it may be null, so every click and play path checks it
     * and the sub-object it reads first.
     */
    private TopicRecEntity data;

    private LinearLayout avatarLayout;

    /**
     * Holds the delayed share-tip hide tasks so onDetachedFromWindow can cancel them.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Defaults to 1, which hides the tag text; it is appended as from= to app links on tag clicks
     * and sent as activity tracking source, and onPlayStop maps it to a voice tracking source.
     */
    private int activityDetailMode = 1;

    public TopicRecItemView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public TopicRecItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TopicRecItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setOnPlayCallback(OnPlayCallback playCallback) {
        this.playCallback = playCallback;
    }

    /**
     * Fades only the content view, not the diversion card; setData resets it to 1.
     */
    public void setContentAlpha(float alpha) {
        contentView.setAlpha(alpha);
    }

    /**
     * Inflates the layout into this FrameLayout and looks up the child views; every constructor
     * calls it, so the fields are set before setData or onClick can run.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.topic_rec_item_view_assassin, this);
        container = findViewById(com.ralmevia.chatui.R.id.container);
        contentView = findViewById(R.id.content_view);
        coverImg = findViewById(R.id.cover_img);
        reportBtn = findViewById(R.id.report);
        reportBtn.setOnClickListener(this);
        avatarLayout = findViewById(R.id.avatar_layout);
        avatarImg = findViewById(R.id.avatar_img);
        avatarLayout.setOnClickListener(this);
        tagText = findViewById(R.id.tag_tv);
        tagText.setOnClickListener(this);
        playTagLayout = findViewById(R.id.play_tag_layout);
        playControl = findViewById(R.id.play_control);
        shareBtn = findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(this);
        shareTip = findViewById(R.id.share_tip);
        shareTip.setOnClickListener(this);
        shareTipText = findViewById(R.id.share_tip_tv);
        waveVoiceImage = findViewById(R.id.wave_voice_img);
        voiceWaveImg = findViewById(R.id.voice_wave_img);

        singLayout = findViewById(R.id.sing_layout);
        songTitle = findViewById(R.id.song_title_tv);
        lyricText = findViewById(R.id.lyric_text);

        tagLayout = (TopicTagView) findViewById(R.id.tag_layout);
        topicContent = (TextView) findViewById(R.id.content_text);

        waveBubble = findViewById(R.id.wave_bubble);
        musicBubble = findViewById(R.id.music_bubble);

        // Parses the wave bubble asset ahead of time so loadWaveBubble can use the cached
        // waveBubbleEntity; if this parse fails or has not finished, loadWaveBubble parses it
        // again.
        new SVGAParser(ResourceUtils.getAppContext()).parse("wave_bubble.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                waveBubbleEntity = videoItem;
            }

            @Override
            public void onError() {
            }
        });

        cardContent = findViewById(R.id.card_content);
        cardContent.setOnClickListener(this);
        cardTitle = findViewById(R.id.card_title);
        cardImage = findViewById(R.id.card_img);
        cardText = findViewById(R.id.card_text);
    }

    public void hideShareButton() {
        if (shareBtn != null) {
            shareBtn.setVisibility(GONE);
        }
    }

    public TextView getTopicContent() {
        return topicContent;
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks that ClickUtils.isCommonClick rejects.
        if (!ClickUtils.isCommonClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.report:
                // Posts the current entity in a TopicReportEvent for an EventBus subscriber to
                // handle.
                EventBus.getDefault().post(new TopicReportEvent(data));
                break;
            case R.id.avatar_layout:
                if (data != null && data.user_info != null) {
                    ProfileNavigator.startFlutterProfile(v.getContext(), data.user_info.uid, 0);
                }
                break;
            case R.id.tag_tv:
                if (data != null && data.topic_info != null) {
                    if (data.topic_info.activity_id > 0) {// 通过话题标签点击
                        TrackBjAggregateLabelClick trackBjActiveClick = new TrackBjAggregateLabelClick();
                        trackBjActiveClick.active_id = String.valueOf(data.topic_info.activity_id);
                        trackBjActiveClick.type = String.valueOf(data.topic_info.content_type);
                        trackBjActiveClick.from = String.valueOf(activityDetailMode);
                        TrackUtils.track(trackBjActiveClick);
                    }

                    // A non-empty jump_link takes priority: the link opens and the break skips the
                    // create-topic path below.
                    if (!TextUtils.isEmpty(data.topic_info.jump_link)) {
                        String jumpLink = data.topic_info.jump_link;
                        if (RouterController.isQueenLink(jumpLink)) {
                            // Example: with activityDetailMode 2, a link that
                            // RouterController.isQueenLink accepts becomes the link followed by
                            // "&from=2"; other links open unchanged.
                            jumpLink = jumpLink + "&from=" + activityDetailMode;
                        }

                        UrlRouter.openUrl(v.getContext(), jumpLink);
                        break;
                    }

                    // from 为 0 时传 0，其他传 5
                    int from = this.from == 0 ? 0 : 5;
                    // showType stays 0 unless the topic belongs to an activity (activity_id > 0),
                    // in which case it copies content_type; activity_id 12 with content_type 2
                    // gives showType 2.
                    int showType = 0;
                    // contentType  0文字 1语音 2歌词 3模板配文口播
                    if (data.topic_info.activity_id > 0) {//来自话题，通过contentType字段区分
                        showType = data.topic_info.content_type;
                    }
                    // lrcId stays 0 when content_v2 or its lyric is missing.
                    long lrcId = 0;
                    if (data.topic_info.content_v2 != null && data.topic_info.content_v2.lyric != null) {
                        lrcId = data.topic_info.content_v2.lyric.id;
                    }

                    // Builds the create-topic request from the tapped topic so the new post reuses
                    // its label, activity id and content type; isRegister is always false here.
                    TopicCreateParam param = new TopicCreateParam();
                    param.tag = data.topic_info.activity_label;
                    param.activity_id = data.topic_info.activity_id;
                    param.content_type = data.topic_info.content_type;
                    param.isRegister = false;
                    param.from = from;
                    param.showType = showType;
                    param.lrc_id = lrcId;

                    TopicNavigator.startTopicCreate(v.getContext(), param);
                }
                break;
            case R.id.share_btn:
            case R.id.share_tip:
                // Sharing needs topic_info, user_info and a FragmentActivity context, because
                // ShareCommonDialog is built from a FragmentActivity; if any is missing the tap
                // does nothing.
                if (data != null && data.topic_info != null && data.user_info != null) {
                    if (v.getContext() instanceof FragmentActivity) {
                        TrackBjShuoshuoShareClick trackBjShuoshuoShareClick = new TrackBjShuoshuoShareClick();
                        trackBjShuoshuoShareClick.topic_type = String.valueOf(data.topic_info.content_type);//类型
                        trackBjShuoshuoShareClick.topic_gender = String.valueOf(data.user_info.gender);//圈主性别
                        trackBjShuoshuoShareClick.topic_uid = String.valueOf(data.user_info.uid);//圈主 uid
                        trackBjShuoshuoShareClick.topic_id = String.valueOf(data.topic_info.topic_id);//话题 id
                        TrackUtils.track(trackBjShuoshuoShareClick);

                        // extraMap carries uid, topic_id and content_type into the share dialog,
                        // which also receives the owner's portrait and a ShareParam built from
                        // "1".
                        Map<String, Object> extraMap = new HashMap<>();
                        extraMap.put("uid", data.user_info.uid);
                        extraMap.put("topic_id", data.topic_info.topic_id);
                        extraMap.put("content_type", data.topic_info.content_type);
                        new ShareCommonDialog((FragmentActivity) v.getContext(), 1
                                , extraMap, data.user_info.portrait, new ShareParam("1")).show();
                        // Hides the share tip once the dialog is shown, whether the tap came from
                        // the button or from the tip itself.
                        shareTip.setVisibility(GONE);
                    }
                }
                break;
            case R.id.card_content:
                if (data != null && data.diversion_card != null) {
                    // A tap on a diversion card only posts a TopicRefreshEvent; no navigation
                    // happens here.
                    EventBus.getDefault().post(new TopicRefreshEvent());
                }
                break;
        }
    }

    /**
     * Views are reused, so alpha and scale are reset before anything else. A null entity returns
     * right after being stored, and the early returns for a missing diversion_card or topic_info
     * also skip the playback stop and animation reset at the end.
     */
    public void setData(TopicRecEntity entity) {
        contentView.setAlpha(1f);
        setScaleX(1);
        setScaleY(1);
        this.data = entity;
        if (data == null) {
            return;
        }

        // Type 1 is the diversion card, shown in place of the topic content view; its title, text
        // and image come from diversion_card.
        if (data.type == 1) {
            cardContent.setVisibility(VISIBLE);
            contentView.setVisibility(GONE);
            if (data.diversion_card == null) {
                return;
            }
            DiversionCardEntity cardEntity = data.diversion_card;
            cardTitle.setText(cardEntity.title);
            cardText.setText(cardEntity.text);
            ImageLoader.displayImage(cardEntity.img_url, cardImage, 0);
        } else {
            cardContent.setVisibility(GONE);
            contentView.setVisibility(VISIBLE);
            // Labels are bound before the topic_info check, so they show even when the topic body
            // is missing.
            tagLayout.setData(entity.labels);

            if (data.topic_info == null) {
                return;
            }
            TopicEntity topicEntity = data.topic_info;

            if (data.user_info != null) {
                // The anonymous portrait wins when it is non-empty; otherwise the real portrait is
                // loaded.
                ImageLoader.loadImage(TextUtils.isEmpty(data.user_info.anonymous_portrait)
                        ? data.user_info.portrait
                        : data.user_info.anonymous_portrait, avatarImg, 0);
                // The report button is hidden on the signed-in user's own posts.
                reportBtn.setVisibility(QueenUserManager.getInstance().isMySelf(data.user_info.uid)
                        ? GONE
                        : VISIBLE);
            }

            // The tag shows activity_label with a "#" prefix or, when that is empty, a
            // "#"-prefixed string resource chosen by content_type 1, 2 or 3; with content_type 0
            // and no label, tagText keeps its previous text.
            String tag = topicEntity.activity_label;
            if (!TextUtils.isEmpty(tag)) {
                tag = "#" + tag;
                tagText.setText(tag);
            } else {
                if (topicEntity.content_type == 2) {
                    tagText.setText("#" + ResourceUtils.getString(R.string.t_sing));
                } else if (topicEntity.content_type == 1) {
                    tagText.setText("#" + ResourceUtils.getString(R.string.t_say_say));
                } else if (topicEntity.content_type == 3) {
                    tagText.setText("#" + ResourceUtils.getString(R.string.t_mood));
                }
            }


            // Each content_type sets which of the text, lyric block, play control and static wave
            // image are visible; a value outside 0 to 3 leaves the visibility from the previous
            // bind.
            if (topicEntity.content_type == 0) {//文字消息
                topicContent.setText(topicEntity.content);
                singLayout.setVisibility(GONE);
                topicContent.setVisibility(VISIBLE);
                playControl.setVisibility(GONE);
                voiceWaveImg.setVisibility(GONE);
            } else if (topicEntity.content_type == 1) {
                singLayout.setVisibility(GONE);
                topicContent.setVisibility(GONE);
                voiceWaveImg.setVisibility(VISIBLE);
                playControl.setVisibility(VISIBLE);
            } else if (topicEntity.content_type == 2) {//歌词消息
                // The song title falls back to song_name-singer when lyric.title is empty, and
                // lyricText gets first_part; with no content_v2 or lyric, both keep their earlier
                // text.
                singLayout.setVisibility(VISIBLE);
                topicContent.setVisibility(GONE);
                voiceWaveImg.setVisibility(GONE);
                playControl.setVisibility(VISIBLE);
                if (topicEntity.content_v2 != null) {
                    if (topicEntity.content_v2.lyric != null) {
                        if (TextUtils.isEmpty(topicEntity.content_v2.lyric.title)) {
                            songTitle.setText(topicEntity.content_v2.lyric.song_name + "-" + topicEntity.content_v2.lyric.singer);
                        } else {
                            songTitle.setText(topicEntity.content_v2.lyric.title);
                        }
                        lyricText.setText(topicEntity.content_v2.lyric.first_part);
                    }
                }
            } else if (topicEntity.content_type == 3) {//配置模板消息
                // Type 3 with empty content_v2.text shows the static wave image instead of text;
                // with a null content_v2, topicContent and voiceWaveImg keep their earlier
                // visibility.
                singLayout.setVisibility(GONE);
                playControl.setVisibility(VISIBLE);
                if (topicEntity.content_v2 != null) {
                    TopicContentV2Entity contentV2Entity = topicEntity.content_v2;
                    if (TextUtils.isEmpty(contentV2Entity.text)) {
                        topicContent.setVisibility(GONE);
                        voiceWaveImg.setVisibility(VISIBLE);
                    } else {
                        topicContent.setVisibility(VISIBLE);
                        topicContent.setText(contentV2Entity.text);
                        voiceWaveImg.setVisibility(GONE);
                    }
                }
            }

            // playControl is bound with content_v2 for every content_type, including type 0 where
            // it is hidden, and this view becomes its play callback.
            if (playControl != null) {
                playControl.setData(topicEntity.content_v2);
                playControl.setPlayCallBack(this);
            }
            // Places the share tip in a 115 by 50 dp box, 10 dp above the bottom, with its left
            // edge 16 dp right of the screen centre; on a 1080 px wide screen the margin is 540 px
            // plus 16 dp.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 115),
                    ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 50));
            params.leftMargin = ScreenUtils.getScreenWidth(ResourceUtils.getAppContext()) / 2 + ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 16);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 10);
            shareTip.setLayoutParams(params);
            // Starts invisible; showShareTip reveals it.
            shareTip.setVisibility(INVISIBLE);
        }

        // Every bind that gets this far restores the cover, stops playback and hides the bubble
        // and voice wave, so a reused view starts idle.
        coverImg.setVisibility(VISIBLE);
        Logger.info("topic_play_pre_stop");
        stopPlay();

        waveBubble.pauseAnimation();
        waveBubble.setVisibility(INVISIBLE);

        waveVoiceImage.setVisibility(INVISIBLE);
    }

    /**
     * Mode 1 hides the tag text and any other value shows it; the mode also shapes tag-click links
     * and play tracking.
     */
    public void setIsActivityDetail(int type) {
        this.activityDetailMode = type;
        tagText.setVisibility(type == 1
                ? GONE
                : VISIBLE);
    }

    /**
     * Records lastPlayTime before any null check so onPlayStop can time the play, then notifies
     * playCallback and starts the animation that matches content_type.
     */
    @Override
    public void onPlayStart() {
        Logger.info("topic_play_onPlay");
        lastPlayTime = System.currentTimeMillis();
        if (data != null && data.topic_info != null) {
            if (playCallback != null) {
                playCallback.onPlay();
            }
            // Types 1 and 3 play the voice animation in musicBubble, type 2 plays the music
            // animation, and type 0 starts none.
            if (data.topic_info.content_type == 1
                    || data.topic_info.content_type == 3) {

                // The first play parses voice.svga asynchronously and starts the animation in the
                // completion; later plays reuse voiceEntity. A failed parse shows no animation.
                if (voiceEntity == null) {
                    new SVGAParser(ResourceUtils.getAppContext()).parse("voice.svga", new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                            voiceEntity = videoItem;
                            Drawable drawable = new SVGADrawable(voiceEntity);
                            musicBubble.setImageDrawable(drawable);
                            musicBubble.startAnimation();
                        }

                        @Override
                        public void onError() {
                        }
                    });
                } else {
                    Drawable drawable = new SVGADrawable(voiceEntity);
                    musicBubble.setImageDrawable(drawable);
                    musicBubble.startAnimation();
                }
                // The moving wave replaces the static voiceWaveImg only where setData showed that
                // image: type 1, or type 3 whose content_v2 text is empty.
                if (data.topic_info.content_type == 1
                        || (data.topic_info.content_type == 3 && data.topic_info.content_v2 != null
                        && TextUtils.isEmpty(data.topic_info.content_v2.text))) {
                    if (voiceWaveEntity == null) {
                        new SVGAParser(ResourceUtils.getAppContext()).parse("wave_voice.svga", new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                                voiceWaveEntity = videoItem;
                                Drawable drawable = new SVGADrawable(voiceWaveEntity);
                                waveVoiceImage.setVisibility(VISIBLE);
                                voiceWaveImg.setVisibility(GONE);
                                waveVoiceImage.setImageDrawable(drawable);
                                waveVoiceImage.startAnimation();
                            }

                            @Override
                            public void onError() {
                            }
                        });
                    } else {
                        Drawable drawable = new SVGADrawable(voiceWaveEntity);
                        waveVoiceImage.setVisibility(VISIBLE);
                        voiceWaveImg.setVisibility(GONE);
                        waveVoiceImage.setImageDrawable(drawable);
                        waveVoiceImage.startAnimation();
                    }
                }
            } else if (data.topic_info.content_type == 2) {
                if (musicEntity == null) {
                    new SVGAParser(ResourceUtils.getAppContext()).parse("music.svga", new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                            musicEntity = videoItem;
                            Drawable drawable = new SVGADrawable(musicEntity);
                            musicBubble.setImageDrawable(drawable);
                            musicBubble.startAnimation();
                        }

                        @Override
                        public void onError() {
                        }
                    });
                } else {
                    Drawable drawable = new SVGADrawable(musicEntity);
                    musicBubble.setImageDrawable(drawable);
                    musicBubble.startAnimation();
                }
            }
        }
    }

    @Override
    public void onPlayStop() {
        Logger.info("topic_play_stop");
        // Reports listen time only when onPlayStart set lastPlayTime, so a stop with no start, or
        // a second stop, sends nothing.
        if (data != null && data.topic_info != null && data.user_info != null && lastPlayTime != 0) {
            TrackBjTopicVoice trackBjTopicVoice = new TrackBjTopicVoice();
            trackBjTopicVoice.obj_uid = String.valueOf(data.user_info.uid);
            trackBjTopicVoice.obj_id = String.valueOf(data.topic_info.topic_id);
            trackBjTopicVoice.token = data.token;
            trackBjTopicVoice.active_id = String.valueOf(data.topic_info.activity_id);
            // Maps activityDetailMode to the tracked source: 1 gives 7, 0 gives 0, 2 gives 8, and
            // any other value gives 6.
            int from = 6;
            if (activityDetailMode == 1) {
                from = 7;
            } else if (activityDetailMode == 0) {
                from = 0;
            } else if (activityDetailMode == 2) {
                from = 8;
            }

            trackBjTopicVoice.from = String.valueOf(from);
            trackBjTopicVoice.type = String.valueOf(data.topic_info.content_type);
            // Duration in milliseconds; a start at 10,000 and a stop at 13,500 sends "3500".
            trackBjTopicVoice.time = String.valueOf(System.currentTimeMillis() - lastPlayTime);
            TrackUtils.track(trackBjTopicVoice);
        }
        // Cleared so a later stop is not reported again for the same play.
        lastPlayTime = 0;
        // musicBubble is paused while waveVoiceImage is stopped.
        musicBubble.pauseAnimation();
        waveVoiceImage.stopAnimation();
    }

    @Override
    public void onVoicePower(int progress) {
        if (data != null && data.topic_info != null) {
        }
    }


    /**
     * Calls stopPlayback on the control; stopPlay calls stopAndReset and resumePlay calls
     * startPlayback, each skipped when playControl is null.
     */
    public void pausePlay() {
        if (playControl != null) {
            playControl.stopPlayback();
        }
    }

    public void stopPlay() {
        if (playControl != null) {
            playControl.stopAndReset();
        }
    }

    public void resumePlay() {
        if (playControl != null) {
            playControl.startPlayback();
        }
    }

    /**
     * 显示泡泡波
     */
    public void startWaveBubble() {
        // Returns early when isAnimating() is true, so the bubble does not start again.
        if (waveBubble == null || waveBubble.isAnimating()) {
            return;
        }
        loadWaveBubble();
    }

    /**
     * Does nothing unless the bubble is animating; it leaves visibility alone and does not restore
     * coverImg, which setData shows again.
     */
    public void stopWaveBubble() {
        if (waveBubble == null || !waveBubble.isAnimating()) {
            return;
        }
        waveBubble.stopAnimation();
    }

    /**
     * 切换展示泡泡波
     */
    public void toggleWaveBubble() {
        // Returns when isAnimating() is true. Otherwise it restarts a visible bubble directly, or loads it
        // and makes it visible.
        if (waveBubble == null || waveBubble.isAnimating()) {
            return;
        }
        if (waveBubble.getVisibility() == VISIBLE) {
            waveBubble.startAnimation();

        } else {
            startWaveBubble();
        }
    }

    /**
     * Shows the bubble and hides the cover only once an animation entity is ready: at once from
     * the cache, or after the asynchronous parse; a failed parse leaves the cover showing.
     */
    private void loadWaveBubble() {
        if (waveBubbleEntity == null) {
            new SVGAParser(ResourceUtils.getAppContext()).parse("wave_bubble.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    waveBubble.setVisibility(VISIBLE);
                    coverImg.setVisibility(GONE);
                    waveBubbleEntity = videoItem;
                    Drawable drawable = new SVGADrawable(waveBubbleEntity);
                    waveBubble.setImageDrawable(drawable);
                    waveBubble.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } else {
            waveBubble.setVisibility(VISIBLE);
            coverImg.setVisibility(GONE);
            Drawable drawable = new SVGADrawable(waveBubbleEntity);
            waveBubble.setImageDrawable(drawable);
            waveBubble.startAnimation();
        }
    }

    /**
     * Value 1 reloads the avatar with the real portrait, replacing any anonymous one that setData
     * chose; it only loads when setData has already stored an entity with user_info.
     */
    public void setFrom(int from) {
        this.from = from;
        if (from == 1 && data != null && data.user_info != null) {
            ImageLoader.loadImage(data.user_info.portrait, avatarImg, 0);
        }
    }

    /**
     * Shows the tip, replaces its text only when tipContent is non-empty, and schedules a hide on
     * the main thread 5000 ms later; each call adds its own hide task, which stays in
     * subscriptions so detaching can cancel it.
     */
    public void showShareTip(String tipContent) {
        shareTip.setVisibility(VISIBLE);
        if (shareTipText != null
                && !TextUtils.isEmpty(tipContent)) {
            shareTipText.setText(tipContent);
        }
        Subscription subscription = AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                if (shareTip != null) {
                    shareTip.setVisibility(INVISIBLE);
                }
            }
        }, 5000, TimeUnit.MILLISECONDS);
        subscriptions.add(subscription);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops playback and, if MediaManager is still playing, releases it; then pauses all three
        // animations and cancels pending share-tip hides. clear() unsubscribes those tasks but
        // keeps the composite usable if the view is attached again.
        super.onDetachedFromWindow();
        if (playControl != null) {
            playControl.stopAndReset();
        }
        if (MediaManager.isPlaying()) {
            MediaManager.release();
            Logger.infoWithTag("MediaManager", "release12");
        }
        waveBubble.pauseAnimation();
        musicBubble.pauseAnimation();
        waveVoiceImage.pauseAnimation();
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }
}
