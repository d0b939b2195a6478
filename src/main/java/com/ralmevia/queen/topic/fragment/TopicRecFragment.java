/*
 * Hosts one topic card view (TopicRecView) with reply, like and dislike buttons, a create-topic
 * hint bubble and a banner icon. The topic id and mode come from newInstance and are read back
 * from the arguments in onCreate. onViewCreated then makes the card square, hands it the id and
 * mode, and picks the background gradient by mode. Button taps become action codes passed to the
 * card view, while onPageState and onContentType show or hide the control bar and restyle the
 * reply button. The fragment stays registered on the default EventBus from onCreate to onDestroy,
 * and a like-button pulse plays until the first like, which is remembered in a preference.
 */
package com.ralmevia.queen.topic.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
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
import com.ralmevia.queen.R;
import com.ralmevia.queen.audio.MediaManager;
import com.ralmevia.queen.topic.TopicBannerIcon;
import com.ralmevia.queen.topic.TopicNavigator;
import com.ralmevia.queen.topic.entity.TopicCreateParam;
import com.ralmevia.queen.topic.event.TopicKeywordEvent;
import com.ralmevia.queen.topic.view.TopicRecView;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ScreenUtils;
import com.ralmevia.track.codegen.TrackBjBubbleVisit;
import com.ralmevia.track.codegen.TrackBjTopicCreateClick;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.PrefsUtils.PreferenceHelper;
import com.quavatro.ingkee.base.utils.android.Networks;
import com.quavatro.ingkee.base.utils.android.ViewClickUtils;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.meelivevideo.utilities.FastServerSelector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicRecFragment extends Fragment implements View.OnClickListener, TopicBannerIcon.TopicBannerCallBack, TopicRecView.ShowFinishBtnListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TopicRecView recView;
    private ImageView replyImage;
    private ImageView dislikeImage;
    private ImageView likeImage;
    private TextView replyText;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_LIVE = 1;
    public static final int MODE_SING = 2;
    private RelativeLayout controlLayout;
    private FrameLayout createHint;
    private TextView createHintText;
    private ValueAnimator hintAnimator;
    private AnimatorSet likeAnimatorSet;
    /**
     * Defaults used if the arguments lack a key: topic 0 and MODE_NORMAL.
     */
    private long topicId = 0;
    private int type = MODE_NORMAL;
    /**
     * Copied into the card view only in onViewCreated.
     */
    private boolean pagerSelect = true;

    /**
     * Only updates the field, so the new value reaches the card view the next time the view is
     * created, not the view that already exists.
     */
    public void setPagerSelect2(boolean pagerSelect) {
        this.pagerSelect = pagerSelect;
    }

    /**
     * @param type MODE_NORMAL, MODE_LIVE or MODE_SING
     */
    public static TopicRecFragment newInstance(long id, int type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{id, type}, null, changeQuickRedirect, true, 2735,
                new Class[]{Long.class, Integer.class}, TopicRecFragment.class);
        if (proxy.isSupported) {
            return (TopicRecFragment) proxy.result;
        }
        // Mode and id are also kept in the arguments, so a fragment recreated by the system
        // restores them in onCreate.
        TopicRecFragment fragment = new TopicRecFragment();
        // Set directly as well, so the values are present even before onCreate reads the
        // arguments.
        fragment.type = type;
        fragment.topicId = id;
        Bundle args = new Bundle();
        args.putLong("topic_id", id);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2736,
                new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Each read falls back to the field's current value, so a missing key keeps whatever
            // newInstance or the default set.
            topicId = args.getLong("topic_id", topicId);
            type = args.getInt("type", type);
        }
        // Needed for the two onEventMainThread subscribers. It is paired with unregister in
        // onDestroy, so events keep arriving while the fragment is stopped but still alive.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, 2737, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class},
                View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        return inflater.inflate(R.layout.fragment_topic_rec_b, container, false);
    }

    private FrameLayout container;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 2738,
                new Class[]{View.class, Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        recView = (TopicRecView) view.findViewById(R.id.topic_rec_view);
        // Must run before init so the card view starts with the right selection state.
        recView.setPagerSelect(pagerSelect);
        // The topic view is attached as a lifecycle observer so it follows this fragment's
        // lifecycle on its own while the view exists; onDestroyView removes it.
        getLifecycle().addObserver(recView);
        replyImage = (ImageView) view.findViewById(R.id.reply_img);
        replyImage.setOnClickListener(this);
        dislikeImage = (ImageView) view.findViewById(R.id.dislike_img);
        dislikeImage.setOnClickListener(this);
        likeImage = (ImageView) view.findViewById(R.id.like_img);
        likeImage.setOnClickListener(this);
        replyText = (TextView) view.findViewById(R.id.reply_tv);
        // The cast assumes the card's parent is a LinearLayout. The height is changed in place to
        // the screen width, making the card square, and it takes effect when the not-yet-laid-out
        // view is first measured.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recView.getLayoutParams();
        layoutParams.height = ScreenUtils.getScreenWidth(AppContextHolder.getAppContext());
        recView.setActiivty(getActivity());
        recView.setShowFinishBtnListener(this);
        // Called after the activity and listener are set, so callbacks from init already reach
        // this fragment.
        recView.init(topicId, type);
        controlLayout = (RelativeLayout) view.findViewById(R.id.rec_control_layout);
        createHint = (FrameLayout) view.findViewById(R.id.create_hint);
        createHint.setOnClickListener(this);
        createHintText = (TextView) view.findViewById(R.id.create_hint_tv);
        initActivityIcon(view);
        // The container must be looked up before applyContainerBackground, which reads it without
        // a null check.
        container = (FrameLayout) view.findViewById(com.wellara.assassin.R.id.container);
        applyContainerBackground(type);
        // Runs after likeImage is assigned, since the animators target it.
        startLikeAnimation();
    }

    private TopicBannerIcon activityIcon;

    private void initActivityIcon(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2739, new Class[]{View.class},
                Void.class).isSupported) {
            return;
        }
        activityIcon = (TopicBannerIcon) view.findViewById(R.id.activity_icon);
        activityIcon.setTopicBannerCallBack(this);
    }

    /**
     * Uses the argument, not the type field, so calling it with another mode changes only the
     * background and leaves the fragment's mode as it was.
     */
    public void applyContainerBackground(int type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 2740, new Class[]{Integer.class},
                Void.class).isSupported) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        int[] colors;
        // MODE_SING gets the first gradient; MODE_NORMAL, MODE_LIVE and any other value get the
        // second.
        if (type == MODE_SING) {
            colors = new int[]{Color.parseColor("#F1D3FF"), Color.parseColor("#CBBCFF")};
        } else {
            colors = new int[]{Color.parseColor("#39EFE3"), Color.parseColor("#1BD9E4")};
        }
        drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        drawable.setColors(colors);
        container.setBackground(drawable);
    }

    private void startLikeAnimation() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2741, new Class[]{}, Void.class).isSupported) {
            return;
        }
        PreferenceHelper.BooleanPreferenceValue isAnimationPlayed = PreferenceHelper.getBoolean("TOPIC_LIKE_ANIM", false);
        // Once onClick has stored true for this key, the pulse never starts again, in this
        // fragment or later ones.
        if (isAnimationPlayed.get()) return;
        // Each axis goes 1.0 to 1.2 and back, restarting forever. The set's 1000 ms duration is
        // applied to both children, so one pulse takes one second.
        ObjectAnimator scaleAnimationX = ObjectAnimator.ofFloat(likeImage, View.SCALE_X, 1.0f, 1.2f, 1.0f);
        scaleAnimationX.setRepeatMode(ValueAnimator.RESTART);
        scaleAnimationX.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator scaleAnimationY = ObjectAnimator.ofFloat(likeImage, View.SCALE_Y, 1.0f, 1.2f, 1.0f);
        scaleAnimationY.setRepeatMode(ValueAnimator.RESTART);
        scaleAnimationY.setRepeatCount(ValueAnimator.INFINITE);
        likeAnimatorSet = new AnimatorSet();
        likeAnimatorSet.setDuration(1000);
        likeAnimatorSet.playTogether(scaleAnimationX, scaleAnimationY);
        likeAnimatorSet.start();

    }

    private void cancelLikeAnimation() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2742, new Class[]{}, Void.class).isSupported) {
            return;
        }
        // The set exists only if the pulse was started, so it stays null when the preference was
        // already true.
        if (likeAnimatorSet != null && likeAnimatorSet.isRunning()) {
            likeAnimatorSet.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2743, new Class[]{View.class},
                Void.class).isSupported) {
            return;
        }
        // Clicks the helper rejects are dropped before any action runs.
        if (!ViewClickUtils.isValidClick(v)) return;
        int id = v.getId();
        if (id == R.id.reply_img) {
            // Action codes sent to the card view: 2 for reply, 1 for like, 0 for dislike.
            dispatchAction(2);

        } else if (id == R.id.like_img) {
            // The first like stores the flag and stops the pulse. Later likes skip this block and
            // only dispatch the action.
            PreferenceHelper.BooleanPreferenceValue helper = PreferenceHelper.getBoolean("TOPIC_LIKE_ANIM", false);
            if (!helper.get()) {
                helper.set(true);
                cancelLikeAnimation();
            }
            dispatchAction(1);

        } else if (id == R.id.dislike_img) {
            dispatchAction(0);

        } else if (id == R.id.create_hint) {
            // Opens topic creation with empty tag and zero ids. The same from and showType values
            // are sent in the tracking event as the strings "0".
            TopicCreateParam param = new TopicCreateParam();
            param.tag = "";
            param.activity_id = 0;
            param.content_type = -1;
            param.isRegister = false;
            param.from = 0;
            param.showType = 0;
            param.lrc_id = 0;
            TopicNavigator.startTopicCreate((Context) getActivity(), param);
            TrackBjTopicCreateClick trackBjTopicCreateClick = new TrackBjTopicCreateClick();
            trackBjTopicCreateClick.from = String.valueOf(param.from);
            trackBjTopicCreateClick.type = String.valueOf(param.showType);
            TrackUtils.track(trackBjTopicCreateClick);
            // The bubble is hidden once the user acts on it.
            hideCreateHint();
        }
    }

    private void dispatchAction(int action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 2744, new Class[]{Integer.class},
                Void.class).isSupported) {
            return;
        }
        // The card view exists only after onViewCreated, so clicks or calls before that do
        // nothing.
        if (recView != null) {
            recView.handleAction(action);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2745, new Class[]{}, Void.class).isSupported) {
            return;
        }
        super.onResume();
        // Live mode never loads the banner, here or in resumeBanner.
        if (type != MODE_LIVE) {
            if (activityIcon != null) {
                activityIcon.loadBannerConfig();
            }
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2746, new Class[]{}, Void.class).isSupported) {
            return;
        }
        super.onPause();
        // Banner animation is stopped whenever the fragment leaves the foreground and restarted by
        // the config reload in onResume.
        if (activityIcon != null) {
            activityIcon.stopAnimation();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the observer added in onViewCreated, so a recreated view does not leave the old
        // card view attached to the fragment's lifecycle.
        getLifecycle().removeObserver(recView);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2747, new Class[]{}, Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        // Playback is released only when MediaManager reports it is playing.
        if (MediaManager.isPlaying()) {
            MediaManager.release();
            Logger.i("MediaManager", "release11");
        }
        // Stops the hint and pulse animators before leaving the EventBus.
        hideCreateHint();
        cancelLikeAnimation();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageState(int state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 2748, new Class[]{Integer.class},
                Void.class).isSupported) {
            return;
        }
        // State 1 shows the control bar and state 2 hides it while keeping its space. Any other
        // value leaves it as it is.
        if (state == 1) {
            controlLayout.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            controlLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onContentType(int type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 2749, new Class[]{Integer.class},
                Void.class).isSupported) {
            return;
        }
        // -1 shows the join icon with no label. Types 0, 1 and 3 share the reply icon and text,
        // and 2 uses the singing icon. Other values leave the button unchanged.
        switch (type) {
            case -1:
                replyImage.setImageResource(R.drawable.topic_join_b);
                replyText.setText("");
                break;
            case 0:
            case 1:
            case 3:
                replyImage.setImageResource(R.drawable.topic_reply_b);
                replyText.setText("回复");
                break;
            case 2:
                replyImage.setImageResource(R.drawable.topic_reply_sing_b);
                replyText.setText("接唱");
                break;

        }
    }

    /**
     * No threadMode is given, so EventBus delivers this on the posting thread, whatever the
     * method's name suggests.
     */
    @Subscribe
    public void onEventMainThread(NetworkStateChangeEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2750, new Class[]{NetworkStateChangeEvent
                .class}, Void.class).isSupported) {
            return;
        }
        // Tells both network helpers that connectivity changed.
        FastServerSelector.networkChanged();
        Networks.onNetworkChanged();
    }


    private void startHintAnimation() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2751, new Class[]{}, Void.class).isSupported) {
            return;
        }
        // A running animator is cancelled first so two animators never move the bubble at the same
        // time.
        if (hintAnimator != null && hintAnimator.isRunning()) {
            hintAnimator.cancel();
        }
        // The bubble moves 0 to 10 to -10 pixels in one second, then plays backwards, so it keeps
        // bouncing around its resting place until cancelled.
        hintAnimator = ObjectAnimator.ofPropertyValuesHolder(createHint, PropertyValuesHolder.ofFloat("translationY",
                0f, 10.0f, -10.f));
        hintAnimator.setDuration(1000);
        hintAnimator.setRepeatCount(ValueAnimator.INFINITE);
        hintAnimator.setRepeatMode(ValueAnimator.REVERSE);
        hintAnimator.start();
    }

    public void hideCreateHint() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2752, new Class[]{}, Void.class).isSupported) {
            return;
        }
        // Null checks let this run before the view exists and after the animator was never
        // started; onDestroy relies on that.
        if (hintAnimator != null && hintAnimator.isRunning()) {
            hintAnimator.cancel();
        }
        if (createHint != null) createHint.setVisibility(View.GONE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicKeywordEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2753, new Class[]{TopicKeywordEvent
                .class}, Void.class).isSupported) {
            return;
        }
        // Only normal mode shows the bubble. Its text and the tracked content are both the event's
        // keyword.
        if (type == MODE_NORMAL) {
            createHint.setVisibility(View.VISIBLE);
            if (event != null) {
                createHintText.setText(event.keyword);
                Logger.d("ShowCreateTipsEvent", event.keyword);
            }
            startHintAnimation();
            TrackBjBubbleVisit trackER = new TrackBjBubbleVisit();
            if (event != null) trackER.content = event.keyword;
            TrackUtils.track(trackER);
        }
    }

    public boolean isCreateHintShown() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2754, new Class[]{},
                Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Returns false before the view is created.
        if (createHint != null) {
            return createHint.getVisibility() == View.VISIBLE;
        }
        return false;
    }


    public void setRecPlaying(boolean playing) {
        if (PatchProxy.proxy(new Object[]{playing}, this, changeQuickRedirect, false, 2755, new Class[]{Boolean.class}
                , Void.class).isSupported) {
            return;
        }
        if (recView != null) {
            // true pauses the card view and false resumes it.
            if (playing) {
                recView.pause();
            } else {
                recView.resume();
            }
        }
    }

    public void resumeBanner() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2756, new Class[]{}, Void.class).isSupported) {
            return;
        }
        // Same reload as onResume, for callers that need it without a lifecycle change.
        if (type != MODE_LIVE) {
            if (activityIcon != null) {
                activityIcon.loadBannerConfig();
            }
        }
    }

    @Override
    public void onBannerChanged(int banner) {
        if (PatchProxy.proxy(new Object[]{banner}, this, changeQuickRedirect, false, 2757, new Class[]{Integer.class},
                Void.class).isSupported) {
            return;
        }
        if (recView != null) {
            // Forwards the banner value unchanged to the card view.
            recView.requestTopicPop(banner);
        }
    }

    public void onBannerText(String text) {

    }
}
