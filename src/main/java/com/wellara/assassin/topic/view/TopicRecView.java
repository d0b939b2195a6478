/*
 * Shows a swipeable stack of topic cards, backed by a presenter, plus a load/error view and a
 * small badge that briefly shows a remaining-visit count. setParams builds the adapter over the
 * presenter's topic list, registers for EventBus events, configures the stack and asks the
 * presenter for the first page, which comes back later through onTopicsLoaded. Swipes, whether by
 * finger, swipeLeft/swipeRight or events, arrive in onCardSwiped and become dislike, like or
 * diversion-link actions; presenter callbacks then play a greeting animation, fly the card out or
 * request a popup. The presenter's loading flag blocks repeated likes while an action is in
 * flight, and isActive gates audio playback and visit tracking as the host pauses, resumes or
 * changes page.
 */
package com.wellara.assassin.topic.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralmevia.common.network.Network;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.track.codegen.TrackBjAggregateLabelVisit;
import com.ralmevia.track.codegen.TrackBjCreateguideClick;
import com.ralmevia.track.codegen.TrackBjCreateguideVisit;
import com.ralmevia.track.codegen.TrackBjDiversioncardDislikeAction;
import com.ralmevia.track.codegen.TrackBjDiversioncardLikeAction;
import com.ralmevia.track.codegen.TrackBjDiversioncardVisit;
import com.ralmevia.track.codegen.TrackBjTopicCreateClick;
import com.ralmevia.track.codegen.TrackBjTopicDislike;
import com.ralmevia.track.codegen.TrackBjTopicLikeClick;
import com.ralmevia.track.codegen.TrackBjTopicReplyClick;
import com.ralmevia.track.codegen.TrackBjTopicVisit;
import com.wellara.assassin.R;
import com.wellara.assassin.audio.MediaManager;
import com.ralmevia.queen.base.route.UrlRouter;
import com.ralmevia.queen.chat.ChatUiManager;
import com.ralmevia.queen.chat.event.ContactBreakIceEvent;
import com.wellara.assassin.exposure.ExposureNetManager;
import com.ralmevia.queen.exposure.ExposureSwitch;
import com.wellara.assassin.exposure.entity.ExposureShareTipEntity;
import com.wellara.assassin.operation_pop.dialog.OperationDialog;
import com.ralmevia.queen.operation_pop.entity.OperationDetailEntity;
import com.ralmevia.queen.swipe.CardStackLayoutManager;
import com.ralmevia.queen.swipe.CardStackListener;
import com.ralmevia.queen.swipe.CardStackView;
import com.ralmevia.queen.swipe.Direction;
import com.ralmevia.queen.swipe.StackFrom;
import com.ralmevia.queen.swipe.SwipeAnimationSetting;
import com.wellara.assassin.topic.TopicContract;
import com.wellara.assassin.topic.TopicContract.TopicItemCallback;
import com.ralmevia.queen.topic.TopicBreakIceHolder;
import com.wellara.assassin.topic.TopicNavigator;
import com.wellara.assassin.topic.TopicSwitchHelper;
import com.wellara.assassin.topic.adapter.TopicRecAdapter;
import com.wellara.assassin.topic.dialog.TopicReportDialog;
import com.wellara.assassin.topic.entity.TopicDislikeEntity;
import com.wellara.assassin.topic.entity.TopicLikeRspEntity;
import com.wellara.assassin.topic.entity.TopicOeraActionEntity;
import com.wellara.assassin.topic.entity.TopicRecEntity;
import com.wellara.assassin.topic.event.ShowShareTipEvent;
import com.ralmevia.queen.topic.event.TopicRefreshEvent;
import com.ralmevia.queen.topic.event.TopicCountEvent;
import com.ralmevia.queen.topic.event.TopicKeywordEvent;
import com.wellara.assassin.topic.event.TopicReportEvent;
import com.wellara.assassin.topic.presenter.TopicRecPresenter;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.inke.base.track.pref.PreferenceHelper;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as a lifecycle observer so playback follows the owner's resume and pause, as the card
 * stack's swipe listener, and as the view side of the topic contract that the presenter calls
 * back.
 */
