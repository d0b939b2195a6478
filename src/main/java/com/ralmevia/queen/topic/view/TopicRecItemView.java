/*
 * Shows one card of a recommended-topics feed and drives its playback visuals. setData binds a
 * TopicRecEntity either as a diversion card or as a topic with avatar, VIP badge, label, text or
 * lyric, and a TopicPlayControlView. The view registers itself as that control's callback, so
 * onPlayStart and onPlayStop start and stop the SVGA bubble and wave animations, and onPlayStop
 * reports the listening time measured from lastPlayTime. Clicks open the author's profile, post a
 * report event, open the share dialog, follow the label's link or start topic creation. setFrom
 * and setIsActivityDetail store source values that later clicks and tracking read, and detaching
 * resets playback and cancels pending share-tip timers.
 */
package com.ralmevia.queen.topic.view;

import android.annotation.SuppressLint;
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
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.audio.MediaManager;
import com.ralmevia.queen.base.route.RouterController;
import com.ralmevia.queen.base.route.UrlRouter;
import com.ralmevia.queen.profile.ProfileNavigator;
import com.ralmevia.queen.share.entity.ShareParam;
import com.wellara.assassin.share.view.ShareCommonDialog;
import com.ralmevia.queen.topic.TopicNavigator;
import com.ralmevia.queen.topic.entity.DiversionCardEntity;
import com.ralmevia.queen.topic.entity.TopicContentV2Entity;
import com.ralmevia.queen.topic.entity.TopicCreateParam;
import com.ralmevia.queen.topic.entity.TopicEntity;
import com.ralmevia.queen.topic.entity.TopicRecEntity;
import com.ralmevia.queen.topic.event.TopicRecEvent;
import com.ralmevia.queen.topic.event.TopicRefreshEvent;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.ralmevia.queen.util.ScreenUtils;
import com.ralmevia.track.codegen.TrackBjAggregateLabelClick;
import com.ralmevia.track.codegen.TrackBjShuoshuoShareClick;
import com.ralmevia.track.codegen.TrackBjTopicVoice;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 话题的推荐列表
 * <p/>
 */

public class TopicRecItemView extends FrameLayout implements View.OnClickListener, TopicPlayControlView.PlayCallBackListener {
    /**
     * Passed to every PatchProxy.proxy guard in this class; whenever a guard's result reports
     * isSupported, the method returns before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "TopicRecItemView";
    private RelativeLayout container;

    // vip 标识
    private ImageView mVipImage;

    // 底部的信息
    private LinearLayout bottomLayout;
    private SimpleDraweeView portrait;
    private TextView tagText;
    private ImageView reportBtn;

    // 播放
    private TopicPlayControlView playControlView;

    // 分享 按钮
    private ImageView shareBtn;
    private FrameLayout shareTip;
    private TextView   shareTipText;

    // 唱歌
    private SVGAImageView voiceWave;
    private SimpleDraweeView voiceWaveImage;
    private LinearLayout singLayout;
    private TextView titleText;
    private TextView firstLineText;
    private TopicTagView tagLayout;
    // 说说
    private TextView topicContent;

    private SVGAImageView waveBubble;
    private SVGAImageView musicBubble;
    private SVGAVideoEntity waveBubbleSvga;
    private SVGAVideoEntity lyricBubbleSvga;
    private SVGAVideoEntity talkBubbleSvga;
    private SVGAVideoEntity voiceWaveSvga;


    /**
     * Made visible again by each setData and hidden only when startBubbleAnimation shows the wave
     * bubble.
     */
    private SimpleDraweeView defaultImage; // 气泡动画播放时隐藏的默认图

    /**
     * Item bound by the last setData call, stored before its null check, so it can be null; every
     * click branch and play callback checks it before reading fields.
     */
    private TopicRecEntity topicRecEntity;

    /**
     * Set in onPlayStart; zero means no play is being timed, onPlayStop only reports when it is
     * non-zero and then sets it back to 0.
     */
    private long lastPlayTime;
    /**
     * Set by setFrom; the tag click maps 0 to a creation source of 0 and any other value to 5, and
     * the value 1 also makes setFrom load the real portrait.
     */
    private int from;

