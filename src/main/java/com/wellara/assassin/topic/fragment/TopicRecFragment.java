/*
 * Hosts a TopicRecView card feed, a row of reply, dislike and like buttons that pass fixed action
 * codes to it, a floating create-topic hint and a banner icon. onViewCreated finds every view,
 * wires the click listeners and sets this fragment as the feed's state listener, so card changes
 * update the reply button and the control row. It also adds the feed as a lifecycle observer until
 * onDestroyView. The fragment stays registered on the default EventBus from onCreate to onDestroy;
 * keyword events show the bobbing hint, and tapping the hint opens topic creation. A stored
 * preference flag stops the pulsing like-button animation for good after the first like tap.
 */
package com.wellara.assassin.topic.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmevia.common.network.netchange.NetworkStateChangeEvent;
import com.ralmevia.track.codegen.TrackBjBubbleVisit;
import com.ralmevia.track.codegen.TrackBjTopicCreateClick;
import com.wellara.assassin.R;
import com.wellara.assassin.audio.MediaManager;
import com.ralmevia.queen.topic.TopicBannerIcon;
import com.ralmevia.queen.topic.TopicNavigator;
import com.ralmevia.queen.topic.entity.TopicCreateParam;
import com.ralmevia.queen.topic.event.TopicKeywordEvent;
import com.wellara.assassin.topic.view.TopicRecView;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.android.FastClickChecker;
import com.quavatro.ingkee.base.utils.android.Networks;
import com.quavatro.ingkee.base.utils.prefs.PreferenceUtils;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.meelivevideo.utilities.FastServerSelector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicRecFragment extends Fragment implements View.OnClickListener, TopicBannerIcon.TopicBannerCallBack, TopicRecView.StateListener {
    /**
     * These codes match the values sendAction passes to TopicRecView.performAction from the
     * dislike, like and reply buttons.
     */
    public static final int ACTION_DISLIKE = 0;
    public static final int ACTION_LIKE = 1;
    public static final int ACTION_REPLY = 2;
    private TopicBannerIcon activityIcon;
    private FrameLayout container;
    private FrameLayout createHint;
    private TextView createHintTv;
    private RelativeLayout controlLayout;
    private ImageView dislikeImg;
    private ImageView likeImg;
    private ImageView replyImg;
    private TextView replyTv;
    private TopicRecView recView;
    private ValueAnimator hintAnimator;
    private AnimatorSet likeAnimator;
    /**
     * Both default to 0 and are normally replaced from the arguments in onCreate. Type 0 is the
     * only type that lets keyword events show the create hint, and type 1 skips the banner load in
     * onResume.
     */
    private long topicId = 0;
    private int type = 0;
    /**
     * Read only in onViewCreated, so calling setPagerSelected after the view exists changes this
     * field but not the feed.
     */
    private boolean pagerSelected = true;

    public void setPagerSelected(boolean selected) {
        this.pagerSelected = selected;
    }

    /**
     * Fields are set directly and also saved in arguments, so a fragment the system recreates
     * restores topicId and type in onCreate.
     */
    public static TopicRecFragment newInstance(long id, int type) {
        TopicRecFragment fragment = new TopicRecFragment();
        fragment.type = type;
        fragment.topicId = id;
        Bundle args = new Bundle();
        args.putLong("topic_id", id);
        args.putInt("topic_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override // android.support.v4.app.Fragment
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Argument values win over the fields, and the current fields act as defaults when a key
        // is missing, for example when the fragment was built without newInstance.
        Bundle args = getArguments();
        if (args != null) {
            this.topicId = args.getLong("topic_id", this.topicId);
            this.type = args.getInt("topic_type", this.type);
        }
        // Registration lasts until onDestroy, so it spans the whole view lifetime, including any
        // recreated views.
        EventBus.getDefault().register(this);
    }

    @Override // android.support.v4.app.Fragment
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic_rec_assassin, container, false);
    }

    @Override // android.support.v4.app.Fragment
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recView = (TopicRecView) view.findViewById(R.id.topic_rec_view);
        // Passes on any selection state that was set before the view existed.
        this.recView.setPagerSelect(this.pagerSelected);
        // The feed receives this fragment's lifecycle events until onDestroyView removes it.
        getLifecycle().addObserver(this.recView);
        this.replyImg = (ImageView) view.findViewById(R.id.reply_img);
        this.replyImg.setOnClickListener(this);
        this.dislikeImg = (ImageView) view.findViewById(R.id.dislike_img);
        this.dislikeImg.setOnClickListener(this);
        this.likeImg = (ImageView) view.findViewById(R.id.like_img);
        this.likeImg.setOnClickListener(this);
        this.replyTv = (TextView) view.findViewById(R.id.reply_tv);
        // The cast requires the feed's parent to be a LinearLayout. The height is changed on the
        // existing params object before the first layout pass, which makes the feed one full
        // screen tall.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.recView.getLayoutParams();
        params.height = ScreenUtils.getScreenHeight(ResourceUtils.getAppContext());
        this.recView.setActiivty(getActivity());
        this.recView.setShowFinishBtnListener(this);
        this.recView.setParams(this.topicId, this.type);
        this.controlLayout = (RelativeLayout) view.findViewById(R.id.rec_control_layout);
        this.createHint = (FrameLayout) view.findViewById(R.id.create_hint);
        this.createHint.setOnClickListener(this);
        this.createHintTv = (TextView) view.findViewById(R.id.create_hint_tv);
        this.activityIcon = (TopicBannerIcon) view.findViewById(R.id.activity_icon);
        this.activityIcon.setTopicBannerCallBack(this);
        this.container = (FrameLayout) view.findViewById(com.ralmevia.chatui.R.id.container);
        // container must be found before this call, because updateContainerBackground dereferences
        // it.
        updateContainerBackground(this.type);
        // Runs on every view creation but returns at once when the like preference is already set.
        startLikeAnimation();
    }

    @Override // com.wellara.assassin.topic.TopicBannerIcon.BannerCallBack
    public void onBannerChanged(int bannerHeight) {
        // recView is null before onViewCreated, so a banner callback that arrives early is
        // ignored.
        if (this.recView != null) {
            this.recView.reloadWithType(bannerHeight);
        }
    }

    public void onTextChanged(String text) {
    }

    /**
     * Fills the container with a two-color top-to-bottom gradient. onViewCreated must have set
     * container before this is called.
     */
    public void updateContainerBackground(int type) {
        int[] colors;
        GradientDrawable bgGradient = new GradientDrawable();
        if (type == 2) {
            colors = new int[]{Color.parseColor("#5E64FF"), Color.parseColor("#FFDCB1")};
        } else {
            colors = new int[]{Color.parseColor("#5E64FF"), Color.parseColor("#FFDCB1")};
        }
        bgGradient.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        bgGradient.setColors(colors);
        this.container.setBackground(bgGradient);
    }

    private void startLikeAnimation() {
        // The first like tap sets this same key to true, so once the user has liked anything the
        // pulse never starts again.
        PreferenceUtils.BooleanPref pref = PreferenceUtils.booleanPref("TOPIC_LIKE_ANIM", false);
        if (pref.get()) {
            return;
        }
        // Each axis scales 1.0 → 1.2 → 1.0. Repeat mode 1 is RESTART and count -1 is infinite, so
        // the pulse loops until cancelLikeAnimation. The set's 1000 ms duration applies to both
        // children, which gives one pulse per second.
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.likeImg, View.SCALE_X, 1.0f, 1.2f, 1.0f);
        scaleX.setRepeatMode(1);
        scaleX.setRepeatCount(-1);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.likeImg, View.SCALE_Y, 1.0f, 1.2f, 1.0f);
        scaleY.setRepeatMode(1);
        scaleY.setRepeatCount(-1);
        this.likeAnimator = new AnimatorSet();
        this.likeAnimator.setDuration(1000L);
        this.likeAnimator.playTogether(scaleX, scaleY);
        this.likeAnimator.start();
    }

    private void cancelLikeAnimation() {
        // likeAnimator stays null when the preference skipped the animation, and the null check
        // covers that path.
        if (this.likeAnimator != null && this.likeAnimator.isRunning()) {
            this.likeAnimator.cancel();
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Rapid repeat taps that FastClickChecker rejects are dropped before any action runs.
        if (!FastClickChecker.isValidClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.create_hint:
                // Opens topic creation with fixed default parameters; the keyword shown in the
                // hint is not passed along.
                TopicCreateParam param = new TopicCreateParam();
                param.tag = "";
                param.activity_id = 0L;
                param.content_type = -1;
                param.isRegister = false;
                param.from = 0;
                param.showType = 0;
                param.lrc_id = 0L;
                TopicNavigator.startTopicCreate(getActivity(), param);
                TrackBjTopicCreateClick trackBjTopicCreateClick = new TrackBjTopicCreateClick();
                trackBjTopicCreateClick.from = String.valueOf(0);
                trackBjTopicCreateClick.type = String.valueOf(0);
                // Tracks the create click with from and type set to "0", then hides the hint,
                // which also stops its animation.
                TrackUtils.track(trackBjTopicCreateClick);
                hideCreateHint();
                return;
            case R.id.dislike_img:
                sendAction(0);
                return;
            case R.id.like_img:
                // The first like tap saves the flag and stops the pulse; later taps only send the
                // action.
                PreferenceUtils.BooleanPref pref = PreferenceUtils.booleanPref("TOPIC_LIKE_ANIM", false);
                if (!pref.get()) {
                    pref.set(true);
                    cancelLikeAnimation();
                }
                sendAction(1);
                return;
            case R.id.reply_img:
                sendAction(2);
                return;
            default:
                return;
        }
    }

    /**
     * Does nothing before onViewCreated, while recView is still null.
     */
    private void sendAction(int action) {
        if (this.recView != null) {
            this.recView.performAction(action);
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onResume() {
        super.onResume();
        // Type 1 feeds never load the banner config; all other types reload it on every resume.
        if (this.type != 1 && this.activityIcon != null) {
            this.activityIcon.loadBannerConfig();
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onPause() {
        super.onPause();
        if (this.activityIcon != null) {
            this.activityIcon.stopAnimation();
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addObserver in onViewCreated, so the feed stops receiving lifecycle events
        // once the view is gone.
        getLifecycle().removeObserver(this.recView);
    }

    @Override // android.support.v4.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        // Playback is released only if it is still playing when the fragment is destroyed.
        if (MediaManager.isPlaying()) {
            MediaManager.release();
            Logger.info("MediaManager", "release11");
        }
        // Cancels the hint and like animators so that their infinite repeats end with the
        // fragment.
        hideCreateHint();
        cancelLikeAnimation();
        EventBus.getDefault().unregister(this);
    }

    @Override // com.wellara.assassin.topic.view.TopicRecView.StateListener
    public void onCardTypeChanged(int type) {
        // Card type -1 shows the join icon with an empty label. Types 0, 1 and 3 show the reply
        // icon and label, and type 2 shows the topic_reply_sing_b icon with its own label. Any
        // other value leaves the previous icon and text in place.
        switch (type) {
            case -1:
                this.replyImg.setImageResource(R.drawable.topic_join_b);
                this.replyTv.setText("");
                return;
            case 0:
            case 1:
            case 3:
                this.replyImg.setImageResource(R.drawable.topic_reply_b);
                this.replyTv.setText("回复");
                return;
            case 2:
                this.replyImg.setImageResource(R.drawable.topic_reply_sing_b);
                this.replyTv.setText("接唱");
                return;
            default:
                return;
        }
    }

    @Override // com.wellara.assassin.topic.view.TopicRecView.StateListener
    public void onCardStateChanged(int state) {
        // State 1 shows the control row. State 2 hides it with INVISIBLE, so it keeps its space.
        // Other states leave visibility unchanged.
        if (state == 1) {
            this.controlLayout.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            this.controlLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * No thread mode is given, so EventBus uses POSTING and the handler runs on whichever thread
     * posted the event. It only notifies the two network helpers.
     */
    @Subscribe
    public void onEventMainThread(NetworkStateChangeEvent event) {
        FastServerSelector.networkChanged();
        Networks.onNetworkChanged();
    }

    private void startHintAnimation() {
        if (this.hintAnimator != null && this.hintAnimator.isRunning()) {
            this.hintAnimator.cancel();
        }
        // The offset moves 0 → 10 → −10 px. With REVERSE mode (2) and infinite repeats the path
        // plays back and forth, so the hint bobs up and down every second.
        this.hintAnimator = ObjectAnimator.ofPropertyValuesHolder(this.createHint, PropertyValuesHolder.ofFloat("translationY", 0.0f, 10.0f, -10.0f));
        this.hintAnimator.setDuration(1000L);
        this.hintAnimator.setRepeatCount(-1);
        this.hintAnimator.setRepeatMode(2);
        this.hintAnimator.start();
    }

    /**
     * Works before the view exists, because both the animator and the hint view are null-checked.
     */
    public void hideCreateHint() {
        if (this.hintAnimator != null && this.hintAnimator.isRunning()) {
            this.hintAnimator.cancel();
        }
        if (this.createHint != null) {
            this.createHint.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicKeywordEvent event) {
        // Only type 0 feeds react. The keyword becomes the hint text and the bubble-visit content.
        // A null event still shows the hint with its previous text and tracks a visit without
        // setting content.
        if (this.type == 0) {
            this.createHint.setVisibility(View.VISIBLE);
            if (event != null) {
                this.createHintTv.setText(event.keyword);
                Logger.debug("ShowCreateTipsEvent", event.keyword);
            }
            startHintAnimation();
            TrackBjBubbleVisit visit = new TrackBjBubbleVisit();
            if (event != null) {
                visit.content = event.keyword;
            }
            TrackUtils.track(visit);
        }
    }

    /**
     * Returns false before onViewCreated, while createHint is still null.
     */
    public boolean isCreateHintShown() {
        return this.createHint != null && this.createHint.getVisibility() == View.VISIBLE;
    }

    public void setLoading(boolean loading) {
        if (this.recView != null) {
            // true pauses feed playback and false resumes it; the call is ignored before the view
            // exists.
            if (loading) {
                this.recView.pausePlayback();
            } else {
                this.recView.resumePlayback();
            }
        }
    }
}
