/*
 * Shows recommended topics as a horizontally swipeable card stack and turns each swipe, button
 * action or bus event into presenter requests, tracking reports and card animations. Every
 * constructor creates a TopicPresenterImpl and inflates the layout. init then builds the adapter
 * over the presenter's list, registers on EventBus, configures the layout manager and starts the
 * first load. The presenter answers through the TopicContract.TopicRecView2 callbacks, whose
 * results are mostly applied after short main-thread delays, while
 * presenter.setRefreshing(true/false) brackets each action. The layout manager's top position is
 * the shared cursor into presenter.getRecList(), and isPagerSelected gates visit tracking,
 * playback and the report and refresh events.
 */
package com.ralmevia.queen.topic.view;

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
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.audio.MediaManager;
import com.ralmevia.queen.base.route.UrlRouter;
import com.ralmevia.queen.chat.ChatUiManager;
import com.ralmevia.queen.chat.event.ContactBreakIceEvent;
import com.ralmevia.queen.exposure.ExposureNetManager;
import com.ralmevia.queen.exposure.ExposureSwitch;
import com.ralmevia.queen.exposure.entity.ExposureShareTipEntity;
import com.wellara.assassin.operation_pop.dialog.OperationDialog;
import com.wellara.assassin.topic.view.TopicLoadView;
import com.ralmevia.queen.operation_pop.entity.OperationDetailEntity;
import com.ralmevia.queen.swipe.CardStackLayoutManager;
import com.ralmevia.queen.swipe.CardStackListener;
import com.ralmevia.queen.swipe.CardStackView;
import com.ralmevia.queen.swipe.Direction;
import com.ralmevia.queen.swipe.StackFrom;
import com.ralmevia.queen.swipe.SwipeAnimationSetting;
import com.ralmevia.queen.topic.TopicBreakIceHolder;
import com.ralmevia.queen.topic.TopicContract;
import com.ralmevia.queen.topic.TopicNavigator;
import com.ralmevia.queen.topic.adapter.TopicRecAdapter;
import com.ralmevia.queen.topic.dialog.TopicReportDialog;
import com.ralmevia.queen.topic.entity.TopicDislikeEntity;
import com.ralmevia.queen.topic.entity.TopicLikeRspEntity;
import com.ralmevia.queen.topic.entity.TopicOeraActionEntity;
import com.ralmevia.queen.topic.entity.TopicRecEntity;
import com.ralmevia.queen.topic.event.ShowShareTipEvent;
import com.ralmevia.queen.topic.event.TopicCountEvent;
import com.ralmevia.queen.topic.event.TopicKeywordEvent;
import com.ralmevia.queen.topic.event.TopicRecEvent;
import com.ralmevia.queen.topic.event.TopicRefreshEvent;
import com.ralmevia.queen.topic.presenter.TopicPresenterImpl;
import com.ralmevia.queen.util.ScreenUtils;
import com.ralmevia.queen.vip.dialog.TopicAdVipDialog;
import com.ralmevia.queen.vip.entity.VipAdPopopEntity;
import com.ralmevia.queen.withdraw.WithDrawLauncher;
import com.ralmevia.queen.tracker_report.TrackUtils;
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
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.inke.base.track.preference.TrackEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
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

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Serves as a lifecycle observer (onResume and onPause drive resume and pause), a click listener,
 * the stack's swipe listener (the layout manager is built with this as listener) and the
 * presenter's view.
 */
public class TopicRecView extends FrameLayout implements DefaultLifecycleObserver, View.OnClickListener, CardStackListener, TopicContract.TopicRecView2 {

    /**
     * Passed to every PatchProxy.proxy guard in this class; when the proxy result reports
     * isSupported, the method returns at once (or returns result.result for the getters) and the
     * body after the guard does not run.
     */
    public static ChangeQuickRedirect patchRedirect;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_PAGINATE = 1;
    private CardStackLayoutManager layoutManager;
    /**
     * True while this page is the selected one: pause sets it false, resume and
     * setPagerSelect(true) set it true. While false, trackVisitAndPlay tracks and plays nothing,
     * refreshCurrentEntity does not stop media, and the report and refresh bus events are ignored.
     */
    private boolean isPagerSelected = true;
    private CardStackView cardStackView;
    private TopicRecAdapter adapter;
    private TopicLoadView topicLoadView;
    /**
     * Set only by setPagerSelect, together with isPagerSelected; onResume does nothing at all
     * while it is false, so a page that was never selected stays paused across a lifecycle resume.
     */
    private boolean refreshOnStart = true;
    /**
     * Stored by init and sent with each paging request; requestRecMore here receives sourceType
     * unchanged, while most other calls pass sourceType == 1 ? sourceType : 0, so for example a
     * sourceType of 2 is sent as 0 there.
     */
    private long sourceId = 0;
    private int sourceType;
    private TopicContract.TopicRecPresenter presenter;
    /**
     * Holds the delayed visit-tracking tasks and the exposure-tip requests; pause clears it, which
     * cancels a visit track still waiting. The loading, list-apply and say-hi delays are not in
     * here.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Starts fully transparent from initView and is only faded in and out by updateLeftCount.
     */
    private CardView leftCountLayout;
    private TextView leftCountText;
    private TextView leftCountDes;
    private FragmentActivity activity;
    /**
     * Last popup built by showOperationPopup; kept so that a second action_type 2 popup is skipped
     * while this one is still showing.
     */
    private OperationDialog operationDialog;

    private ShowFinishBtnListener showFinishBtnListener;

    /**
     * The presenter is created before initView in all three constructors, so presenter is non-null
     * from construction on; cards, adapter and layout manager only exist after init.
     */
    public TopicRecView(@NonNull Context context) {
        super(context);
        this.presenter = new TopicPresenterImpl(this);

        initView();
    }

    public TopicRecView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.presenter = new TopicPresenterImpl(this);