public class TopicRecView extends FrameLayout
    implements DefaultLifecycleObserver, View.OnClickListener, CardStackListener, TopicContract.TopicView {
    /**
     * sourceType values. Presenter calls send sourceType unchanged only when it equals
     * SOURCE_PLAYER and send 0 otherwise, so a sourceType of 2 reaches the presenter as 0.
     * Tracking maps 1 to 7 and 2 to 8 instead.
     */
    public static final int SOURCE_DEFAULT = 0;
    public static final int SOURCE_PLAYER = 1;
    private CardStackView stackView;
    private TopicRecAdapter adapter;
    private CardStackLayoutManager layoutManager;
    private FragmentActivity activity;
    /**
     * True while this page is shown and resumed. It gates the audio stop in prepareCurrentCard,
     * visit tracking, playback start and the report and refresh events. pausePlayback and
     * setPagerSelect(false) clear it.
     */
    private boolean isActive = true;
    /**
     * Holds the share-tip requests and the delayed visit-tracking tasks. pausePlayback clears it,
     * so a visit pending at pause is dropped. Delayed load tasks are handed to the presenter
     * instead.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Created with this view as its callback target when the object is built, before any
     * constructor runs initView. No code in this class reassigns it.
     */
    private TopicItemCallback presenter = new TopicRecPresenter(this);
    /**
     * Category sent with every page request; set only through setParams.
     */
    private long categoryId = 0;
    private StateListener stateListener;
    private CardView leftCountLayout;
    private TextView leftCountText;
    private TextView leftCountDes;

    private OperationDialog operationDialog;
    private TopicLoadView loadView;
    private int sourceType = SOURCE_DEFAULT;
    /**
     * Gates all onResume work, so a hidden pager page does not restart audio or request popups
     * when the host resumes.
     */
    private boolean isPagerSelected = true;

    @Override
    public void onResume(@NonNull LifecycleOwner lifecycleOwner) {
        if (isPagerSelected) {
            resumePlayback();
            // The holder's event is cleared only after a matching card is removed, so an event
            // that matches no card stays held and is checked again on every resume.
            onContactBreakIce(TopicBreakIceHolder.getInstance().contactBreakIceEvent);
            if (presenter != null) {
                presenter.requestTopicPop(0, sourceType == SOURCE_PLAYER ? sourceType : SOURCE_DEFAULT);
                Logger.log("requestTopicPop", "每次到首页");
            }
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner lifecycleOwner) {
        pausePlayback();
    }

    /**
     * Receives the card state from prepareCurrentCard: 1 when a current card exists and 2 when
     * none is left. The type callback gets -1 for a diversion card and the topic's content_type
     * for a topic card.
     */
    public interface StateListener {
        void onCardStateChanged(int cardState);

        void onCardTypeChanged(int cardType);
    }

    /**
     * Stores a single listener; a later call replaces the earlier one.
     */
    public void setShowFinishBtnListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Each constructor only inflates the layout. Adapter, layout manager and loading start later
     * in setParams.
     */
    public TopicRecView(@NonNull Context context) {
        super(context);
        initView();
    }

    public TopicRecView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopicRecView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The activity provides the fragment manager for the report dialog. Until it is set,
     * TopicReportEvent does nothing.
     */
    public void setActiivty(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Must run once before any swipe, load result or presenter callback, since those use the
     * adapter and layout manager that initContent creates. The presenter gets the source type
     * before the first page request.
     */
    public void setParams(long categoryId, int sourceType) {
        this.categoryId = categoryId;
        this.sourceType = sourceType;
        presenter.setSourceType(sourceType);
        initContent();
    }

    /**
     * Sets isActive too, but does not itself stop or start audio. pausePlayback and resumePlayback
     * do that.
     */
    public void setPagerSelect(boolean isPagerSelected) {
        this.isPagerSelected = isPagerSelected;
        this.isActive = isPagerSelected;
    }

    /**
     * Inflates the layout into this FrameLayout and looks up the child views. The badge starts
     * fully transparent, and updateLeftCount fades it in and out.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.topic_rec_view, this);
        stackView = (CardStackView) findViewById(R.id.topic_stack_view);
        loadView = (TopicLoadView) findViewById(R.id.load_view);
        leftCountLayout = (CardView) findViewById(R.id.left_count_layout);
        leftCountLayout.setAlpha(0);
        leftCountText = (TextView) findViewById(R.id.left_count_text);
        leftCountDes = (TextView) findViewById(R.id.left_count_des);
    }

    /**
     * The adapter is built over the list returned by getTopicList. removeCurrentCard edits that
     * same returned list and then notifies the adapter, so the two must stay in step.
     */
    private void initContent() {
        adapter = new TopicRecAdapter(getContext(), presenter.getTopicList(), presenter);
        stackView.setAdapter(adapter);
        // Unregistered in onDetachedFromWindow.
        EventBus.getDefault().register(this);
        // The load view's hint acts as a retry button.
        loadView.setHintListener(() -> {
            retryLoadDelayed();
        });
        setupLayoutManager();
        loadView.showLoading();
        loadTopics();
    }

    /**
     * Shows loading and calls loadTopics one second later on the main thread. The task is handed
     * to the presenter rather than the local set, so pausePlayback does not cancel it.
     */
    private void retryLoadDelayed() {
        loadView.showLoading();
        Subscription subscription = AndroidSchedulers.mainThread().createWorker().schedule(() -> loadTopics(), 1000, TimeUnit.MILLISECONDS);
        presenter.addSubscription(subscription);
    }

    /**
     * Passing this as listener routes swipe results to onCardSwiped. Two visible cards with zero
     * translation and scale offsets place the next card exactly under the top one. A 0.2 swipe
     * threshold ratio commits a swipe, tilt is capped at 20 degrees, and only horizontal
     * directions count as swipes.
     */
    private void setupLayoutManager() {
        layoutManager = new CardStackLayoutManager(getContext(), this);
        layoutManager.setStackFrom(StackFrom.None);
        layoutManager.setVisibleCount(2);
        layoutManager.setTranslationInterval(0.0f);
        layoutManager.setScaleInterval(0.0f);
        layoutManager.setSwipeThreshold(0.2f);
        layoutManager.setMaxDegree(20.0f);
        layoutManager.setDirections(Direction.HORIZONTAL);
        layoutManager.setCanScrollHorizontal(true);
        layoutManager.setCanScrollVertical(true);
        stackView.setLayoutManager(layoutManager);
    }

    @Override
    public void setLocked(boolean locked) {
        if (layoutManager != null) {
            layoutManager.setCanScrollHorizontal(!locked);
            layoutManager.setCanScrollVertical(!locked);
        }
    }

    /**
     * Checks at most once per calendar day. A stored time of 0 is never today, so the first check
     * always goes on. The time is written only when a tip is shown, so days without a tip keep
     * checking.
     */
    private void checkShareTip() {
        long shareTipTime = PreferenceHelper.longPreference("EXPOSURE_SHARE_TIP", 0L).get();
        boolean isSameDay = DateUtils.isToday(shareTipTime);
        if (!isSameDay) {
            // The raw Action1 receives Object and casts it to Boolean. Only a true switch value
            // goes on to fetch the tip.
            Subscription subscription = ExposureSwitch.INSTANCE.isExposureSwitch().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1() {
                @Override
                public void call(Object o) {
                    handleSwitch((Boolean) o);
                }

                public void handleSwitch(Boolean isSwitch) {
                    if (isSwitch) {
                        Logger.log("initShareTip", "a");
                        loadShareTip();
                    }
                }
            }).subscribe(new DefaultSubscriber("isExposureSwitch"));
            subscriptions.add(subscription);
        }
    }

    /**
     * Fetches the tip on the main thread. It shows the tip only for a successful response whose
     * entity has show_enable 1, and records the current time first so checkShareTip skips the rest
     * of that day.
     */
    private void loadShareTip() {
        Subscription subscription =
            ExposureNetManager.INSTANCE.getExposureShareTip().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1() {
                @Override
                public void call(Object o) {
                    handleShareTip((RspQueenDefault<ExposureShareTipEntity>) o);
                }

                public void handleShareTip(RspQueenDefault<ExposureShareTipEntity> exposureShareTipRspQueenDefault) {
                    Logger.log("getExposureShareTip", "success");
                    if (exposureShareTipRspQueenDefault.isSuccess() && exposureShareTipRspQueenDefault.getResultEntity() != null
                            && exposureShareTipRspQueenDefault.getResultEntity().show_enable == 1) {
                        Logger.log("getExposureShareTip", "show_enable 1");
                        PreferenceHelper.longPreference("EXPOSURE_SHARE_TIP", 0L).set(System.currentTimeMillis());
                        showTip("exposure", exposureShareTipRspQueenDefault.getResultEntity().tip);
                    }
                }
            }).subscribe(new DefaultSubscriber("getExposureShareTip"));
        subscriptions.add(subscription);
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtils.isCommonClick(v)) {
            return;
        }
        v.getId();
    }

    @Override
    public void onCardDragging(Direction direction, float ratio) {

    }

    @Override
    public void onCardSwiped(Direction direction) {
        presenter.setLoading(true);
        if (adapter == null) {
            presenter.setLoading(false);
            return;
        }
        // By now the top position has moved past the swiped card. With 20 items, a top position of
        // 15 or more requests another page. isRefresh is true only once the top position reaches
        // the item count, for example 20 > 19 with no card left.
        if (layoutManager.getTopPosition() >= adapter.getItemCount() - 5) {
            Log.d("CardStackView", "Paginate: " + layoutManager.getTopPosition());
            loadView.showLoading();
            boolean isRefresh = layoutManager.getTopPosition() > adapter.getItemCount() - 1;
            presenter.loadPage(isRefresh, categoryId, sourceType);
        }

        // Prepares and schedules tracking for the card that is now on top.
        scheduleCurrentCard();
        TopicRecEntity entity = null;
        if (presenter != null) {
            List<TopicRecEntity> list = presenter.getTopicList();
            if (list != null && list.size() > 0) {
                // The swiped card sits one index below the new top position. Clamping to 0 covers
                // a top position of 0.
                int pos = layoutManager.getTopPosition() - 1;
                pos = pos < 0 ? 0 : pos;
                // If the list no longer reaches that index, the swipe is not turned into any
                // action.
                if (pos >= list.size()) return;
                int curPos = pos;
                entity = list.get(curPos);
                if (entity == null) {
                    presenter.setLoading(false);
                    return;
                }
                // A swipe on the user's own topic is never sent as a like or dislike.
                if (entity.user_info != null && QueenUserManager.getInstance().getUid() == entity.user_info.uid) {
                    presenter.setLoading(false);
                    return;
                }
            }
        }

        // Direction is matched by its name string, ignoring case.
        if (direction.toString().equalsIgnoreCase("Left")) {
            // Diversion cards (type 1) are removed through the presenter when swiped left, and the
            // dislike is tracked with their link. No dislike request is sent.
            if (entity != null && entity.type == 1) {
                if (entity.diversion_card != null) {
                    presenter.removeDiversionCard(entity.diversion_card.id);
                    presenter.setLoading(false);
                    TrackBjDiversioncardDislikeAction trackBjDiversioncardDislikeAction = new TrackBjDiversioncardDislikeAction();
                    trackBjDiversioncardDislikeAction.url = entity.diversion_card.link_url;
                    TrackUtils.track(trackBjDiversioncardDislikeAction);
                } else {
                    presenter.setLoading(false);
                }
            } else {
                // Reached for topic cards, and also with a null entity when the list was empty.
                // dislikeTopic then only clears the loading flag.
                dislikeTopic(entity);
            }
        }

        if (direction.toString().equalsIgnoreCase("Right")) {
            // A right swipe on a diversion card removes it and opens its link through UrlRouter
            // before tracking the like.
            if (entity != null && entity.type == 1) {
                if (entity.diversion_card != null) {
                    presenter.removeDiversionCard(entity.diversion_card.id);
                    UrlRouter.openUrl(getContext(), entity.diversion_card.link_url);
                    presenter.setLoading(false);
                    TrackBjDiversioncardLikeAction trackBjDiversioncardLikeAction = new TrackBjDiversioncardLikeAction();
                    trackBjDiversioncardLikeAction.url = entity.diversion_card.link_url;
                    TrackUtils.track(trackBjDiversioncardLikeAction);
                } else {
                    presenter.setLoading(false);
                }
            } else {
                // Source 1 marks a swipe like, where the card has already left the top.
                // performAction likes with SOURCE_DEFAULT while the card is still showing.
                likeTopic(1, 1, entity);
            }
        }

        // Once the top position has run past the list, no card is left, so the loading flag is
        // cleared here.
        if (presenter != null) {
            List<TopicRecEntity> list = presenter.getTopicList();
            if (list != null && list.size() > 0) {
                int position = layoutManager.getTopPosition();
                if (position >= list.size()) {
                    presenter.setLoading(false);
                    return;
                }
                int curPos = layoutManager.getTopPosition();
                entity = list.get(curPos);
            }
        }
    }

    @Override
    public void onCardRewound() {
    }

    @Override
    public void onCardChanged() {
        scheduleCurrentCard();
    }

    /**
     * When offline and the load view exists, shows the network error and hides the stack without
     * asking the presenter. Otherwise it requests a refreshing first page for the category.
     */
    public void loadTopics() {
        if (!Network.isNetWorkAvailable(getContext())) {
            if (loadView != null) {
                loadView.showNetworkError();
                setStackVisible(false);
                return;
            }
        }
        if (presenter != null) {
            presenter.loadPage(true, categoryId, sourceType);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.detach();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTopicsLoaded(List<TopicRecEntity> cachedTopics, List<TopicRecEntity> serverTopics, boolean isRefresh, boolean isReload) {
        Subscription subscription = AndroidSchedulers.mainThread().createWorker()
            .schedule(() -> applyLoadResult(isRefresh, cachedTopics, serverTopics, isReload), 1000, TimeUnit.MILLISECONDS);
        presenter.addSubscription(subscription);
    }

    private void applyLoadResult(boolean isRefresh, List cachedTopics, List serverTopics, boolean isReload) {
        // Makes the stack visible in both branches. A refresh only shows the chat hint and sends
        // no adapter notification here.
        setStackVisible(true);
        if (isRefresh) {
            loadView.showChatHint();
        } else {
            // The range starts at the cached size and covers the size difference. With 10
            // cached and 15 total, this notifies 5 items from index 10.
            adapter.notifyItemRangeInserted(cachedTopics.size(), serverTopics.size() - cachedTopics.size());
            // Notifies the same inserted range again as changed, so those positions rebind.
            adapter.notifyItemRangeChanged(cachedTopics.size(), serverTopics.size() - cachedTopics.size());
            loadView.hide();
            // A reload also restarts the current card, so its audio and visit tracking begin
            // without a swipe.
            if (isReload) {
                scheduleCurrentCard();
                Logger.logMessage("topicRecItemView_startPlay_refresh");
            }
        }
    }

    private void setStackVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden stack takes no layout space behind the load
        // view.
        stackView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void clearStack() {
        if (stackView != null) {
            stackView.rewind();
            presenter.setLoading(false);
        }
    }

    @Override
    public void onOperAction(TopicOeraActionEntity oeraActionEntity) {
        handleOperAction(oeraActionEntity);
    }

    @Override
    public void onDislikeSuccess(TopicDislikeEntity dislikeEntity) {
        presenter.setLoading(false);
        presenter.requestTopicPop(0, sourceType == SOURCE_PLAYER ? sourceType : SOURCE_DEFAULT);
        Logger.log("requestTopicPop", "不喜欢成功");
    }

    /**
     * Ignores non-positive counts and counts equal to the stored one, so the badge animates only
     * on a change. With 5, both texts show 5. The set starts 400 ms after the call, fades in over
     * 200 ms, holds for 300 ms and fades out from 900 to 1100 ms.
     */
    private void updateLeftCount(int visitCount) {
        if (visitCount <= 0) return;
        if (presenter.getLeftCount() == visitCount) {
            return;
        }
        presenter.setLeftCount(visitCount);
        leftCountText.setText(String.valueOf(visitCount));
        leftCountDes.setText(String.format(ResourceUtils.getString(R.string.t_left_count_des), visitCount));
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(leftCountLayout, "alpha", 0, 1);
        alphaIn.setDuration(200);
        ObjectAnimator alphaOut = ObjectAnimator.ofFloat(leftCountLayout, "alpha", 1, 0);
        alphaOut.setDuration(200);
        alphaOut.setStartDelay(300);
        AnimatorSet setLeft = new AnimatorSet();
        setLeft.playSequentially(alphaIn, alphaOut);
        setLeft.setStartDelay(400);
        setLeft.start();
    }

    @Override
    public void onStateChanged(int state) {
        if (state == 1) {
            stackView.rewind();
            presenter.setLoading(false);
        }
    }

    @Override
    public void onLikeSuccess(int source, TopicRecEntity entity, TopicLikeRspEntity.TopicLikeEntity topicLikeEntity) {
        playSayHiAnimation(source);
    }

    /**
     * Only the "exposure" type is handled, and only when the top card's item view exists.
     */
    public void showTip(String type, String content) {
        if (TextUtils.isEmpty(type)) return;
        TopicRecItemView current = getCardItemView(stackView);
        if (current == null) return;
        if (TextUtils.equals(type, "exposure")) {
            current.showShareTip(content);
        }
    }

    public void reloadWithType(int type) {
        // Asks the presenter for a popup of the given type with the collapsed source value.
        presenter.requestTopicPop(type, sourceType == SOURCE_PLAYER ? sourceType : SOURCE_DEFAULT);
    }

    private boolean isSwitchEnabled() {
        return TopicSwitchHelper.INSTANCE.isEnabled();
    }

    /**
     * Always schedules handleLikeResult 1.1 s later, even for diversion cards, which skip the
     * animation. That task is not kept in any subscription set, so pausing does not cancel it.
     */
    private void playSayHiAnimation(int source) {
        presenter.setLoading(true);
        AndroidSchedulers.mainThread().createWorker().schedule(() -> handleLikeResult(source), 1100, TimeUnit.MILLISECONDS);

        if (getCurrentTopicEntity() != null && getCurrentTopicEntity().type == 1) {
            return;
        }

        // Stops audio so the greeting does not overlap the topic's voice.
        MediaManager.stop();
        View cardView = null;
        // This local shadows the field but reads the same manager from the stack.
        CardStackLayoutManager layoutManager = (CardStackLayoutManager) stackView.getLayoutManager();
        if (layoutManager == null) {
            presenter.setLoading(false);
            return;
        }
        cardView = layoutManager.findViewByPosition(layoutManager.getTopPosition());
        // Each card is expected to hold the item view as child 0 and a tip layout with the hi_svga
        // view as child 1. The item content is dimmed to 0.1 alpha while the greeting plays.
        if (cardView instanceof ViewGroup) {
            final View itemView = ((ViewGroup) cardView).getChildAt(0);
            if (itemView instanceof TopicRecItemView) {
                ((TopicRecItemView) itemView).setContentAlpha(0.1f);
            }
            final View tipLayout = ((ViewGroup) cardView).getChildAt(1);
            final SVGAImageView hiSvga = (SVGAImageView) tipLayout.findViewById(R.id.hi_svga);
            SVGAParser parser = new SVGAParser(ResourceUtils.getAppContext());
            // Parses the named SVGA file and shows the tip layout only once parsing succeeds. If
            // parsing fails, nothing is shown, and the content stays dimmed until the card is
            // removed.
            parser.parse("say_hi.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    tipLayout.setVisibility(View.VISIBLE);
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    hiSvga.setImageDrawable(drawable);
                    hiSvga.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
            hiSvga.setCallback(new SVGACallback() {
                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {
                    hiSvga.stopAnimation(true);
                    tipLayout.setVisibility(View.INVISIBLE);
                    if (itemView instanceof TopicRecItemView) {
                        ((TopicRecItemView) itemView).setContentAlpha(1.0f);
                    }
                }

                @Override
                public void onRepeat() {
                    hiSvga.stopAnimation(true);
                }

                @Override
                public void onStep(int i, double v) {

                }
            });
        }
    }

    /**
     * Clears loading. A source other than 1 flies the card out with animateDismissCard. Source 1
     * comes from a swipe, so the card is already gone and only the next popup is requested.
     */
    private void handleLikeResult(int source) {
        presenter.setLoading(false);
        if (stackView != null) {
            if (source != 1) {
                animateDismissCard();
            } else {
                presenter.setLoading(false);
                presenter.requestTopicPop(0, sourceType == SOURCE_PLAYER ? sourceType : SOURCE_DEFAULT);
                Logger.log("requestTopicPop", "喜欢完");
            }
        }
    }

    /**
     * action_type 1 posts a keyword event and action_type 2 shows an operation dialog built from
     * the entity's display fields. Other types are ignored. A dialog already on screen blocks a
     * second one.
     */
    private void handleOperAction(TopicOeraActionEntity oeraActionEntity) {
        if (oeraActionEntity == null) return;
        if (oeraActionEntity.action_type == 1) {
            EventBus.getDefault().post(new TopicKeywordEvent(oeraActionEntity.content));
        } else if (oeraActionEntity.action_type == 2) {
            if (operationDialog != null && operationDialog.isShowing()) return;
            OperationDetailEntity entity = new OperationDetailEntity();
            entity.height_width_ratio = oeraActionEntity.height_width_ratio;
            entity.image_url = oeraActionEntity.image_url;
            entity.link_url = oeraActionEntity.link_url;
            entity.margin = oeraActionEntity.margin;
            entity.show_close_btn = oeraActionEntity.show_close_btn;

            if (getContext() == null) return;
            operationDialog = new OperationDialog(getContext(), entity);
            // The click tracks both a create click and a create-guide click, each typed by the
            // action's source. The guide visit is tracked once, right after the dialog is shown.
            operationDialog.setClickListener(new OperationDialog.OperationClickListener() {
                @Override
                public void onClicked() {
                    //上报
                    TrackBjTopicCreateClick click = new TrackBjTopicCreateClick();
                    click.from = String.valueOf(SOURCE_DEFAULT);
                    click.type = oeraActionEntity.source;
                    TrackUtils.track(click);
                    TrackBjCreateguideClick bjCreateguideClick = new TrackBjCreateguideClick();
                    bjCreateguideClick.type = oeraActionEntity.source;
                    TrackUtils.track(bjCreateguideClick);
                }
            });
            operationDialog.showDialog();
            TrackBjCreateguideVisit visit = new TrackBjCreateguideVisit();
            visit.type = oeraActionEntity.source;
            TrackUtils.track(visit);
        }
    }

    @Override
    public void onItemAction(TopicRecEntity entity, int position, int type) {
        if (entity == null) {
            presenter.setLoading(false);
            return;
        }
        int remainingCount = presenter.getRemainingCount();
        if (remainingCount <= 0) {
            presenter.setLoading(false);
            ToastUtils.showToast("今日说说已听完，明天再来吧");
            if (type == 1 && position == 1) {
                if (stackView != null) stackView.rewind();
            }
            return;
        }
        switch (type) {
            case 1:
                presenter.like(entity, position, sourceType == SOURCE_PLAYER ? sourceType : SOURCE_DEFAULT);
                break;
            case 2:
                // A reply on a diversion card is turned into a right swipe, which opens its link
                // in onCardSwiped. Voice topics (content_type 2) open the topic reply page, and
                // other topics open a chat with the author.
                if (entity.type == 1) {
                    if (entity.diversion_card != null) {
                        swipeRight(stackView);
                    }
                } else {
                    if (entity.topic_info != null && entity.topic_info.content_type == 2) {
                        TopicNavigator
                            .startTopicReply(getContext(), entity, 1, sourceType == SOURCE_PLAYER ? sourceType : SOURCE_DEFAULT);
                    } else {
                        ChatUiManager
                            .startChatPage(getContext(), entity.user_info.uid, new ChatUiManager.ChatPageParam(SOURCE_DEFAULT,
                                sourceType == SOURCE_PLAYER ? sourceType : SOURCE_DEFAULT));
                    }
                }
                break;
        }
    }

    @Override
    public void refreshLoadState() {
        if (loadView == null) return;
        Subscription subscription = AndroidSchedulers.mainThread().createWorker().schedule(() -> updateLoadState(), 1000, TimeUnit.MILLISECONDS);
        presenter.addSubscription(subscription);
    }

    /**
     * Both branches hide the stack. With a network connection the load view shows its error state,
     * and without one it shows the network error.
     */
    private void updateLoadState() {
        if (getContext() == null) return;
        if (Network.isNetWorkAvailable(getContext())) {
            loadView.showNetworkErrorState();
            setStackVisible(false);
        } else {
            loadView.showNetworkError();
            setStackVisible(false);
        }
    }

    /**
     * Clears loading before the request, since a dislike waits for no animation. Missing topic or
     * user info skips both the request and the tracking.
     */
    private void dislikeTopic(TopicRecEntity entity) {
        presenter.setLoading(false);
        if (entity == null || entity.topic_info == null || entity.user_info == null) {

        } else {
            presenter.dislike(entity.topic_info.topic_id, entity.user_info.uid, SOURCE_DEFAULT,
                sourceType == SOURCE_PLAYER ? sourceType : SOURCE_DEFAULT);
            TrackBjTopicDislike trackBjTopicDislike = new TrackBjTopicDislike();
            trackBjTopicDislike.obj_uid = String.valueOf(entity.user_info.uid);
            trackBjTopicDislike.obj_id = String.valueOf(entity.topic_info.topic_id);
            trackBjTopicDislike.token = entity.token;
            trackBjTopicDislike.active_id = String.valueOf(entity.topic_info.activity_id);
            trackBjTopicDislike.type = String.valueOf(entity.topic_info.content_type);
            // Maps sourceType to the tracked origin: 1 gives 7, 2 gives 8, 0 gives 0, and any
            // other value gives 6. For example, sourceType 3 is tracked as 6 here but as 0 for
            // likes and visits.
            int from = sourceType == SOURCE_PLAYER ? 7 : sourceType == 2 ? 8 : sourceType == 0 ? 0 : 6;
            trackBjTopicDislike.from = String.valueOf(from);
            TrackUtils.track(trackBjTopicDislike);
        }
    }

    /**
     * Hands the like to the presenter through markAction with the given source and action. Loading
     * is not cleared here, since the like flow clears it later.
     */
    private void likeTopic(int source, int action, TopicRecEntity entity) {
        if (entity == null || entity.topic_info == null || entity.user_info == null) {

        } else {
            presenter.markAction(entity, source, action);
            TrackBjTopicLikeClick trackBjTopicLikeClick = new TrackBjTopicLikeClick();
            if (entity.topic_info != null && entity.user_info != null) {
                trackBjTopicLikeClick.obj_uid = String.valueOf(entity.user_info.uid);
                trackBjTopicLikeClick.obj_id = String.valueOf(entity.topic_info.topic_id);
                trackBjTopicLikeClick.token = entity.token;
                trackBjTopicLikeClick.active_id = String.valueOf(entity.topic_info.activity_id);
                trackBjTopicLikeClick.type = String.valueOf(entity.topic_info.content_type);
            }
            int from = sourceType == SOURCE_PLAYER ? 7 : sourceType == 2 ? 8 : 0;
            trackBjTopicLikeClick.from = String.valueOf(from);
            TrackUtils.track(trackBjTopicLikeClick);
        }
    }

    /**
     * Action 0 swipes left, which dislikes through onCardSwiped. Action 1 likes unless loading:
     * diversion cards swipe right, and topic cards set loading and like without swiping, so
     * handleLikeResult later flies them out. Action 2 marks a reply and tracks it. Nothing happens
     * when there is no current card.
     */
    public void performAction(int action) {
        TopicRecEntity entity = getCurrentTopicEntity();
        if (presenter == null || entity == null) return;
        switch (action) {
            case 0:
                swipeLeft(stackView);
                break;
            case 1:
                if (!presenter.isLoading()) {
                    if (entity.type == 1) {
                        swipeRight(stackView);
                    } else {
                        presenter.setLoading(true);
                        likeTopic(SOURCE_DEFAULT, 1, entity);
                    }
                }
                break;
            case 2:
                TopicRecEntity curEntity = entity;
                int source = SOURCE_DEFAULT;
                presenter.markAction(curEntity, source, action);
                TrackBjTopicReplyClick trackBjTopicReplyClick = new TrackBjTopicReplyClick();
                if (curEntity.topic_info != null && curEntity.user_info != null) {
                    trackBjTopicReplyClick.obj_uid = String.valueOf(curEntity.user_info.uid);
                    trackBjTopicReplyClick.obj_id = String.valueOf(curEntity.topic_info.topic_id);
                    trackBjTopicReplyClick.type = String.valueOf(curEntity.topic_info.content_type);
                    trackBjTopicReplyClick.token = curEntity.token;
                    trackBjTopicReplyClick.active_id = String.valueOf(curEntity.topic_info.activity_id);
                }
                int from = sourceType == SOURCE_PLAYER ? 7 : sourceType == 2 ? 8 : SOURCE_DEFAULT;
                trackBjTopicReplyClick.from = String.valueOf(from);
                TrackUtils.track(trackBjTopicReplyClick);
                break;
        }
    }

    public void dislikeCurrent() {
        swipeLeft(stackView);
    }

    public TopicRecEntity getCurrentTopicEntity() {
        // Reads the presenter list at the top position. It returns null when the list is null or
        // empty, or when the top has moved past the end; for example, a list of 3 with top
        // position 3 means every card was swiped. It needs the layout manager from setParams.
        TopicRecEntity entity = null;
        if (presenter != null) {
            List<TopicRecEntity> list = presenter.getTopicList();
            if (list != null && list.size() > 0) {
                int position = layoutManager.getTopPosition();
                if (position >= list.size()) {
                    return null;
                }
                int curPos = layoutManager.getTopPosition();
                entity = list.get(curPos);
            }
        }
        return entity;
    }

    /**
     * Prepares right away, stopping audio and notifying the listener, then tracks the visit and
     * starts playback 1.2 s later. The delayed step reads the top card again, so a card that
     * changed meanwhile is the one tracked. pausePlayback cancels the pending step.
     */
    private void scheduleCurrentCard() {
        prepareCurrentCard();
        Subscription subscription = AndroidSchedulers.mainThread().createWorker().schedule(() -> trackCurrentVisit(), 1200, TimeUnit.MILLISECONDS);
        subscriptions.add(subscription);
    }

    private void trackCurrentVisit() {
        // Calls prepareCurrentCard again, so audio is stopped and the listener is notified a
        // second time before tracking.
        TopicRecEntity topicRecEntity = prepareCurrentCard();
        if (topicRecEntity == null) return;
        if (!isActive) return;
        if (topicRecEntity.user_info != null && topicRecEntity.topic_info != null) {
            TrackBjTopicVisit visit = new TrackBjTopicVisit();
            visit.obj_uid = String.valueOf(topicRecEntity.user_info.uid);
            visit.topic_id = String.valueOf(topicRecEntity.topic_info.topic_id);
            visit.token = topicRecEntity.token;
            visit.active_id = String.valueOf(topicRecEntity.topic_info.activity_id);
            // Uses the same origin mapping as likes: 1 gives 7, 2 gives 8, and anything else gives
            // 0.
            int from = sourceType == SOURCE_PLAYER ? 7 : sourceType == 2 ? 8 : SOURCE_DEFAULT;
            visit.from = String.valueOf(from);
            visit.type = String.valueOf(topicRecEntity.topic_info.content_type);
            TrackUtils.track(visit);

            // An activity_id above 0 also records an aggregate-label visit, whose from is the raw
            // sourceType rather than the mapped value.
            if (topicRecEntity.topic_info.activity_id > 0) {
                TrackBjAggregateLabelVisit aggregateLabelVisit = new TrackBjAggregateLabelVisit();
                aggregateLabelVisit.active_id = String.valueOf(topicRecEntity.topic_info.activity_id);
                aggregateLabelVisit.type = String.valueOf(topicRecEntity.topic_info.content_type);
                aggregateLabelVisit.from = String.valueOf(sourceType);
                TrackUtils.track(aggregateLabelVisit);
            }
        } else if (topicRecEntity.type == 1 && topicRecEntity.diversion_card != null) {
            TrackBjDiversioncardVisit trackBjDiversioncardVisit = new TrackBjDiversioncardVisit();
            trackBjDiversioncardVisit.url = topicRecEntity.diversion_card.link_url;
            TrackUtils.track(trackBjDiversioncardVisit);
        }
        // The wave bubble starts for any card whose item view exists. Voice playback starts only
        // for content types 1, 2 and 3 while active.
        TopicRecItemView currentView = getCardItemView(stackView);
        if (currentView == null) return;
        currentView.startWaveBubble();

        if (topicRecEntity.topic_info != null && (topicRecEntity.topic_info.content_type == 1
            || topicRecEntity.topic_info.content_type == 2
            || topicRecEntity.topic_info.content_type == 3) && isActive) {
            //播放语音
            Logger.logMessage("topicRecItemView_startPlay");
            currentView.resumePlay();
        }
    }

    private
    @org.jetbrains.annotations.Nullable
    TopicRecEntity prepareCurrentCard() {
        if (isActive) {
            MediaManager.stop();
        }
        TopicRecEntity topicRecEntity = getCurrentTopicEntity();
        if (topicRecEntity == null) {
            notifyStateChanged(2);
            return null;
        }
        notifyStateChanged(1);
        if (topicRecEntity.type == 1) {
            notifyTypeChanged(-1);
        } else if (topicRecEntity.type == 0 && topicRecEntity.topic_info != null) {
            notifyTypeChanged(topicRecEntity.topic_info.content_type);
        }
        return topicRecEntity;
    }

    private void notifyStateChanged(int state) {
        if (stateListener != null) {
            stateListener.onCardStateChanged(state);
        }
    }

    private void notifyTypeChanged(int type) {
        if (stateListener != null) {
            stateListener.onCardTypeChanged(type);
        }
    }

    @Override
    public void onPopInfo(TopicDislikeEntity dislikeEntity) {
        if (dislikeEntity == null) return;
        handleOperAction(dislikeEntity.oper_action);
        Logger.logMessage("visit_count" + dislikeEntity.visit_count);
        updateLeftCount(dislikeEntity.visit_count);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicReportEvent event) {

        if (!isActive) return;
        if (event != null && activity != null) {
            TopicReportDialog topicReportDialog = TopicReportDialog.newInstance(event.entity);
            topicReportDialog.setCallback(entity -> {
                showReportSuccess(entity);
            });
            topicReportDialog.show(activity.getSupportFragmentManager(), "reportDialog");
        }
    }

    private void showReportSuccess(TopicRecEntity entity) {
        ToastUtils.showToast("举报成功，感谢您的反馈");
        swipeLeft(stackView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicRefreshEvent event) {
        // A refresh event swipes the top card right, which likes it through onCardSwiped.
        if (!isActive) return;
        swipeRight(stackView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicCountEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowShareTipEvent evet) {
        if (evet == null) return;
        showTip("exposure", evet.title);
    }

    /**
     * Matches by the key topic_id + "_" + uid. A topic 42 by user 7 gives "42_7", which matches an
     * event with topic_id 42 and peer_id 7. Events with non-positive ids are ignored.
     */
    private void onContactBreakIce(ContactBreakIceEvent event) {
        if (event == null) return;
        if (event.peer_id <= 0 || event.topic_id <= 0) return;
        TopicRecEntity topicRecEntity = getCurrentTopicEntity();
        if (topicRecEntity == null || topicRecEntity.user_info == null || topicRecEntity.topic_info == null) return;
        String topicId = topicRecEntity.topic_info.topic_id + "_" + topicRecEntity.user_info.uid;
        String topicEventId = event.topic_id + "_" + event.peer_id;
        if (!topicId.equals(topicEventId)) return;
        // After 300 ms, removes the matched card, prepares the next one, and clears the holder so
        // the event is not replayed on the next resume.
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                removeCurrentCard();
                scheduleCurrentCard();
                TopicBreakIceHolder.getInstance().contactBreakIceEvent = null;
            }
        }, 300, TimeUnit.MILLISECONDS);
    }

    /**
     * Builds the event key as timeMillis + "_" + code and compares it with the current card's
     * topic_id + "_" + uid key. A match flies the card out. Otherwise the next popup is requested
     * and the top card is removed at once.
     */
    private void onLikeEvent(TopicCountEvent event) {
        if (event == null) return;
        if (event.code <= 0 || event.timeMillis <= 0) return;
        TopicRecEntity topicRecEntity = getCurrentTopicEntity();
        if (topicRecEntity == null || topicRecEntity.user_info == null || topicRecEntity.topic_info == null) return;
        String topicId = topicRecEntity.topic_info.topic_id + "_" + topicRecEntity.user_info.uid;
        String topicEventId = event.timeMillis + "_" + event.code;
        if (topicId.equals(topicEventId)) {
            animateDismissCard();
        } else {
            presenter.requestTopicPop(0, sourceType == SOURCE_PLAYER ? sourceType : SOURCE_DEFAULT);
            Logger.log("requestTopicPop", "喜欢完");
            removeCurrentCard();
            scheduleCurrentCard();
        }
    }

    /**
     * Resets the next card to full alpha and scale so it shows fully beneath. The top card is then
     * moved by a translation of half the screen width and the screen height minus 60 dp, measured
     * from its own position rather than screen coordinates.
     */
    private void animateDismissCard() {
        CardStackLayoutManager manager = (CardStackLayoutManager) stackView.getLayoutManager();
        if (manager == null) return;
        final View view = manager.findViewByPosition(manager.getTopPosition());
        final ViewGroup card = (ViewGroup) manager.findViewByPosition(manager.getTopPosition() + 1);
        if (card != null) {
            card.setAlpha(1.0f);
            card.setScaleX(1.0f);
            card.setScaleY(1.0f);
        }
        if (view == null) return;
        int centerX = ScreenUtils.getScreenWidth(ResourceUtils.getAppContext()) / 2;
        int centerY = ScreenUtils.getScreenHeight(ResourceUtils.getAppContext()) - ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 60);
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, centerX);
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, centerY);
        ObjectAnimator animScaleX1 = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 0.1f);
        ObjectAnimator animScaleY1 = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 0.1f);
        ObjectAnimator animScaleX2 = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.1f, 0);
        ObjectAnimator animScaleY2 = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.1f, 0);

        AnimatorSet iconSet1 = new AnimatorSet();
        AnimatorSet iconSet2 = new AnimatorSet();
        AnimatorSet allSet = new AnimatorSet();
        // Scales from 1 to 0.1 over the first 300 ms and from 0.1 to 0 between 400 and 500 ms.
        // Together with the 500 ms translation, the card shrinks to nothing as it travels.
        iconSet1.setDuration(300);
        iconSet1.playTogether(animScaleX1, animScaleY1);
        iconSet1.start();
        iconSet2.setDuration(100);
        iconSet2.setStartDelay(400);
        iconSet2.playTogether(animScaleX2, animScaleY2);
        iconSet2.start();

        allSet.playTogether(animY, animX);
        allSet.setDuration(500);
        allSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // move the flown-out card back to its original place
                ObjectAnimator resetY = ObjectAnimator.ofFloat(view, "translationY", 0);
                ObjectAnimator resetX = ObjectAnimator.ofFloat(view, "translationX", 0);
                AnimatorSet resetAll = new AnimatorSet();
                resetAll.playTogether(resetY, resetX);
                resetAll.setDuration(10);
                resetAll.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeCurrentCard();
                        scheduleCurrentCard();
                        presenter.requestTopicPop(0, sourceType == SOURCE_PLAYER ? sourceType : SOURCE_DEFAULT);
                        Logger.log("requestTopicPop", "喜欢完");
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                resetAll.setStartDelay(500);
                resetAll.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        allSet.start();
    }

    /**
     * Removes the top index from the list only when it is in range. It notifies the removal and
     * rebinds the items after it. With 8 items and removal at 3, 7 remain; 3 ≥ 2 requests a page,
     * and isRefresh is false because 3 is not greater than 6. Loading is always cleared at the
     * end.
     */
    private void removeCurrentCard() {
        List<TopicRecEntity> list = presenter.getTopicList();
        int removePosition = layoutManager.getTopPosition();
        int size = list.size();
        if (size > removePosition) {
            list.remove(removePosition);
        }
        adapter.notifyItemRemoved(removePosition);
        adapter.notifyItemRangeChanged(removePosition, list.size() - removePosition);

        if (removePosition >= adapter.getItemCount() - 5) {
            Log.d("CardStackView", "Paginate: " + layoutManager.getTopPosition());
            loadView.showLoading();
            boolean isRefresh = removePosition > adapter.getItemCount() - 1;
            presenter.loadPage(isRefresh, categoryId, sourceType == SOURCE_PLAYER ? sourceType : SOURCE_DEFAULT);
        }
        presenter.setLoading(false);
    }

    /**
     * Returns child 0 of the top card when it is a TopicRecItemView, and null otherwise. It needs
     * the layout manager that setParams installs.
     */
    public TopicRecItemView getCardItemView(CardStackView stackView) {
        CardStackLayoutManager manager = (CardStackLayoutManager) stackView.getLayoutManager();
        View cardView = manager.findViewByPosition(manager.getTopPosition());
        TopicRecItemView currentView = null;
        if (cardView instanceof ViewGroup) {
            View child = ((ViewGroup) cardView).getChildAt(0);
            if (child instanceof TopicRecItemView) {
                currentView = (TopicRecItemView) child;
            }
        }
        return currentView;
    }

    /**
     * A programmatic swipe using a 500 ms accelerating animation. Its result reaches onCardSwiped
     * exactly like a finger swipe.
     */
    public void swipeLeft(CardStackView stackView) {
        Direction direction = Direction.Left;
        int top = 0;
        SwipeAnimationSetting setting = new SwipeAnimationSetting.Builder().setTop(top).setDirection(direction).setDuration(500).setInterpolator(new AccelerateInterpolator()).build();
        CardStackLayoutManager manager = (CardStackLayoutManager) stackView.getLayoutManager();
        manager.setSwipeAnimationSetting(setting);
        stackView.swipe();
    }

    public void swipeRight(CardStackView stackView) {
        // Unlike swipeLeft, this returns early for a null stack.
        if (stackView == null) return;
        Direction direction = Direction.Right;
        int top = 0;
        SwipeAnimationSetting setting = new SwipeAnimationSetting.Builder().setTop(top).setDirection(direction).setDuration(500).setInterpolator(new AccelerateInterpolator()).build();
        CardStackLayoutManager manager = (CardStackLayoutManager) stackView.getLayoutManager();
        manager.setSwipeAnimationSetting(setting);
        stackView.swipe();
    }

    /**
     * Marks the view inactive and cancels local pending tasks, including any scheduled visit
     * tracking. It then stops the load animation and the current card's audio and bubble. Tasks
     * held by the presenter keep running.
     */
    public void pausePlayback() {
        isActive = false;

        if (subscriptions != null) {
            subscriptions.clear();
        }

        if (loadView != null) {
            loadView.stopLoading();
        }

        if (stackView != null) {
            TopicRecItemView card = getCardItemView(stackView);
            if (card != null) {
                card.stopPlay();
                card.stopWaveBubble();
            }
        }
    }

    /**
     * Reactivates playback and the load animation and resumes the current card's audio and bubble.
     * It does not re-track a visit.
     */
    public void resumePlayback() {
        isActive = true;

        if (loadView != null) {
            loadView.resumeLoading();
        }

        TopicRecItemView card = getCardItemView(stackView);
        if (card != null) {
            card.toggleWaveBubble();
            card.resumePlay();
        }
    }
}