    private View contentView;

    /**
     * Holds the share-tip hide timers so that onDetachedFromWindow can cancel the ones still
     * pending.
     */
    private CompositeSubscription subscriptions2 = new CompositeSubscription();

    /**
     * Source value, default 1, replaced by setIsActivityDetail; it is appended to in-app links,
     * sent with label-click tracking and mapped to the voice event's from field in onPlayStop.
     */
    private int sourceFrom = 1;

    /**
     * Optional listener; onPlayStart notifies it only when an entity with topic_info is bound.
     */
    private PlayCallback mPlayCallback;

    private LinearLayout cardContent;
    private TextView cardTitle;
    private SimpleDraweeView cardImage;
    private TextView cardText;

    /**
     * Lets the list hear when this card's audio starts, for example to stop another card.
     */
    public interface PlayCallback {
        void onStartPlayCallback();
    }

    public void setOnPlayCallback(PlayCallback callback) {
        mPlayCallback = callback;
    }

    /**
     * All three constructors call initViews, so the layout is inflated and the listeners are wired
     * however the view is created.
     */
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

    /**
     * Fades only the topic content view, not the diversion card or this frame; setData puts the
     * alpha back to 1.
     */
    public void setContentAlpha(float alpha) {
        if (PatchProxy.proxy(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 2780, new Class[]{Float.class}, Void.class).isSupported) {
            return;
        }
        contentView.setAlpha(alpha);
    }