        initView();
    }

    public TopicRecView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.presenter = new TopicPresenterImpl(this);

        initView();
    }

    public void setShowFinishBtnListener(ShowFinishBtnListener showFinishBtnListener) {
        this.showFinishBtnListener = showFinishBtnListener;
    }

    /**
     * The report dialog needs this: the TopicRecEvent handler returns without showing anything
     * while activity is null.
     */
    public void setActiivty(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Must run after construction and before any card callback: it stores the source, passes
     * sourceType to presenter.setPage and then setupAdapter registers on EventBus and starts
     * loading. greenrobot EventBus rejects a second registration of the same subscriber, so init
     * is meant to be called once.
     */
    public void init(long sourceId, int sourceType) {
        if(PatchProxy.proxy(new Object[]{new Long(sourceId), new Integer(sourceType)}, this, patchRedirect, false, 2805, new Class[]{Long.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        this.sourceId = sourceId;
        this.sourceType = sourceType;
        presenter.setPage(sourceType);
        setupAdapter();
    }

    /**
     * Sets both flags at once; unlike pause and resume it leaves playback, the bubble and pending
     * subscriptions untouched.
     */
    public void setPagerSelect(boolean isPagerSelect) {
        this.refreshOnStart = isPagerSelect;
        this.isPagerSelected = isPagerSelect;
    }

    /**
     * Inflates topic_rec_view into this FrameLayout and caches the children; it runs from every
     * constructor, so these fields are ready before setupAdapter and the callbacks use them.
     */
    private void initView() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2806, new Class[0], Void.class).isSupported) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.topic_rec_view, this);

        cardStackView = findViewById(R.id.topic_stack_view);
        topicLoadView = findViewById(R.id.load_view);

        leftCountLayout = findViewById(R.id.left_count_layout);
        leftCountLayout.setAlpha(0);
        leftCountText = findViewById(R.id.left_count_tv);
        leftCountDes = findViewById(R.id.left_count_des);

    }

    private void setupAdapter() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2807, new Class[0], Void.class).isSupported) {
            return;
        }
        // The adapter gets the list returned by presenter.getRecList(); removeCurrentCard later
        // edits that list and only notifies the adapter, so both must see the same entries.
        adapter = new TopicRecAdapter(getContext(), presenter.getRecList(), presenter);
        cardStackView.setAdapter(adapter);

        // Paired with the unregister in onDetachedFromWindow; from here on the @Subscribe methods
        // below receive main-thread events.
        EventBus.getDefault().register(this);

        // The load view's hint action is the retry path: it shows the spinner again and reloads
        // one second later through loadWithDelay.
        topicLoadView.setHintListener(() -> {
            loadWithDelay();
        });

        // The layout manager must exist before the first load, because getCurrentTopicEntity and
        // the swipe handling read layoutManager.getTopPosition() as soon as cards arrive.
        initStackLayoutManager();
        topicLoadView.showLoading();
        loadTopics();
    }

    /**
     * The one-second retry task goes to presenter.addSubscription rather than to subscriptions, so
     * pause does not cancel it.
     */
    private void loadWithDelay() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2861, new Class[0], Void.class).isSupported) {
            return;
        }
        topicLoadView.showLoading();

        Subscription subscription = AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            loadTopics();
        }, 1000, TimeUnit.MILLISECONDS);

        presenter.addSubscription(subscription);
    }

    /**
     * Configures two visible cards with zero translation and scale intervals, swipe threshold 0.2,
     * max degree 20 and Direction.HORIZONTAL. Both scroll axes start enabled; setRefreshing
     * switches them together later, and onCardSwiped only acts on directions named Left or Right.
     */
    private void initStackLayoutManager() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2808, new Class[0], Void.class).isSupported) {
            return;
        }
        layoutManager = new CardStackLayoutManager(getContext(), this);
        layoutManager.setStackFrom(StackFrom.None);
        layoutManager.setVisibleCount(2);
        layoutManager.setTranslationInterval(0.0f);
        layoutManager.setScaleInterval(0.0f);
        layoutManager.setSwipeThreshold(0.2f);
        layoutManager.setMaxDegree(20f);
        layoutManager.setDirections(Direction.HORIZONTAL);
        layoutManager.setCanScrollHorizontal(true);
        layoutManager.setCanScrollVertical(true);
        cardStackView.setLayoutManager(layoutManager);
    }

    /**
     * While isRefresh is true both scroll axes are disabled, so the user cannot drag another card
     * before the current action ends. The null check covers calls that arrive before init has
     * created the layout manager.
     */
    @Override
    public void setRefreshing(boolean isRefresh) {
        if(PatchProxy.proxy(new Object[]{new Boolean(isRefresh)}, this, patchRedirect, false, 2809, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        if (layoutManager != null) {
            layoutManager.setCanScrollHorizontal(!isRefresh);
            layoutManager.setCanScrollVertical(!isRefresh);
        }
    }

    /**
     * A null entity or missing context drops the popup without any other effect.
     */
    @Override
    public void showVipAd(VipAdPopopEntity entity) {
        if(PatchProxy.proxy(new Object[]{entity}, this, patchRedirect, false, 2810, new Class[]{VipAdPopopEntity.class}, Void.class).isSupported) {
            return;
        }
        if (entity == null || getContext() == null) {
            return;
        }
        TopicAdVipDialog dialog = new TopicAdVipDialog(getContext(), entity);
        dialog.show();
    }

    /**
     * Limits the exposure share tip to one per calendar day: the stored EXPOSURE_SHARE_TIP time
     * defaults to 0, which DateUtils.isToday reports as not today. Only when the exposure switch
     * emits true is the tip fetched; the time itself is written in fetchExposureShareTip, not
     * here.
     */
    private void checkExposureShareTip() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2811, new Class[0], Void.class).isSupported) {
            return;
        }
        long lastShowTime = TrackEvent.ofLong("EXPOSURE_SHARE_TIP", 0L).get();
        if (DateUtils.isToday(lastShowTime)) {
            return;
        }

        // Observed on the main thread because the chain ends in showExposureTip, which touches the
        // top card's view; the subscription sits in subscriptions, so pause cancels it.
        Subscription subscription = ExposureSwitch.INSTANCE.isExposureSwitch().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Boolean>() {

            @Override
            public void call(Boolean isOpenExposure) {
                if(PatchProxy.proxy(new Object[]{isOpenExposure}, this, patchRedirect, false, 2778, new Class[]{Boolean.class}, Void.class).isSupported) {
                    return;
                }
                if (isOpenExposure) {
                    Logger.info("initShareTip", "a");
                    fetchExposureShareTip();
                }
            }
        }).subscribe(new DefaultSubscriber<Boolean>("isExposureSwitch"));

        subscriptions.add(subscription);
    }

    /**
     * A response counts only when isSuccess is true, the entity exists and show_enable is exactly
     * 1. The show time is stored before showExposureTip runs, so the day is used up even when that
     * call finds no current item view.
     */
    private void fetchExposureShareTip() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2812, new Class[0], Void.class).isSupported) {
            return;
        }
        Subscription subscription = ExposureNetManager.INSTANCE.getExposureShareTip().observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<RspQueenDefault<ExposureShareTipEntity>>() {

                    @Override
                    public void call(RspQueenDefault<ExposureShareTipEntity> response) {
                        if(PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 2804, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
                            return;
                        }
                        Logger.info("getExposureShareTip", "success");
                        if (!response.isSuccess() || response.getResultEntity() == null || response.getResultEntity().show_enable != 1) {
                            return;
                        }
                        Logger.info("getExposureShareTip", "show_enable 1");
                        TrackEvent.ofLong("EXPOSURE_SHARE_TIP", 0L).set(System.currentTimeMillis());

                        showExposureTip("exposure", response.getResultEntity().tip);
                    }
                }).subscribe(new DefaultSubscriber<RspQueenDefault<ExposureShareTipEntity>>("getExposureShareTip"));

        subscriptions.add(subscription);
    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 2813, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // ClickUtils.isCommonClick filters rapid repeated clicks before anything else runs.
        if (!ClickUtils.isCommonClick(v)) {
            return;
        }

        v.getId();
    }

    @Override
    public void onCardDragging(Direction direction, float high) {
    }

    @Override
    public void onCardCanceled() {
    }

    /**
     * Called by the stack after a card leaves it. It locks with setRefreshing(true), pages when
     * few cards remain, schedules visit tracking for the new top card, then handles the swiped
     * card read at top position - 1: Left on a diversion card (type 1) requests its detail and
     * tracks, Right also opens its link_url; Left on a topic sends a dislike and Right reports a
     * like. Own topics and null entities only unlock.
     */
    @Override
    public void onCardSwiped(Direction direction) {
        if(PatchProxy.proxy(new Object[]{direction}, this, patchRedirect, false, 2814, new Class[]{Direction.class}, Void.class).isSupported) {
            return;
        }
        this.presenter.setRefreshing(true);
        if (adapter == null) {
            this.presenter.setRefreshing(false);
            return;
        }
        // Pages once five or fewer cards remain after the top one: with 20 items a top position of
        // 15 triggers it (15 >= 20 - 5). isAnimationOut is true only when the top position has
        // passed the last index, for example 20 > 19 after every card is swiped.
        if (layoutManager.getTopPosition() >= adapter.getItemCount() - 5) {
            Log.d("CardStackView", "Paginate: " + layoutManager.getTopPosition());
            topicLoadView.showLoading();

            boolean isAnimationOut = layoutManager.getTopPosition() > adapter.getItemCount() - 1;
            this.presenter.requestRecMore(isAnimationOut, sourceId, sourceType);
        }

        scheduleVisitTrack();

        TopicRecEntity topicEntity = null;
        TopicContract.TopicRecPresenter presenter = this.presenter;
        if (presenter != null) {
            List<TopicRecEntity> list = presenter.getRecList();
            if (list != null && list.size() > 0) {

                //获取当前 CARD
                int currentCardIndex = layoutManager.getTopPosition() - 1;

                // The swiped card sits one below the new top; with top position 0 the index would
                // be -1, so it is clamped to the first card.
                if(currentCardIndex < 0) currentCardIndex = 0;

                if (currentCardIndex >= list.size()) {
                    return;
                }
                topicEntity = list.get(currentCardIndex);

                if (topicEntity == null) {
                    this.presenter.setRefreshing(false);
                    return;
                }

                // Swiping one's own topic (user_info.uid equal to the logged-in uid) unlocks and
                // stops here, so no like, dislike, report or diversion handling follows.
                if (topicEntity.user_info != null && QueenUserManager.getInstance().getUid() == topicEntity.user_info.uid) {
                    this.presenter.setRefreshing(false);
                    return;
                }
            }
        }

        //************ dislike ************
        if (direction.toString().equalsIgnoreCase("Left")) {

            // type 1 marks a diversion card: its swipe never goes through sendLike or reportTopic
            // but requests the card detail by diversion_card.id, converted to long.
            if (topicEntity != null && topicEntity.type == 1) {

                if (topicEntity.diversion_card != null) {
                    presenter.requestRecDetail((long) topicEntity.diversion_card.id);

                    presenter.setRefreshing(false);

                    // ************ 广告 dislike 跟踪 ************
                    TrackBjDiversioncardDislikeAction trackBjDiversioncardDislikeAction = new TrackBjDiversioncardDislikeAction();
                    trackBjDiversioncardDislikeAction.url = topicEntity.diversion_card.link_url;
                    TrackUtils.track(trackBjDiversioncardDislikeAction);
                } else {
                    presenter.setRefreshing(false);
                }
            } else {
                // For other cards trackDislike unlocks first and, when topic and user info exist,
                // sends value 0 through presenter.sendLike and reports it.
                trackDislike(topicEntity);
            }
        }

        //************ Like ************
        if (direction.toString().equalsIgnoreCase("Right")) {

            // ************ 广告 ************
            if (topicEntity != null && topicEntity.type == 1) {

                if (topicEntity.diversion_card != null) {

                    presenter.requestRecDetail((long) topicEntity.diversion_card.id);

                    // ************ 广告 like ************
                    UrlRouter.openUrl(getContext(), topicEntity.diversion_card.link_url);

                    presenter.setRefreshing(false);

                    // ************ 广告 like 跟踪 ************
                    TrackBjDiversioncardLikeAction trackBjDiversioncardLikeAction = new TrackBjDiversioncardLikeAction();
                    trackBjDiversioncardLikeAction.url = topicEntity.diversion_card.link_url;
                    TrackUtils.track(trackBjDiversioncardLikeAction);
                } else {
                    presenter.setRefreshing(false);
                }
            } else {
                // Passes action 1 and direction 1, which trackLike forwards as
                // presenter.reportTopic(entity, 1, 1); this branch does not call
                // setRefreshing(false) itself.
                trackLike(1, 1, topicEntity);
            }
        }

        if (presenter != null) {
            List<TopicRecEntity> list = presenter.getRecList();
            if (list != null && list.size() > 0) {
                // Re-reads the new top position: when it lies past the list end, meaning every
                // card has been swiped, the lock set at the start is cleared here.
                int currentCardIndex = layoutManager.getTopPosition();
                if (currentCardIndex >= list.size()) {
                    this.presenter.setRefreshing(false);
                    return;
                }
                TopicRecEntity currentTopicEntity = list.get(currentCardIndex);
            }
        }
    }

    @Override
    public void onCardChanged() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2815, new Class[0], Void.class).isSupported) {
            return;
        }
        // Any card change re-reads the top card, updates the page state and schedules its visit
        // track.
        scheduleVisitTrack();
    }

    public void loadTopics() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2816, new Class[0], Void.class).isSupported) {
            return;
        }
        // Offline with a load view, it shows the network error and hides the stack instead of
        // requesting; otherwise it asks for more with isAnimationOut true. With a null
        // topicLoadView the request is made even offline.
        boolean isNetWorkAvailable = Network.isNetWorkAvailable(getContext());
        if (!isNetWorkAvailable && topicLoadView != null) {
            topicLoadView.showNetworkError();
            setListVisible(false);
        } else {
            if (presenter != null) {
                presenter.requestRecMore(true, sourceId, sourceType);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2817, new Class[0], Void.class).isSupported) {
            return;
        }
        // Detaching releases the presenter and unregisters the EventBus subscription made in
        // setupAdapter.
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.release();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showRecList(List<TopicRecEntity> orginList, List<TopicRecEntity> list, boolean isEmpyList, boolean finished) {
        if(PatchProxy.proxy(new Object[]{orginList, list, new Boolean(isEmpyList), new Boolean(finished)}, this, patchRedirect, false, 2818, new Class[]{List.class, List.class, Boolean.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        // The new page is applied one second later on the main thread; the task is kept with
        // presenter.addSubscription, so pause does not cancel it.
        Subscription subscription = AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            applyTopics(isEmpyList, orginList, list, finished);
        }, 1000, TimeUnit.MILLISECONDS);

        presenter.addSubscription(subscription);
    }

    /**
     * applyTopics treats orginList's size as the old count and list's size as the new count. It
     * shows the stack first, then either shows the empty hint or notifies the added range and
     * hides the loader; finished also schedules visit tracking for the top card.
     */
    private void applyTopics(boolean isEmpyList, List orginList, List list, boolean finished) {
        if(PatchProxy.proxy(new Object[]{new Boolean(isEmpyList), orginList, list, new Boolean(finished)}, this, patchRedirect, false, 2860, new Class[]{Boolean.class, List.class, List.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        setListVisible(true);
        if (isEmpyList) {
            topicLoadView.showChatHint();
        } else {
            // Notifications start at the old size and cover only the added count. With
            // 10 old and 15 new items that is range start 10, count 5.
            adapter.notifyItemRangeInserted(orginList.size(), list.size() - orginList.size());
            // The same added range is also marked changed, so cards bound in that range are bound
            // again.
            adapter.notifyItemRangeChanged(orginList.size(), list.size() - orginList.size());
            topicLoadView.hide();

            if (finished) {
                scheduleVisitTrack();
                Logger.info("topicRecItemView_startPlay_refresh");
            }
        }
    }

    private void setListVisible(boolean b) {
        if(PatchProxy.proxy(new Object[]{new Boolean(b)}, this, patchRedirect, false, 2819, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        // GONE rather than INVISIBLE, so the hidden stack takes no layout space while the load
        // view shows its state.
        cardStackView.setVisibility(b ? VISIBLE : GONE);
    }

    @Override
    public void showEmpty() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2820, new Class[0], Void.class).isSupported) {
            return;
        }
        // Rewinds the last swiped card back onto the stack and unlocks; without a stack view
        // nothing happens, lock included.
        if (cardStackView != null) {
            cardStackView.rewind();
            presenter.setRefreshing(false);
        }
    }

    @Override
    public void onActionResult(TopicOeraActionEntity actionEntity) {
        if(PatchProxy.proxy(new Object[]{actionEntity}, this, patchRedirect, false, 2821, new Class[]{TopicOeraActionEntity.class}, Void.class).isSupported) {
            return;
        }
        showOperationPopup(actionEntity);
    }

    /**
     * After a successful dislike the lock is cleared and page 0 of the popup is requested for the
     * source, with sourceType 1 kept and any other value sent as 0.
     */
    @Override
    public void onDislikeSuccess(TopicDislikeEntity entity) {
        if(PatchProxy.proxy(new Object[]{entity}, this, patchRedirect, false, 2822, new Class[]{TopicDislikeEntity.class}, Void.class).isSupported) {
            return;
        }
        presenter.setRefreshing(false);

        presenter.requestRecPage(0, sourceType == 1 ? sourceType : 0);
        Logger.info("requestTopicPop", "不喜欢成功");
    }

    /**
     * Flashes the remaining-count badge: counts of 0 or less are ignored, and so is a count equal
     * to presenter.getLastPosition(). Otherwise the count is stored with setRecCount, written into
     * both texts, and the badge waits 400 ms, fades in over 200 ms, holds 300 ms and fades out
     * over 200 ms, 1100 ms in all.
     */
    private void updateLeftCount(int count) {
        if(PatchProxy.proxy(new Object[]{new Integer(count)}, this, patchRedirect, false, 2823, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }

        if (count <= 0) {
            return;
        }

        if (presenter.getLastPosition() == count) {
            return;
        }

        presenter.setRecCount(count);

        leftCountText.setText(String.valueOf(count));

        // t_left_count_des is used as a format string whose only argument is count.
        leftCountDes.setText(String.format(AppContextHolder.getString(R.string.t_left_count_des), count));


        ObjectAnimator animatorIn = ObjectAnimator.ofFloat(leftCountLayout, "alpha", 0, 1);
        animatorIn.setDuration(200);

        ObjectAnimator animatorOut = ObjectAnimator.ofFloat(leftCountLayout, "alpha", 1, 0);
        animatorOut.setDuration(200);
        animatorOut.setStartDelay(300);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animatorIn, animatorOut);
        animatorSet.setStartDelay(400);
        animatorSet.start();
    }

    @Override
    public void onFollowChanged(int errcode, String msg, UserInfoEntity entity, int position) {
        if(PatchProxy.proxy(new Object[]{new Integer(errcode), msg, entity, new Integer(position)}, this, patchRedirect, false, 2824, new Class[]{Integer.class, String.class, UserInfoEntity.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // errcode 10010 opens the gold dialog through WithDrawLauncher with 0 instead of a toast
        // of msg; every other code shows msg.
        if (errcode == 10010) {
            WithDrawLauncher.dispatchGoldNoneDialog(getContext(), 0);
        } else {
            ToastUtils.showToast(msg);
        }
        // When position is 1 the last swiped card is rewound onto the stack and the lock is
        // cleared; other positions leave both unchanged.
        if (position == 1) {
            cardStackView.rewind();
            presenter.setRefreshing(false);
        }

    }

    @Override
    public void onLikeSuccess(int actionType, TopicRecEntity mRecEntity, TopicLikeRspEntity.TopicLikeEntity mLikeEntity) {
        if(PatchProxy.proxy(new Object[]{new Integer(actionType), mRecEntity, mLikeEntity}, this, patchRedirect, false, 2825, new Class[]{Integer.class, TopicRecEntity.class, TopicLikeRspEntity.TopicLikeEntity.class}, Void.class).isSupported) {
            return;
        }
        // Every successful like plays the say-hi sequence, which also decides through onSayHiDone
        // whether the card flies out.
        playSayHiAnimation(actionType);
    }

    /**
     * Locks, and schedules onSayHiDone 1100 ms later before any early return, so the lock is
     * released even when the animation is skipped; that task is not held in any subscription.
     * Diversion cards (type 1) stop there. For other cards audio stops, the top card's content is
     * dimmed to 0.1 and say_hi.svga plays on the card's second child, with alpha restored in
     * onFinished.
     */
    private void playSayHiAnimation(int actionType) {
        if(PatchProxy.proxy(new Object[]{new Integer(actionType)}, this, patchRedirect, false, 2826, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        presenter.setRefreshing(true);

        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            onSayHiDone(actionType);
        }, 1100, TimeUnit.MILLISECONDS);

        if (getCurrentTopicEntity() != null && getCurrentTopicEntity().type == 1) {
            return;
        }

        MediaManager.stop();

        CardStackLayoutManager layoutManager = (CardStackLayoutManager) cardStackView.getLayoutManager();
        if (null == layoutManager) {
            presenter.setRefreshing(false);
            return;
        }
        View targetView = layoutManager.findViewByPosition(layoutManager.getTopPosition());

        // The card item holds the TopicRecItemView at child 0 and the say-hi overlay at child 1,
        // the same layout that getCurrentItemView reads.
        if (targetView instanceof ViewGroup) {
            ViewGroup targetItem = (ViewGroup) targetView;

            View targetView2 = targetItem.getChildAt(0);
            if (targetView2 instanceof TopicRecItemView) {
                ((TopicRecItemView) targetView2).setContentAlpha(0.1f);
            }

            View sayHiView = targetItem.getChildAt(1);

            SVGAImageView hiSvga = sayHiView.findViewById(com.wellara.assassin.R.id.hi_svga);
            SVGAParser parser = new SVGAParser(AppContextHolder.getContext());
            // Parsing completes asynchronously; the overlay becomes visible and starts only in
            // onComplete, and onError does nothing.
            parser.parse("say_hi.svga", new SVGAParser.ParseCompletion() {

                @Override
                public void onComplete(@org.jetbrains.annotations.NotNull SVGAVideoEntity videoItem) {
                    if(PatchProxy.proxy(new Object[]{videoItem}, this, patchRedirect, false, 2779, new Class[]{SVGAVideoEntity.class}, Void.class).isSupported) {
                        return;
                    }
                    sayHiView.setVisibility(VISIBLE);
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    hiSvga.setImageDrawable(drawable);
                    hiSvga.startAnimation();
                }

                @Override
                public void onError() {
                }

            });


            // onFinished hides the overlay and restores the content alpha to 1; onRepeat stops the
            // animation, so the sequence plays through only once.
            hiSvga.setCallback(new SVGACallback() {
                @Override
                public void onFinished() {
                    if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2863, new Class[0], Void.class).isSupported) {
                        return;
                    }
                    hiSvga.stopAnimation(true);
                    sayHiView.setVisibility(INVISIBLE);

                    if (targetView2 instanceof TopicRecItemView) {
                        ((TopicRecItemView) targetView2).setContentAlpha(1f);
                    }
                }

                @Override
                public void onRepeat() {
                    if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2864, new Class[0], Void.class).isSupported) {
                        return;
                    }
                    hiSvga.stopAnimation(true);
                }

                @Override
                public void onPause() {

                }

                @Override
                public void onStep(int i, double v) {

                }
            });
        }
    }

    /**
     * setRefreshing(false) runs first. With the stack present, an actionType other than 1 flies
     * the card out with animateCardOut, which removes it when done; actionType 1 keeps the card
     * and only requests page 0 of the popup.
     */
    private void onSayHiDone(int actionType) {
        if(PatchProxy.proxy(new Object[]{new Integer(actionType)}, this, patchRedirect, false, 2859, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        presenter.setRefreshing(false);
        if (cardStackView != null) {

            if (actionType != 1) {
                animateCardOut();
            } else {
                presenter.setRefreshing(false);

                presenter.requestRecPage(0, sourceType == 1 ? sourceType : 0);
                Logger.info("requestTopicPop", "喜欢完");
            }
        }
    }

    /**
     * action_type 1 posts content as a TopicKeywordEvent. action_type 2 copies ratio, image, link,
     * margin and close-button fields into an OperationDetailEntity and shows an OperationDialog,
     * unless the previous one is still showing or there is no context. Other types and a null
     * entity do nothing.
     */
    private void showOperationPopup(TopicOeraActionEntity actionEntity) {
        if(PatchProxy.proxy(new Object[]{actionEntity}, this, patchRedirect, false, 2827, new Class[]{TopicOeraActionEntity.class}, Void.class).isSupported) {
            return;
        }
        if (actionEntity == null) {
            return;
        }

        if (actionEntity.action_type == 1) {
            EventBus.getDefault().post(new TopicKeywordEvent(actionEntity.content));
        } else if (actionEntity.action_type == 2) {
            if (operationDialog != null && operationDialog.isShowing()) {
                return;
            }

            OperationDetailEntity entity = new OperationDetailEntity();
            entity.height_width_ratio = actionEntity.height_width_ratio;
            entity.image_url = actionEntity.image_url;
            entity.link_url = actionEntity.link_url;
            entity.margin = actionEntity.margin;
            entity.show_close_btn = actionEntity.show_close_btn;

            if (getContext() != null) {
                operationDialog = new OperationDialog(getContext(), entity);

                operationDialog.setClickListener(new OperationDialog.OperationClickListener() {
                    @Override
                    public void onClicked() {
                        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2801, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        TrackBjTopicCreateClick trackBjTopicCreateClick = new TrackBjTopicCreateClick();
                        // The click reports from as "0" and type as actionEntity.source, and also
                        // tracks TrackBjCreateguideClick with the same source.
                        trackBjTopicCreateClick.from = String.valueOf(0);
                        trackBjTopicCreateClick.type = actionEntity.source;
                        TrackUtils.track(trackBjTopicCreateClick);

                        //************ Click ************
                        TrackBjCreateguideClick trackBjCreateguideClick = new TrackBjCreateguideClick();
                        trackBjCreateguideClick.type = actionEntity.source;
                        TrackUtils.track(trackBjCreateguideClick);
                    }
                });


                operationDialog.showDialog();

                //************ CREATE GUIDE ************
                TrackBjCreateguideVisit trackBjCreateguideVisit = new TrackBjCreateguideVisit();
                trackBjCreateguideVisit.type = actionEntity.source;
                TrackUtils.track(trackBjCreateguideVisit);
            }
        }
    }

    /**
     * Routes a card update by direction while the presenter still has cards (getCount() > 0):
     * direction 1 likes through presenter.likeTopic; direction 2 swipes a diversion card right, or
     * opens a topic, with content_type 2 going through TopicNavigator and others to the chat topic
     * page. With no cards left it unlocks and refreshes, first rewinding the stack when direction
     * 1 and action 1.
     */
    @Override
    public void onRecUpdated(TopicRecEntity mRecEntity, int action, int direction) {
        if(PatchProxy.proxy(new Object[]{mRecEntity, new Integer(action), new Integer(direction)}, this, patchRedirect, false, 2828, new Class[]{TopicRecEntity.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        if (mRecEntity == null) {
            presenter.setRefreshing(false);
            return;
        }
        if (presenter.getCount() > 0) {
            if (direction == 1) {
                presenter.likeTopic(mRecEntity, action, sourceType == 1 ? sourceType : 0);
            } else if (direction == 2) {
                if (mRecEntity.type == 1) {
                    if (mRecEntity.diversion_card != null) {
                        swipeRight(cardStackView);
                    }
                } else {

                    if (mRecEntity.topic_info != null && mRecEntity.topic_info.content_type == 2) {
                        TopicNavigator.checkVisitCountAndSing(getContext(), mRecEntity, 1, sourceType == 1 ? sourceType : 0);
                    } else {
                        ChatUiManager.startTopicPage(getContext(), mRecEntity.topic_info, mRecEntity.user_info,
                                new ChatUiManager.ChatPageParam(0, sourceType == 1 ? sourceType : 0));
                    }
                }
            }
        } else {
            presenter.setRefreshing(false);
            if (direction == 1) {
                if (action == 1 && cardStackView != null) {
                    cardStackView.rewind();
                }
                presenter.refresh();
            } else {
                presenter.refresh();
            }
        }
    }

    @Override
    public void showLoading() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2829, new Class[0], Void.class).isSupported) {
            return;
        }
        if (topicLoadView == null) {
            return;
        }
        // Shows nothing by itself: it schedules showLoadFailed one second later, held with
        // presenter.addSubscription, and returns early when there is no load view.
        Subscription subscription = AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            showLoadFailed();
        }, 1000, TimeUnit.MILLISECONDS);

        presenter.addSubscription(subscription);
    }

    /**
     * Chooses the error state by connectivity: online gives showNetworkErrorState, offline
     * showNetworkError; both hide the stack. A missing context skips it.
     */
    private void showLoadFailed() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2858, new Class[0], Void.class).isSupported) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        if (Network.isNetWorkAvailable(getContext())) {
            topicLoadView.showNetworkErrorState();
            setListVisible(false);
        } else {
            topicLoadView.showNetworkError();
            setListVisible(false);
        }
    }

    /**
     * Unlocks first, then only with topic_info and user_info present sends value 0 through
     * sendLike and reports the dislike. The from value maps sourceType 1 to 7, 2 to 8, 0 to 0 and
     * any other value to 6; trackLike and the reply report have no 6 case, so there other values
     * give 0.
     */
    private void trackDislike(TopicRecEntity topicEntity) {
        if(PatchProxy.proxy(new Object[]{topicEntity}, this, patchRedirect, false, 2830, new Class[]{TopicRecEntity.class}, Void.class).isSupported) {
            return;
        }
        presenter.setRefreshing(false);
        if (topicEntity != null && topicEntity.topic_info != null && topicEntity.user_info != null) {
            presenter.sendLike(topicEntity.topic_info.topic_id, topicEntity.user_info.uid, 0, sourceType == 1 ? sourceType : 0);

            TrackBjTopicDislike trackBjTopicDislike = new TrackBjTopicDislike();
            trackBjTopicDislike.obj_uid = String.valueOf(topicEntity.user_info.uid);
            trackBjTopicDislike.obj_id = String.valueOf(topicEntity.topic_info.topic_id);
            trackBjTopicDislike.token = topicEntity.token;
            trackBjTopicDislike.active_id = String.valueOf(topicEntity.topic_info.activity_id);
            trackBjTopicDislike.type = String.valueOf(topicEntity.topic_info.content_type);
            int from = 0;
            if (sourceType == 1) {
                from = 7;
            } else if (sourceType == 2) {
                from = 8;
            } else if (sourceType != 0) {
                from = 6;
            }
            trackBjTopicDislike.from = String.valueOf(from);
            TrackUtils.track(trackBjTopicDislike);
        }
    }

    /**
     * Forwards to presenter.reportTopic(entity, direction, action), parameter order swapped
     * against this method, then tracks the like click; nothing happens without topic_info and
     * user_info, and the lock is not changed here.
     */
    private void trackLike(int action, int direction, TopicRecEntity topicEntity) {
        if(PatchProxy.proxy(new Object[]{new Integer(action), new Integer(direction), topicEntity}, this, patchRedirect, false, 2831, new Class[]{Integer.class, Integer.class, TopicRecEntity.class}, Void.class).isSupported) {
            return;
        }
        if (topicEntity != null && topicEntity.topic_info != null && topicEntity.user_info != null) {
            presenter.reportTopic(topicEntity, direction, action);

            TrackBjTopicLikeClick trackBjTopicLikeClick = new TrackBjTopicLikeClick();
            if (topicEntity.topic_info != null && topicEntity.user_info != null) {
                trackBjTopicLikeClick.obj_uid = String.valueOf(topicEntity.user_info.uid);
                trackBjTopicLikeClick.obj_id = String.valueOf(topicEntity.topic_info.topic_id);
                trackBjTopicLikeClick.token = topicEntity.token;
                trackBjTopicLikeClick.active_id = String.valueOf(topicEntity.topic_info.activity_id);
                trackBjTopicLikeClick.type = String.valueOf(topicEntity.topic_info.content_type);
            }
            int from = 0;
            if (sourceType == 1) {
                from = 7;
            } else if (sourceType == 2) {
                from = 8;
            }
            trackBjTopicLikeClick.from = String.valueOf(from);
            TrackUtils.track(trackBjTopicLikeClick);
        }
    }

    // 0: skip, 1: like, 2: reply
    public void handleAction(int action) {
        if(PatchProxy.proxy(new Object[]{new Integer(action)}, this, patchRedirect, false, 2832, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        TopicRecEntity currentTopicEntity = getCurrentTopicEntity();
        TopicContract.TopicRecPresenter presenter = this.presenter;
        // Actions are dropped without a presenter and a current top card, so nothing happens on an
        // empty or finished stack.
        if (presenter != null && currentTopicEntity != null) {
            switch (action) {
                case 0:
                    swipeLeft(cardStackView);
                    break;
                case 1:
                    // Like is ignored when presenter.isEmpty(). A diversion card is swiped right
                    // instead; a topic locks and reports with action 0 and direction 1 without any
                    // swipe animation from this method.
                    if (!presenter.isEmpty()) {
                        if (currentTopicEntity.type == 1) {
                            swipeRight(cardStackView);
                            break;
                        }
                        this.presenter.setRefreshing(true);
                        trackLike(0, 1, currentTopicEntity);
                    }
                    break;
                case 2:
                    // Reply reports with direction 2 (the action value) and action 0; the reply
                    // click is tracked only when both topic and user info exist, with from 7 for
                    // source 1, 8 for source 2 and 0 otherwise.
                    presenter.reportTopic(currentTopicEntity, action, 0);
                    TrackBjTopicReplyClick trackBjTopicReplyClick = new TrackBjTopicReplyClick();
                    if (currentTopicEntity.topic_info != null && currentTopicEntity.user_info != null) {
                        trackBjTopicReplyClick.obj_uid = String.valueOf(currentTopicEntity.user_info.uid);
                        trackBjTopicReplyClick.obj_id = String.valueOf(currentTopicEntity.topic_info.topic_id);
                        trackBjTopicReplyClick.type = String.valueOf(currentTopicEntity.topic_info.content_type);
                        trackBjTopicReplyClick.token = currentTopicEntity.token;
                        trackBjTopicReplyClick.active_id = String.valueOf(currentTopicEntity.topic_info.activity_id);
                        int from = 0;
                        if (sourceType == 1) {
                            from = 7;
                        } else if (sourceType == 2) {
                            from = 8;
                        }
                        trackBjTopicReplyClick.from = String.valueOf(from);
                        TrackUtils.track(trackBjTopicReplyClick);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void swipeLeftCurrent() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2833, new Class[0], Void.class).isSupported) {
            return;
        }
        swipeLeft(cardStackView);
    }

    /**
     * Reads the entry at the layout manager's top position; returns null when the list is null or
     * empty, or when the position is past the end, such as 10 after all 10 cards were swiped. With
     * a non-empty list it needs init to have created layoutManager.
     */
    public TopicRecEntity getCurrentTopicEntity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2834, new Class[0], TopicRecEntity.class);
        if (result.isSupported) {
            return (TopicRecEntity) result.result;
        }
        TopicContract.TopicRecPresenter presenter = this.presenter;
        TopicRecEntity topicEntity = null;
        if (presenter != null) {
            List<TopicRecEntity> list = presenter.getRecList();
            if (list != null && list.size() > 0) {
                int currentCardIndex = layoutManager.getTopPosition();
                if (currentCardIndex >= list.size()) {
                    return null;
                }
                topicEntity = list.get(currentCardIndex);
            }
        }
        return topicEntity;
    }

    /**
     * Updates page state at once and tracks the visit and starts playback 1200 ms later; the task
     * is in subscriptions, so pause cancels it, and a card change in between means
     * trackVisitAndPlay reads the newer top card.
     */
    private void scheduleVisitTrack() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2835, new Class[0], Void.class).isSupported) {
            return;
        }
        refreshCurrentEntity();
        Subscription subscription = AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            trackVisitAndPlay();
        }, 1200, TimeUnit.MILLISECONDS);

        subscriptions.add(subscription);
    }

    /**
     * Runs only on the selected page. A topic with user and topic info gets TrackBjTopicVisit
     * (from 7, 8 or 0) plus TrackBjAggregateLabelVisit when activity_id is positive; otherwise a
     * diversion card gets TrackBjDiversioncardVisit. Then the bubble shows, and playback starts
     * for content types 1, 2 and 3.
     */
    private void trackVisitAndPlay() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2857, new Class[0], Void.class).isSupported) {
            return;
        }
        TopicRecEntity topicEntity = refreshCurrentEntity();
        if (topicEntity == null) {
            return;
        }
        if (isPagerSelected) {
            if (topicEntity.user_info != null && topicEntity.topic_info != null) {
                TrackBjTopicVisit trackBjTopicVisit = new TrackBjTopicVisit();
                trackBjTopicVisit.obj_uid = String.valueOf(topicEntity.user_info.uid);
                trackBjTopicVisit.topic_id = String.valueOf(topicEntity.topic_info.topic_id);
                trackBjTopicVisit.token = topicEntity.token;
                trackBjTopicVisit.active_id = String.valueOf(topicEntity.topic_info.activity_id);
                trackBjTopicVisit.from = String.valueOf(sourceType == 1 ? 7 : sourceType == 2 ? 8 : 0);
                trackBjTopicVisit.type = String.valueOf(topicEntity.topic_info.content_type);
                TrackUtils.track(trackBjTopicVisit);
                if (topicEntity.topic_info.activity_id > 0L) {
                    TrackBjAggregateLabelVisit trackBjAggregateLabelVisit = new TrackBjAggregateLabelVisit();
                    trackBjAggregateLabelVisit.active_id = String.valueOf(topicEntity.topic_info.activity_id);
                    trackBjAggregateLabelVisit.type = String.valueOf(topicEntity.topic_info.content_type);
                    // The aggregate label visit sends raw sourceType as from, unlike the topic
                    // visit above, which maps it to 7, 8 or 0.
                    trackBjAggregateLabelVisit.from = String.valueOf(sourceType);
                    TrackUtils.track(trackBjAggregateLabelVisit);
                }
            } else if (topicEntity.type == 1 && topicEntity.diversion_card != null) {
                TrackBjDiversioncardVisit trackBjDiversioncardVisit = new TrackBjDiversioncardVisit();
                trackBjDiversioncardVisit.url = topicEntity.diversion_card.link_url;
                TrackUtils.track(trackBjDiversioncardVisit);
            }
            TopicRecItemView itemView = getCurrentItemView(cardStackView);
            if (itemView == null) {
                return;
            }
            itemView.showBubble();
            if (topicEntity.topic_info != null && (topicEntity.topic_info.content_type == 1 || topicEntity.topic_info.content_type == 2
                    || topicEntity.topic_info.content_type == 3) && isPagerSelected) {
                Logger.info("topicRecItemView_startPlay");
                itemView.startPlayControl();
            }
        }
    }

    /**
     * Stops media on the selected page, then tells the listener page state 2 when no top card
     * exists (returning null) or 1 when one does. The content type sent is -1 for diversion cards
     * and topic_info.content_type for type 0 topics; other types send none.
     */
    @org.jetbrains.annotations.Nullable
    private TopicRecEntity refreshCurrentEntity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2836, new Class[0], TopicRecEntity.class);
        if (result.isSupported) {
            return (TopicRecEntity) result.result;
        }
        if (isPagerSelected) {
            MediaManager.stop();
        }
        TopicRecEntity currentTopicEntity = getCurrentTopicEntity();
        if (currentTopicEntity == null) {
            notifyPageState(2);
            return null;
        }
        notifyPageState(1);
        if (currentTopicEntity.type == 1) {
            notifyContentType(-1);
        } else if (currentTopicEntity.type == 0 && currentTopicEntity.topic_info != null) {
            notifyContentType(currentTopicEntity.topic_info.content_type);
        }
        return currentTopicEntity;
    }

    /**
     * Both notify methods do nothing until setShowFinishBtnListener has supplied a listener; the
     * field is read once into a local before use.
     */
    private void notifyPageState(int state) {
        if(PatchProxy.proxy(new Object[]{new Integer(state)}, this, patchRedirect, false, 2837, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        ShowFinishBtnListener listener = this.showFinishBtnListener;
        if (listener != null) {
            listener.onPageState(state);
        }
    }

    private void notifyContentType(int type) {
        if(PatchProxy.proxy(new Object[]{new Integer(type)}, this, patchRedirect, false, 2838, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        ShowFinishBtnListener listener = this.showFinishBtnListener;
        if (listener != null) {
            listener.onContentType(type);
        }
    }

    @Override
    public void showDislikeResult(TopicDislikeEntity entity) {
        if(PatchProxy.proxy(new Object[]{entity}, this, patchRedirect, false, 2839, new Class[]{TopicDislikeEntity.class}, Void.class).isSupported) {
            return;
        }
        // A dislike result can carry an operation popup (oper_action, where null is ignored) and a
        // visit_count for the left-count badge; a null entity skips both.
        if (entity == null) {
            return;
        }
        showOperationPopup(entity.oper_action);

        Logger.info("visit_count" + entity.visit_count);

        updateLeftCount(entity.visit_count);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicRecEvent event) {
        if(PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 2840, new Class[]{TopicRecEvent.class}, Void.class).isSupported) {
            return;
        }
        if (!isPagerSelected) {
            return;
        }

        if (event == null || activity == null) {
            return;
        }
        TopicReportDialog dialog = TopicReportDialog.newInstance(event.topicRec);
        dialog.setReportListener(entity -> onReportSuccess(entity));
        dialog.show(activity.getSupportFragmentManager(), "reportDialog");
    }

    private void onReportSuccess(TopicRecEntity entity) {
        if(PatchProxy.proxy(new Object[]{entity}, this, patchRedirect, false, 2856, new Class[]{TopicRecEntity.class}, Void.class).isSupported) {
            return;
        }
        ToastUtils.showToast("举报成功，感谢您的反馈");
        // The reported card is swiped away to the left with the same 500 ms animation as
        // swipeLeftCurrent.
        swipeLeft(cardStackView);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicRefreshEvent event) {
        if(PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 2841, new Class[]{TopicRefreshEvent.class}, Void.class).isSupported) {
            return;
        }
        if (!isPagerSelected) {
            return;
        }

        swipeRight(cardStackView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowShareTipEvent event) {
        if(PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 2842, new Class[]{ShowShareTipEvent.class}, Void.class).isSupported) {
            return;
        }
        if (event != null) {
            showExposureTip("exposure", event.title);
        }
    }

    /**
     * Applied from onResume with the event stored in TopicBreakIceHolder. Events with peer_id or
     * topic_id of 0 or less are ignored. Keys are topic_id_uid, so topic 42 from user 7 matches
     * only 42_7; on a match the top card is removed after 300 ms, tracking is rescheduled and the
     * stored event cleared. A non-matching event stays stored.
     */
    private void onContactBreakIce(ContactBreakIceEvent event) {
        if(PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 2843, new Class[]{ContactBreakIceEvent.class}, Void.class).isSupported) {
            return;
        }
        if (event == null || event.peer_id <= 0 || event.topic_id <= 0) {
            return;
        }
        TopicRecEntity topicRecEntity = getCurrentTopicEntity();
        if (topicRecEntity != null && topicRecEntity.user_info != null && topicRecEntity.topic_info != null) {
            String currentKey = topicRecEntity.topic_info.topic_id + "_" + topicRecEntity.user_info.uid;
            String eventKey = event.topic_id + "_" + event.peer_id;
            if (currentKey.equals(eventKey)) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                    @Override
                    public void call() {
                        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2918, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        removeCurrentCard();
                        scheduleVisitTrack();

                        TopicBreakIceHolder.getInstance().contactBreakIceEvent = null;

                    }
                }, 300, TimeUnit.MILLISECONDS);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicCountEvent event) {

    }


    /**
     * Ignores events whose code or timeMillis is 0 or less, builds the key as timeMillis_code and
     * compares it with topic_id_uid of the top card; a match flies the card out, any other event
     * requests page 0 and removes the current card at once.
     */
    private void onLikeEvent(TopicCountEvent event) {
        if(PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 2844, new Class[]{TopicCountEvent.class}, Void.class).isSupported) {
            return;
        }
        if (event == null || event.code <= 0 || event.timeMillis <= 0) {
            return;
        }
        TopicRecEntity topicRecEntity = getCurrentTopicEntity();

        if (topicRecEntity != null && topicRecEntity.user_info != null && topicRecEntity.topic_info != null) {
            String currentKey = topicRecEntity.topic_info.topic_id + "_" + topicRecEntity.user_info.uid;
            String eventKey = event.timeMillis + "_" + event.code;
            if (currentKey.equals(eventKey)) {
                animateCardOut();
            } else {
                presenter.requestRecPage(0, sourceType == 1 ? sourceType : 0);
                Logger.info("requestTopicPop", "喜欢完");
                removeCurrentCard();
                scheduleVisitTrack();
            }
        }
    }

    /**
     * Flies the top card toward the bottom centre: translation to half the screen width and screen
     * height minus 60 dp over 500 ms, scale 1 to 0.1 in 300 ms, then 0.1 to 0 in 100 ms starting
     * at 400 ms. On a 1080 by 1920 px screen at density 3 the targets are 540 and 1920 - 180 =
     * 1740.
     */
    private void animateCardOut() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2845, new Class[0], Void.class).isSupported) {
            return;
        }

        CardStackLayoutManager layoutManager = (CardStackLayoutManager) cardStackView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View targetView = layoutManager.findViewByPosition(layoutManager.getTopPosition());

        // The card below is reset to full alpha and scale, so it appears at full size under the
        // departing card.
        ViewGroup nextView = (ViewGroup) layoutManager.findViewByPosition(layoutManager.getTopPosition() + 1);

        if (nextView != null) {
            nextView.setAlpha(1.0f);
            nextView.setScaleX(1.0f);
            nextView.setScaleY(1.0f);
        }

        if (targetView == null) {
            return;
        }
        int screenCenterScreenX = ScreenUtils.getScreenWidth(AppContextHolder.getContext()) / 2;
        int screenCenterScreenY = ScreenUtils.getScreenHeight(AppContextHolder.getContext()) - ScreenUtils.dpToPx(AppContextHolder.getContext(), 60);


        ObjectAnimator translateX = ObjectAnimator.ofFloat(targetView, View.TRANSLATION_X, screenCenterScreenX);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(targetView, View.TRANSLATION_Y, screenCenterScreenY);
        ObjectAnimator shrinkX = ObjectAnimator.ofFloat(targetView, View.SCALE_X, 1, 0.1f);
        ObjectAnimator shrinkY = ObjectAnimator.ofFloat(targetView, View.SCALE_Y, 1, 0.1f);
        ObjectAnimator vanishX = ObjectAnimator.ofFloat(targetView, View.SCALE_X, 0.1f, 0);
        ObjectAnimator vanishY = ObjectAnimator.ofFloat(targetView, View.SCALE_Y, 0.1f, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet animatorSet1 = new AnimatorSet();
        AnimatorSet animatorSet2 = new AnimatorSet();

        animatorSet2.setDuration(300);
        animatorSet2.playTogether(shrinkX, shrinkY);
        animatorSet2.start();

        animatorSet1.setDuration(100);
        animatorSet1.setStartDelay(400);
        animatorSet1.playTogether(vanishX, vanishY);
        animatorSet1.start();

        animatorSet.playTogether(translateY, translateX);
        animatorSet.setDuration(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 2800, new Class[]{Animator.class}, Void.class).isSupported) {
                    return;
                }
                // The snap-back of both translations starts 500 ms after the flight ends and lasts
                // 10 ms; only when it ends is the card removed from the list, tracking rescheduled
                // and page 0 requested.
                ObjectAnimator translationY = ObjectAnimator.ofFloat(targetView, "translationY", 0);
                ObjectAnimator translationX = ObjectAnimator.ofFloat(targetView, "translationX", 0);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(translationY, translationX);
                set.setDuration(10);

                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if(PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 2917, new Class[]{Animator.class}, Void.class).isSupported) {
                            return;
                        }
                        removeCurrentCard();
                        scheduleVisitTrack();


                        presenter.requestRecPage(0, sourceType == 1 ? sourceType : 0);
                        Logger.info("requestTopicPop", "喜欢完");
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                set.setStartDelay(500);
                set.start();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }

    /**
     * Removes the top card from the list without a swipe, so the next card moves into the same top
     * position. With 10 cards and top 6, entry 6 is removed, 3 positions are rebound, and since 6
     * >= 9 - 5 more cards are requested with isAnimationOut 6 > 8, false. Unlike onCardSwiped it
     * sends the reduced sourceType, and it always unlocks at the end.
     */
    private void removeCurrentCard() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2846, new Class[0], Void.class).isSupported) {
            return;
        }
        List<TopicRecEntity> mRecList = presenter.getRecList();

        int position = layoutManager.getTopPosition();

        if (mRecList.size() > position) {
            mRecList.remove(position);
        }

        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, mRecList.size() - position);

        if (position >= adapter.getItemCount() - 5) {
            Log.d("CardStackView", "Paginate: " + layoutManager.getTopPosition());
            topicLoadView.showLoading();

            boolean isAnimationOut = position > adapter.getItemCount() - 1;
            presenter.requestRecMore(isAnimationOut, sourceId, sourceType == 1 ? sourceType : 0);
        }
        presenter.setRefreshing(false);
    }

    /**
     * Returns child 0 of the top card view when it is a TopicRecItemView, or null when that view
     * is not laid out, is not a ViewGroup or holds another type.
     */
    public TopicRecItemView getCurrentItemView(CardStackView cardStackView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cardStackView}, this, patchRedirect, false, 2847, new Class[]{CardStackView.class}, TopicRecItemView.class);
        if (result.isSupported) {
            return (TopicRecItemView) result.result;
        }
        CardStackLayoutManager layoutManager = (CardStackLayoutManager) cardStackView.getLayoutManager();
        View targetView = layoutManager.findViewByPosition(layoutManager.getTopPosition());
        if (targetView instanceof ViewGroup) {
            ViewGroup topCardItem = (ViewGroup) targetView;
            View topCard = topCardItem.getChildAt(0);
            if (topCard instanceof TopicRecItemView) {
                return (TopicRecItemView) topCard;
            }
        }
        return null;
    }

    /**
     * Stores a 500 ms leftward setting with an accelerating interpolator and no delay on the
     * layout manager, then triggers the stack's swipe; the setting replaces whatever the previous
     * call stored.
     */
    public void swipeLeft(CardStackView cardStackView) {
        if(PatchProxy.proxy(new Object[]{cardStackView}, this, patchRedirect, false, 2848, new Class[]{CardStackView.class}, Void.class).isSupported) {
            return;
        }
        SwipeAnimationSetting setting = new SwipeAnimationSetting.Builder()
                .setDelay(0)
                .setDirection(Direction.Left)
                .setDuration(500)
                .setInterpolator(new AccelerateInterpolator())
                .build();
        CardStackLayoutManager layoutManager = (CardStackLayoutManager) cardStackView.getLayoutManager();
        layoutManager.setSwipeAnimationSetting(setting);
        cardStackView.swipe();
    }

    public void swipeRight(CardStackView cardStackView) {
        if(PatchProxy.proxy(new Object[]{cardStackView}, this, patchRedirect, false, 2849, new Class[]{CardStackView.class}, Void.class).isSupported) {
            return;
        }
        // Returns quietly for a null stack; otherwise matches swipeLeft with Direction.Right.
        if (cardStackView == null) {
            return;
        }
        SwipeAnimationSetting setting = new SwipeAnimationSetting.Builder()
                .setDelay(0)
                .setDirection(Direction.Right)
                .setDuration(500)
                .setInterpolator(new AccelerateInterpolator())
                .build();
        CardStackLayoutManager layoutManager = (CardStackLayoutManager) cardStackView.getLayoutManager();
        layoutManager.setSwipeAnimationSetting(setting);

        cardStackView.swipe();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        if(PatchProxy.proxy(new Object[]{owner}, this, patchRedirect, false, 2850, new Class[]{LifecycleOwner.class}, Void.class).isSupported) {
            return;
        }
        // Lifecycle pause goes through the same pause path that a pager uses when this page is
        // unselected.
        pause();
    }

    /**
     * Marks the page unselected, cancels pending visit tracks and exposure-tip requests, stops the
     * loader animation and pauses playback and bubble of the top card. Delays held with
     * presenter.addSubscription keep running.
     */
    public void pause() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2851, new Class[0], Void.class).isSupported) {
            return;
        }

        isPagerSelected = false;

        if (subscriptions != null) {
            subscriptions.clear();
        }

        if (topicLoadView != null) {
            topicLoadView.stopLoading();
        }

        if (cardStackView != null) {
            TopicRecItemView itemView = getCurrentItemView(cardStackView);
            if (itemView != null) {
                itemView.pausePlayControl();
                itemView.pauseBubble();
            }
        }
    }

    /**
     * Marks the page selected and resumes the loader; the top card's bubble is toggled and
     * playback starts directly, without rescheduling a visit track.
     */
    public void resume() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2852, new Class[0], Void.class).isSupported) {
            return;
        }

        isPagerSelected = true;

        if (topicLoadView != null) {
            topicLoadView.resumeLoading();
        }

        TopicRecItemView itemView = getCurrentItemView(cardStackView);
        if (itemView != null) {
            itemView.toggleBubble();
            itemView.startPlayControl();
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        if(PatchProxy.proxy(new Object[]{owner}, this, patchRedirect, false, 2853, new Class[]{LifecycleOwner.class}, Void.class).isSupported) {
            return;
        }
        // Only with refreshOnStart: resume, then apply any break-ice event stored in
        // TopicBreakIceHolder, then request page 0 of the popup for the source.
        if (refreshOnStart) {
            resume();

            onContactBreakIce(TopicBreakIceHolder.getInstance().contactBreakIceEvent);

            if (presenter != null) {
                presenter.requestRecPage(0, sourceType == 1 ? sourceType : 0);
                Logger.info("requestTopicPop", "每次到首页");
            }

        }
    }

    public void showExposureTip(String tipName, String text) {
        if(PatchProxy.proxy(new Object[]{tipName, text}, this, patchRedirect, false, 2854, new Class[]{String.class, String.class}, Void.class).isSupported) {
            return;
        }
        // Only the tip name exposure is handled; an empty name or a missing current item view ends
        // the call without showing anything.
        if (TextUtils.isEmpty(tipName)) {
            return;
        }
        TopicRecItemView itemView = getCurrentItemView(cardStackView);
        if (itemView == null) {
            return;
        }

        if (TextUtils.equals(tipName, "exposure")) {
            itemView.showShareTip(text);
        }
    }


    /**
     * onPageState receives 1 while a top card exists and 2 when none is left; onContentType
     * receives -1 for diversion cards or the topic's content_type.
     */
    public interface ShowFinishBtnListener {
        void onPageState(int state);

        void onContentType(int type);
    }

    public void requestTopicPop(int type) {
        if(PatchProxy.proxy(new Object[]{new Integer(type)}, this, patchRedirect, false, 2855, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Passes the caller's type to presenter.requestRecPage, with sourceType reduced to 1 or 0
        // as in the other popup requests.
        presenter.requestRecPage(type, sourceType == 1 ? sourceType : 0);
    }

}