    /**
     * Inflates the layout into this frame and caches its children. Ids come from two R classes, so
     * the layout has to contain both sets. It also starts parsing the wave bubble animation early
     * so that startBubbleAnimation can reuse waveBubbleSvga; if parsing fails the field stays null
     * and startBubbleAnimation parses it again itself.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2781, new Class[0], Void.class).isSupported) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.topic_rec_item_view, this);

        container = findViewById(com.wellara.assassin.R.id.container);
        contentView = findViewById(R.id.content_view);
        defaultImage = findViewById(com.wellara.assassin.R.id.default_img);
        mVipImage = findViewById(com.wellara.assassin.R.id.vip_img);

        reportBtn = findViewById(com.wellara.assassin.R.id.report);
        reportBtn.setOnClickListener(this);

        bottomLayout = findViewById(com.wellara.assassin.R.id.bottom_layout);
        portrait = findViewById(com.wellara.assassin.R.id.portrait);
        bottomLayout.setOnClickListener(this);

        tagText = findViewById(R.id.tag_tv);
        tagText.setOnClickListener(this);


        playTagLayout = findViewById(R.id.play_tag_layout);

        playControlView = findViewById(com.wellara.assassin.R.id.play_control_view);


        shareBtn = findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(this);
        shareTip = findViewById(R.id.share_tip);
        shareTip.setOnClickListener(this);
        shareTipText = findViewById(R.id.share_tip_tv);

        voiceWave = findViewById(com.wellara.assassin.R.id.voice_wave);
        voiceWaveImage = findViewById(R.id.voice_wave_img);
        singLayout = findViewById(R.id.sing_layout);

        titleText = findViewById(com.wellara.assassin.R.id.title_tv);
        firstLineText = findViewById(com.wellara.assassin.R.id.first_tv);
        tagLayout = findViewById(com.wellara.assassin.R.id.tag_layout);

        topicContent = findViewById(com.wellara.assassin.R.id.topic_content);

        waveBubble = findViewById(R.id.wave_bubble);
        musicBubble = findViewById(R.id.music_bubble);

        // The callback only stores the parsed entity and does not start any animation; starting is
        // left to startBubbleAnimation.
        SVGAParser parser = new SVGAParser(AppContextHolder.getAppContext());
        parser.parse("wave_bubble.svga", new SVGAParser.ParseCompletion() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                if (PatchProxy.proxy(new Object[]{videoItem}, this, changeQuickRedirect, false, 2949, new Class[]{SVGAVideoEntity.class}, Void.class).isSupported) {
                    return;
                }
                waveBubbleSvga = videoItem;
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

    /**
     * Hides only the button; the share tip stays clickable and still opens the same dialog.
     */
    public void hideShareButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2782, new Class[0], Void.class).isSupported) {
            return;
        }
        if (shareBtn != null) {
            shareBtn.setVisibility(GONE);
        }
    }

    /**
     * Exposes the text view used for plain text and mood text, so the caller can style or measure
     * it.
     */
    public TextView getTopicContent() {
        return topicContent;
    }

    /**
     * Returns early when ClickUtils.isCommonClick rejects the click. Each branch checks that the
     * parts of topicRecEntity it reads are present before using them.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2783, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }

        if (!ClickUtils.isCommonClick(v)) {
            return;
        }

        switch (v.getId()) {
            case com.wellara.assassin.R.id.bottom_layout:
                // Opens the author's home page with a fixed last argument of 0.
                if (topicRecEntity != null && topicRecEntity.user_info != null) {
                    ProfileNavigator.openHomePageFromPick(v.getContext(), topicRecEntity.user_info.uid, 0);
                }
                break;

            case com.wellara.assassin.R.id.report:
                // Posts the current entity as is, so a handler can receive null if no data was
                // bound.
                EventBus.getDefault().post(new TopicRecEvent(topicRecEntity));
                break;

            case R.id.share_btn:
            case R.id.share_tip:
                // Sharing needs topic, user and a FragmentActivity context, because
                // ShareCommonDialog takes the activity; in any other case the click does nothing.
                if (topicRecEntity != null && topicRecEntity.topic_info != null && topicRecEntity.user_info != null) {
                    if (v.getContext() instanceof FragmentActivity) {

                        TrackBjShuoshuoShareClick event = new TrackBjShuoshuoShareClick();
                        event.topic_type = String.valueOf(topicRecEntity.topic_info.content_type);
                        event.topic_gender = String.valueOf(topicRecEntity.user_info.gender);
                        event.topic_uid = String.valueOf(topicRecEntity.user_info.uid);
                        event.topic_id = String.valueOf(topicRecEntity.topic_info.topic_id);

                        TrackUtils.track(event);

                        // The extra map carries uid, topic id and content type to the dialog,
                        // along with the author's real portrait rather than the anonymous one.
                        Map<String, Object> extraMap = new HashMap<>();

                        extraMap.put("uid", topicRecEntity.user_info.uid);
                        extraMap.put("topic_id", topicRecEntity.topic_info.topic_id);
                        extraMap.put("content_type", topicRecEntity.topic_info.content_type);

                        new ShareCommonDialog((FragmentActivity) v.getContext(), 1, extraMap, topicRecEntity.user_info.portrait, new ShareParam("1")).show();
                        // Hides the tip once the dialog opens; a hide timer still pending from
                        // showShareTip will later set it INVISIBLE.
                        shareTip.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.tag_tv:
                // Uses return instead of break; since nothing follows the switch, both end the
                // click the same way.
                if (topicRecEntity == null || topicRecEntity.topic_info == null) {
                    return;
                }
                // Label-click tracking is sent only for activity topics, those with an activity_id
                // above 0.
                if (topicRecEntity.topic_info.activity_id > 0) {
                    TrackBjAggregateLabelClick event = new TrackBjAggregateLabelClick();
                    event.active_id = String.valueOf(topicRecEntity.topic_info.activity_id);
                    event.type = String.valueOf(topicRecEntity.topic_info.content_type);
                    event.from = String.valueOf(sourceFrom);
                    TrackUtils.track(event);
                }
                // A non-empty jump link takes priority over topic creation.
                if (!TextUtils.isEmpty(topicRecEntity.topic_info.jump_link)) {
                    String jumpUrl = topicRecEntity.topic_info.jump_link;
                    // In-app links get the source appended with "&" whatever the link already
                    // holds; with sourceFrom 2 the text "&from=2" is added.
                    if (RouterController.isQueenLink(jumpUrl)) {
                        jumpUrl += "&from=" + sourceFrom;
                    }
                    UrlRouter.openUrl(v.getContext(), jumpUrl);
                } else {
                    // Maps this.from to the creation source: 0 stays 0 and any other value, such
                    // as 1 or 3, becomes 5.
                    int from = 0;
                    if (this.from == 0) {
                        from = 0;
                    } else {
                        from = 5;
                    }

                    // showType equals content_type only for activity topics and is 0 otherwise;
                    // for example activity_id 12 with content_type 2 gives 2, while activity_id 0
                    // always gives 0.
                    int showType = 0;
                    if (topicRecEntity.topic_info.activity_id > 0) {
                        showType = topicRecEntity.topic_info.content_type;
                    } else if (topicRecEntity.topic_info.content_type == 1) {
                        showType = 0;
                    }
                    // The lyric id stays 0 when the topic has no content_v2 or no lyric.
                    long lrcId = 0;
                    if (topicRecEntity.topic_info.content_v2 != null && topicRecEntity.topic_info.content_v2.lyric != null) {
                        lrcId = topicRecEntity.topic_info.content_v2.lyric.id;
                    }
                    TopicCreateParam topicCreateParam = new TopicCreateParam();
                    topicCreateParam.tag = topicRecEntity.topic_info.activity_label;
                    topicCreateParam.activity_id = topicRecEntity.topic_info.activity_id;
                    topicCreateParam.content_type = topicRecEntity.topic_info.content_type;
                    topicCreateParam.isRegister = false;
                    topicCreateParam.from = from;
                    topicCreateParam.showType = showType;
                    topicCreateParam.lrc_id = lrcId;

                    TopicNavigator.startTopicCreate(v.getContext(), topicCreateParam);
                }
                break;

            case R.id.card_content:
                // Posts a refresh request only when a diversion card is bound; the card itself
                // carries no other action here.
                if (topicRecEntity == null || topicRecEntity.diversion_card == null) {
                    return;
                }
                EventBus.getDefault().post(new TopicRefreshEvent());
                break;

        }
    }

    /**
     * Binds one item, resetting alpha and scale first because a reused card may have been
     * animated. The early returns, for a card without diversion_card or a topic without
     * topic_info, skip the reset block at the end, so play control and bubbles keep their earlier
     * state in those cases.
     */
    @SuppressLint("")
    public void setData(TopicRecEntity topicRecEntity) {
        if (PatchProxy.proxy(new Object[]{topicRecEntity}, this, changeQuickRedirect, false, 2784, new Class[]{TopicRecEntity.class}, Void.class).isSupported) {
            return;
        }
        contentView.setAlpha(1.0f);
        this.setScaleX(1.0f);
        this.setScaleY(1.0f);

        this.topicRecEntity = topicRecEntity;
        if (topicRecEntity == null) {
            return;
        }

        // 如果是卡片内容
        if (topicRecEntity.type == 1) {
            cardContent.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            if (topicRecEntity.diversion_card == null) {
                return;
            }
            DiversionCardEntity item = topicRecEntity.diversion_card;
            cardTitle.setText(item.title);
            cardText.setText(item.text);
            ImageLoadUtils.loadScaledPic(item.img_url, cardImage);
        } else {
            cardContent.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            // ==============topic
            // vip等级
            if (getVipLevel(topicRecEntity.user_info) == 2) {
                mVipImage.setImageResource(R.drawable.vip_tip_super);
                mVipImage.setVisibility(View.VISIBLE);
            } else if (getVipLevel(topicRecEntity.user_info) == 1) {
                mVipImage.setImageResource(R.drawable.vip_tip_normal);
                mVipImage.setVisibility(View.VISIBLE);
            } else {
                mVipImage.setVisibility(View.GONE);
            }

            // Labels are bound before the topic_info check, so they update even when the method
            // returns right after.
            tagLayout.setData(topicRecEntity.labels);

            if (topicRecEntity.topic_info == null) {
                return;
            }
            TopicEntity info = topicRecEntity.topic_info;

            if (topicRecEntity.user_info != null) {
                // 头像
                String portraitStr;
                // An anonymous portrait, when present, replaces the real one; setFrom(1) loads the
                // real one over it afterwards.
                if (TextUtils.isEmpty(topicRecEntity.user_info.anonymous_portrait)) {
                    portraitStr = topicRecEntity.user_info.portrait;
                } else {
                    portraitStr = topicRecEntity.user_info.anonymous_portrait;
                }
                ImageLoadUtils.loadSmallPic(portraitStr, portrait, 0);

                // 是不是自己
                reportBtn.setVisibility(QueenUserManager.getInstance().isMySelf(topicRecEntity.user_info.uid) ? View.GONE : View.VISIBLE);

            }

            // tag
            String activityLabel = info.activity_label;
            // An activity label is shown as it is; otherwise a "#" prefix plus a per-type string
            // is used. For content type 0 without a label, tagText is not updated and keeps its
            // earlier text.
            if (!TextUtils.isEmpty(activityLabel)) {
                String label = "";
                label = label + activityLabel;
                tagText.setText(label);
            } else if (info.content_type == 2) {
                tagText.setText("#" + AppContextHolder.getString(R.string.t_sing));
            } else if (info.content_type == 1) {
                tagText.setText("#" + AppContextHolder.getString(R.string.t_say_say));
            } else if (info.content_type == 3) {
                tagText.setText("#" + AppContextHolder.getString(R.string.t_mood));
            }

            // Content types: 0 is plain text without playback, 1 is voice with a still wave image,
            // 2 is a song with lyric title and first line, and 3 is mood audio with optional text.
            if (info.content_type == 0) {
                topicContent.setText(info.content);
                singLayout.setVisibility(View.GONE);
                topicContent.setVisibility(View.VISIBLE);

                playControlView.setVisibility(View.GONE);
                voiceWaveImage.setVisibility(View.GONE);
            } else if (info.content_type == 1) {
                singLayout.setVisibility(View.GONE);
                topicContent.setVisibility(View.GONE);
                voiceWaveImage.setVisibility(View.VISIBLE);
                playControlView.setVisibility(View.VISIBLE);
            } else if (info.content_type == 2) {
                singLayout.setVisibility(View.VISIBLE);
                topicContent.setVisibility(View.GONE);
                voiceWaveImage.setVisibility(View.GONE);
                playControlView.setVisibility(View.VISIBLE);

                if (info.content_v2 != null && info.content_v2.lyric != null) {
                    // Without a lyric title the header falls back to "song_name-singer", joined
                    // with a hyphen.
                    if (TextUtils.isEmpty(info.content_v2.lyric.title)) {
                        titleText.setText(info.content_v2.lyric.song_name + "-" + info.content_v2.lyric.singer);
                    } else {
                        titleText.setText(info.content_v2.lyric.title);
                    }
                    firstLineText.setText(info.content_v2.lyric.first_part);
                }
            } else if (info.content_type == 3) {
                // When content_v2 is null, the visibility of topicContent and voiceWaveImage is
                // left as the previous item set it.
                singLayout.setVisibility(View.GONE);
                playControlView.setVisibility(View.VISIBLE);
                //内容显示，没有则显示voice的静图
                if (info.content_v2 != null) {
                    TopicContentV2Entity contentEntity = info.content_v2;
                    if(TextUtils.isEmpty(contentEntity.text)){
                        topicContent.setVisibility(View.GONE);
                        voiceWaveImage.setVisibility(View.VISIBLE);
                    }else {
                        topicContent.setVisibility(View.VISIBLE);
                        topicContent.setText(contentEntity.text);
                        voiceWaveImage.setVisibility(View.GONE);
                    }
                }
            }

            // The play control gets content_v2 and this view as callback for every type, including
            // type 0 where it is hidden.
            if (playControlView != null) {
                playControlView.setData(info.content_v2);
                playControlView.setPlayCallBack(this);
            }

            // 分享
            RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 115.0f),
                    ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 50.0f));
            tipParams.leftMargin = ScreenUtils.getScreenWidth(AppContextHolder.getAppContext()) / 2 + ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 16.0f);
            tipParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tipParams.bottomMargin = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 10.0f);
            shareTip.setLayoutParams(tipParams);

            // INVISIBLE rather than GONE keeps the tip's place in the layout until showShareTip
            // reveals it.
            shareTip.setVisibility(INVISIBLE);
        }

        // 重置
        defaultImage.setVisibility(VISIBLE);
        Logger.log("topic_play_pre_stop");
        resetPlayControl();

        waveBubble.pauseAnimation();
        waveBubble.setVisibility(INVISIBLE);
        voiceWave.setVisibility(INVISIBLE);
    }

    /**
     * Stores the source value read by clicks and tracking; a value of 1 hides the label, and
     * setData never changes that visibility.
     */
    public void setIsActivityDetail(int from) {
        if (PatchProxy.proxy(new Object[]{new Integer(from)}, this, changeQuickRedirect, false, 2785, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        sourceFrom = from;
        tagText.setVisibility(from == 1 ? GONE : VISIBLE);
    }


    @Override
    public void onPlayStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2786, new Class[0], Void.class).isSupported) {
            return;
        }
        Logger.log("topic_play_onPlay");
        lastPlayTime = System.currentTimeMillis();
        if (topicRecEntity == null || topicRecEntity.topic_info == null) {
            return;
        }

        if (mPlayCallback != null) {
            mPlayCallback.onStartPlayCallback();
        }

        // 说说气泡
        if (topicRecEntity.topic_info.content_type == 1 || topicRecEntity.topic_info.content_type == 3) {
            if (talkBubbleSvga == null) {
                SVGAParser parser = new SVGAParser(AppContextHolder.getAppContext());
                parser.parse("", new SVGAParser.ParseCompletion() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        if (PatchProxy.proxy(new Object[]{videoItem}, this, changeQuickRedirect, false, 3009, new Class[]{SVGAVideoEntity.class}, Void.class).isSupported) {
                            return;
                        }
                        talkBubbleSvga = videoItem;
                        Drawable drawable = new SVGADrawable(talkBubbleSvga);
                        musicBubble.setImageDrawable(drawable);
                        musicBubble.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                });
            } else {
                Drawable drawable = new SVGADrawable(talkBubbleSvga);
                musicBubble.setImageDrawable(drawable);
                musicBubble.startAnimation();
            }

            // 说说的情况下，如果没有文字，那么显示动画
            if (topicRecEntity.topic_info.content_type == 1
                    || (topicRecEntity.topic_info.content_type == 3 && topicRecEntity.topic_info.content_v2 != null && TextUtils.isEmpty(topicRecEntity.topic_info.content_v2.text))) {
                // 音效波形
                if (voiceWaveSvga == null) {
                    SVGAParser parser = new SVGAParser(AppContextHolder.getAppContext());
                    parser.parse("wave_voice.svga", new SVGAParser.ParseCompletion() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                            if (PatchProxy.proxy(new Object[]{videoItem}, this, changeQuickRedirect, false, 2947, new Class[]{SVGAVideoEntity.class}, Void.class).isSupported) {
                                return;
                            }
                            voiceWaveSvga = videoItem;
                            Drawable drawable = new SVGADrawable(voiceWaveSvga);
                            voiceWave.setVisibility(VISIBLE);
                            voiceWaveImage.setVisibility(GONE);
                            voiceWave.setImageDrawable(drawable);
                            voiceWave.startAnimation();
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    Drawable drawable = new SVGADrawable(voiceWaveSvga);
                    voiceWave.setVisibility(VISIBLE);
                    voiceWaveImage.setVisibility(GONE);
                    voiceWave.setImageDrawable(drawable);
                    voiceWave.startAnimation();
                }
            }

        } else if (topicRecEntity.topic_info.content_type == 2) {
            // 歌曲气泡
            if (lyricBubbleSvga == null) {
                SVGAParser parser = new SVGAParser(AppContextHolder.getAppContext());
                parser.parse("", new SVGAParser.ParseCompletion() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        if (PatchProxy.proxy(new Object[]{videoItem}, this, changeQuickRedirect, false, 2961, new Class[]{SVGAVideoEntity.class}, Void.class).isSupported) {
                            return;
                        }
                        lyricBubbleSvga = videoItem;
                        Drawable drawable = new SVGADrawable(lyricBubbleSvga);
                        musicBubble.setImageDrawable(drawable);
                        musicBubble.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                });
            } else {
                Drawable drawable = new SVGADrawable(lyricBubbleSvga);
                musicBubble.setImageDrawable(drawable);
                musicBubble.startAnimation();
            }
        }
    }

    @Override
    public void onPlayStop() {
        int fromInt = 0;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2787, new Class[0], Void.class).isSupported) {
            return;
        }
        Logger.log("topic_play_stop");
        if (topicRecEntity != null && topicRecEntity.topic_info != null && topicRecEntity.user_info != null && lastPlayTime != 0) {
            TrackBjTopicVoice event = new TrackBjTopicVoice();
            event.obj_uid = String.valueOf(topicRecEntity.user_info.uid);
            event.obj_id = String.valueOf(topicRecEntity.topic_info.topic_id);
            event.token = topicRecEntity.token;
            event.active_id = String.valueOf(topicRecEntity.topic_info.activity_id);
            // Maps sourceFrom to the reported value: 1 gives 7, 0 gives 0, 2 gives 8 and any other
            // value gives 6.
            if (sourceFrom == 1) {
                fromInt = 7;
            } else if (sourceFrom == 0) {
                fromInt = 0;
            } else if (sourceFrom == 2) {
                fromInt = 8;
            } else {
                fromInt = 6;
            }
            event.from = String.valueOf(fromInt);
            event.type = String.valueOf(topicRecEntity.topic_info.content_type);
            event.time = String.valueOf(System.currentTimeMillis() - lastPlayTime);
            TrackUtils.track(event);
        }

        lastPlayTime = 0L;

        // Pauses the music bubble and stops the voice wave; the wave bubble is left running
        // because showBubble and pauseBubble control it separately.
        musicBubble.pauseAnimation();
        voiceWave.stopAnimation();
    }

    @Override
    public void onPlayProgress(int progress) {
        if (topicRecEntity == null || topicRecEntity.topic_info == null) {
            return;
        }
    }

    /**
     * 暂停播放控制
     */
    public void pausePlayControl() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2788, new Class[0], Void.class).isSupported) {
            return;
        }
        if (playControlView != null) {
            playControlView.pause();
        }
    }

    /**
     * 重置播放控制
     */
    public void resetPlayControl() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2789, new Class[0], Void.class).isSupported) {
            return;
        }
        if (playControlView != null) {
            playControlView.reset();
        }
    }

    /**
     * Starts playback through the play control, which then calls onPlayStart on this view.
     */
    public void startPlayControl() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2790, new Class[0], Void.class).isSupported) {
            return;
        }
        if (playControlView != null) {
            playControlView.start();
        }
    }

    /**
     * 播放动画
     */
    public void showBubble() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2791, new Class[0], Void.class).isSupported) {
            return;
        }
        if (waveBubble != null && !waveBubble.isAnimating()) {
            startBubbleAnimation();
        }
    }

    /**
     * 停止动画
     */
    public void pauseBubble() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2792, new Class[0], Void.class).isSupported) {
            return;
        }
        if (waveBubble != null && waveBubble.isAnimating()) {
            waveBubble.stopAnimation();
        }
    }

    /**
     * 继续或开始动画
     */
    public void toggleBubble() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2793, new Class[0], Void.class).isSupported) {
            return;
        }
        if (waveBubble != null && !waveBubble.isAnimating()) {
            if (waveBubble.getVisibility() == VISIBLE) {
                waveBubble.startAnimation();
            } else {
                showBubble();
            }
        }
    }

    /**
     * 开始播放动画
     */
    private void startBubbleAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2794, new Class[0], Void.class).isSupported) {
            return;
        }
        if (waveBubbleSvga == null) {
            SVGAParser parser = new SVGAParser(AppContextHolder.getAppContext());
            parser.parse("wave_bubble.svga", new SVGAParser.ParseCompletion() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    if (PatchProxy.proxy(new Object[]{videoItem}, this, changeQuickRedirect, false, 2928, new Class[]{SVGAVideoEntity.class}, Void.class).isSupported) {
                        return;
                    }
                    waveBubble.setVisibility(VISIBLE);
                    defaultImage.setVisibility(GONE);
                    waveBubbleSvga = videoItem;
                    Drawable drawable = new SVGADrawable(waveBubbleSvga);
                    waveBubble.setImageDrawable(drawable);
                    waveBubble.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        } else {
            waveBubble.setVisibility(VISIBLE);
            defaultImage.setVisibility(GONE);
            Drawable drawable = new SVGADrawable(waveBubbleSvga);
            waveBubble.setImageDrawable(drawable);
            waveBubble.startAnimation();
        }
    }

    /**
     * Only the value 1 acts at once, loading the real portrait for the current entity; a later
     * setData loads the anonymous portrait again, so this has to run after setData.
     */
    public void setFrom(int from) {
        if (PatchProxy.proxy(new Object[]{new Integer(from)}, this, changeQuickRedirect, false, 2795, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        this.from = from;
        if (from == 1) {
            // 显示真实头像
            if (topicRecEntity != null && topicRecEntity.user_info != null) {
                ImageLoadUtils.loadSmallPic(topicRecEntity.user_info.portrait,
                        portrait, 0);
            }
        }
    }

    /**
     * Shows the tip and changes its text only for a non-empty tip, otherwise the previous text
     * stays. Each call schedules its own hide after 5000 ms on the main thread without cancelling
     * earlier timers, so the oldest pending timer decides when the tip disappears.
     */
    public void showShareTip(String tip) {
        if (PatchProxy.proxy(new Object[]{tip}, this, changeQuickRedirect, false, 2796, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        shareTip.setVisibility(VISIBLE);
        if (shareTipText != null && !TextUtils.isEmpty(tip)) {
            shareTipText.setText(tip);
        }
        Subscription timer = AndroidSchedulers.mainThread().createWorker().schedule(TopicRecItemView.this::hideShareTip, 5000, TimeUnit.MILLISECONDS);
        subscriptions2.add(timer);
    }
    /**
     * Uses INVISIBLE, the same state setData leaves the tip in.
     */
    private void hideShareTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2798, new Class[0], Void.class).isSupported) {
            return;
        }
        if (shareTip != null) {
            shareTip.setVisibility(INVISIBLE);
        }
    }



    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2797, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        if (playControlView != null) {
            playControlView.reset();
        }
        if (MediaManager.isActive()) {
            MediaManager.release();
            Logger.log("MediaManager", "release12");
        }
        waveBubble.pauseAnimation();
        musicBubble.pauseAnimation();
        voiceWave.pauseAnimation();

        if (subscriptions2 != null) {
            subscriptions2.clear();
        }
    }
    private LinearLayout playTagLayout;

    /**
     * Returns 2 only for vip_type 2 with vip_status 1, 1 only for vip_type 1 with vip_status 1,
     * and 0 otherwise, including a null user or a null vip_info; vip_type 2 with status 0 gives 0.
     */
    private int getVipLevel(@NotNull UserInfoEntity userInfo) {
        if (userInfo == null) {
            return 0;
        }
        if (userInfo.vip_info != null && userInfo.vip_info.vip_type == 2 && userInfo.vip_info.vip_status == 1) {
            return 2;
        }
        if (userInfo.vip_info != null && userInfo.vip_info.vip_type == 1 && userInfo.vip_info.vip_status == 1) {
            return 1;
        }
        return 0;
    }
}
