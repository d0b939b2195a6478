/*
 * Shows a two-column grid of pickable cards and passes user actions to a PickCardPresenter through
 * the PickCardContract interfaces. onCreateView sets this fragment as the presenter's listener.
 * Loading starts only once the card container has a size, which the adapter receives so it can
 * size the cards. Results come back in onCardsLoaded, which either fills the list at once or
 * empties it and refills it with a slide-in animation after a delay. It then updates the empty
 * view and the remaining-count labels. EventBus events, received between onCreate and onDestroy,
 * trigger a reload after a share or the rule page after a post-pick event.
 */
package com.ralmevia.queen.pick_card;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseFragment;
import com.ralmevia.queen.base.view.recyclerview.adapter.SlideInRightAnimatorAdapter;
import com.ralmevia.queen.base.view.recyclerview.itemanimator.SlideInOutLeftItemAnimator;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.pick_card.adapter.PickCardsAdapter;
import com.ralmevia.queen.pick_card.entity.PickCardDetailEntity;
import com.ralmevia.queen.pick_card.entity.PickCardsGetResult;
import com.ralmevia.queen.pick_card.event.PickShareSuccessEvent;
import com.ralmevia.queen.pick_card.event.PostPickSuccessEvent;
import com.ralmevia.queen.pick_card.presenter.PickCardPresenter;
import com.ralmevia.queen.profile.ProfileUserInfoLoader;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.track.codegen.TrackBjPokerRefreshClick;
import com.quavatro.ingkee.base.utils.android.ViewClickUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Description: 处理捡卡的逻辑
 */

public class PickCardListFragment extends BaseFragment implements View.OnClickListener, PickCardsAdapter.OnPickItemClickListener, PickCardContract.PickCardListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 标签
     */
    private static final String TAG = "PickCardListFragment";

    private QueenTitleBar titleBar;

    /**
     * 捡卡数量
     */
    private TextView cardNumText;

    /**
     * 无数据提示
     */
    private View noneContainer;
    private View cardsContainer;
    /**
     * 换一批
     */
    private TextView changeCntText;
    private View changeButton;

    /**
     * 列表相关
     */
    private RecyclerView cardList;
    private PickCardsAdapter adapter;

    /**
     * 业务相关
     */
    private PickCardContract.PickCardActionHandler presenter = new PickCardPresenter();

    public static PickCardListFragment newInstance() {
        // When PatchProxy reports isSupported, its result replaces the method body; every method
        // here starts with this same check.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4074, new Class[0],
                PickCardListFragment.class);
        if (result.isSupported) {
            return (PickCardListFragment) result.result;
        }
        // The argument Bundle is left empty; nothing in this class reads arguments.
        Bundle args = new Bundle();
        PickCardListFragment fragment = new PickCardListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4075, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4076,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = inflater.inflate(R.layout.pick_card_list_layout, container, false);
        cardList = (RecyclerView) view.findViewById(R.id.card_list);

        titleBar = (QueenTitleBar) view.findViewById(com.wellara.assassin.R.id.title_bar);
        cardNumText = (TextView) view.findViewById(R.id.card_num);
        noneContainer = view.findViewById(R.id.pick_card_none_container);
        cardsContainer = view.findViewById(R.id.cards_container);
        view.findViewById(R.id.pick_rule_btn).setOnClickListener(this);
        view.findViewById(R.id.pick_time_container).setOnClickListener(this);

        changeCntText = (TextView) view.findViewById(R.id.change_cnt);
        changeButton = view.findViewById(R.id.pick_cards_change);

        // Two columns, so each row holds two cards.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        cardList.setLayoutManager(layoutManager);
        adapter = new PickCardsAdapter();
        adapter.setOnPickItemClickListener(this);
        // The slide animator is tied to this RecyclerView and set before the adapter is attached.
        cardList.setItemAnimator(new SlideInOutLeftItemAnimator(cardList));
        cardList.setAdapter(adapter);

        // The listener must be in place before any load, because every result returns through
        // onCardsLoaded on this fragment.
        presenter.setListener(this);
        changeButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4077, new Class[]{View.class, Bundle.class},
                Void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The pre-draw callback runs before each frame until it removes itself, which it does at
        // the first frame where the container has a nonzero width or height.
        cardsContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onPreDraw() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3941, new Class[0],
                        Boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                int width = cardsContainer.getWidth();
                int height = cardsContainer.getHeight();
                // wait until the container has been laid out before sizing the cards and loading
                if (cardsContainer.getWidth() != 0 || cardsContainer.getHeight() != 0) {
                    // Removing the listener first limits the sizing and the loading start to a
                    // single run.
                    cardsContainer.getViewTreeObserver().removeOnPreDrawListener(this);

                    // The adapter gets the measured container size, for example 1080 by 1500
                    // pixels, before the first load begins.
                    adapter.setContainerSize(cardsContainer.getWidth(), cardsContainer.getHeight());
                    presenter.setLoading(true);
                }
                // Returning true lets the current frame draw in every case.
                return true;
            }
        });
        // User info is fetched separately from the card load and used only to set the title bar
        // text.
        ProfileUserInfoLoader.fetchUserInfo()
                .doOnNext((entity) -> updateTitle(entity))
                .subscribe(new DefaultSubscriber("updateTitle"));
    }

    private void updateTitle(UserInfoEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 4090, new Class[]{UserInfoEntity.class}, Void.class).isSupported) {
            return;
        }
        // A null user info leaves the title unchanged.
        if (entity != null) {
            if (entity.isFemale()) {
                titleBar.setTitle("");
            } else {
                titleBar.setTitle("");
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4078, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onResume();
        // Runs on every resume, including the first, which comes before the container's first
        // pre-draw and so before setLoading(true).
        resetPicks();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4079, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Asks the presenter to reload the cards; the same call runs on resume and after a successful
     * share.
     */
    public void resetPicks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4080, new Class[0], Void.class).isSupported) {
            return;
        }
        presenter.refreshCards();
    }

    @SuppressLint("")
    @Override
    public void onCardsLoaded(PickCardsGetResult result, int errorCode, String errorMsg, boolean showPickTime) {
        if (PatchProxy.proxy(new Object[]{result, new Integer(errorCode), errorMsg, new Boolean(showPickTime)}, this, changeQuickRedirect, false, 4081,
                new Class[]{PickCardsGetResult.class, Integer.class, String.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        // Success needs both errorCode 0 and a non-null result; anything else goes to the error
        // branch.
        if (errorCode == 0 && result != null) {
            // Without showPickTime, the list is emptied first and the new cards are applied 400 ms
            // later on the main thread, so the old cards clear before the new ones slide in. With
            // it, the cards are swapped in directly.
            if (!showPickTime) {
                adapter.updatePickCards(null, false);
                AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                    applyCardsWithAnimation(result);
                }, 400L, TimeUnit.MILLISECONDS);
            } else {
                adapter.updatePickCards(result.cards, true);
                updateEmptyView(result);
            }
            // The privilege labels update right away in both cases, even when the cards appear
            // only after the delay.
            onPrivilegeChanged(result.privilege);
        } else {

            // On failure the current cards are kept. The empty view appears only when the adapter
            // has no items, and the error message is shown as a toast.
            if (adapter.getItemCount() <= 0) {
                noneContainer.setVisibility(View.VISIBLE);
            } else {
                noneContainer.setVisibility(View.GONE);
            }
            ToastUtils.showToast(errorMsg);
        }
    }

    private void applyCardsWithAnimation(PickCardsGetResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 4089, new Class[]{PickCardsGetResult.class},
                Void.class).isSupported) {
            return;
        }
        // The inner adapter's data is replaced first. The list then gets a new
        // SlideInRightAnimatorAdapter wrapped around that same inner adapter, a fresh wrapper on
        // each call.
        adapter.replacePickCards(result.cards);
        SlideInRightAnimatorAdapter slideInRightAnimatorAdapter = new SlideInRightAnimatorAdapter<>(adapter, cardList);
        cardList.setAdapter(slideInRightAnimatorAdapter);

        updateEmptyView(result);
    }

    private void updateEmptyView(PickCardsGetResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 4082, new Class[]{PickCardsGetResult.class},
                Void.class).isSupported) {
            return;
        }
        // Null and empty card lists both count as empty. result itself must be non-null, which
        // both callers ensure through the success check in onCardsLoaded.
        if (result.cards == null || result.cards.size() <= 0) {
            noneContainer.setVisibility(View.VISIBLE);
        } else {
            noneContainer.setVisibility(View.GONE);
        }
    }

    @SuppressLint("")
    @Override
    public void onPrivilegeChanged(PickCardsGetResult.Privilege privilege) {
        if (PatchProxy.proxy(new Object[]{privilege}, this, changeQuickRedirect, false, 4083,
                new Class[]{PickCardsGetResult.Privilege.class}, Void.class).isSupported) {
            return;
        }
        // Share availability is checked only while attached and visible, but the count labels
        // below update whenever privilege is non-null, visible or not.
        if (getActivity() != null && isVisible()) {
            presenter.canShowShare(getActivity());
        }
        if (privilege != null) {
            // The change label shows the next remaining count only when it is above zero and is
            // cleared otherwise; the total remaining count is written in either case.
            if (privilege.next_rest_cnt > 0) {
                changeCntText.setText("" + privilege.next_rest_cnt + ")");
            } else {
                changeCntText.setText("");
            }
            cardNumText.setText("" + privilege.pick_total_rest_cnt);
        }
    }

    @Override
    public void onPickItemClick(View v, int position, PickCardDetailEntity data, int source) {
        if (PatchProxy.proxy(new Object[] { v, new Integer( position ), data, new Integer( source ) }, this, changeQuickRedirect, false, 4084,
                new Class[] { View.class, Integer.class, PickCardDetailEntity.class, Integer.class }, Void.class).isSupported) {
            return;
        }
        // The tapped item's data and source go to the presenter, which opens the detail from the
        // Activity.
        presenter.openCardDetail(getActivity(), data, source);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4085, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Clicks are dropped while detached, because the presenter calls below need the Activity.
        if (getActivity() == null) {
            return;
        }
        // Rapid repeat taps on the same view are filtered out before any action.
        if (ViewClickUtils.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.pick_rule_btn:
                PickCardNavigator.showPickRule(view.getContext(), "");
                break;
            case R.id.pick_time_container:
                // The time area opens the share picker with source "1" and no other data.
                presenter.showSharePicker(getActivity(), null, null, "1");
                break;
            case R.id.pick_cards_change:
                // The change button records a refresh click before asking the presenter to retry.
                TrackBjPokerRefreshClick trackBjPokerRefreshClick = new TrackBjPokerRefreshClick();
                TrackUtils.track(trackBjPokerRefreshClick);
                presenter.onRetry();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostPickSuccessEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 4086, new Class[]{PostPickSuccessEvent.class},
                Void.class).isSupported) {
            return;
        }
        if (event != null) {
            presenter.showRulePage(getActivity());
            presenter.setLoading(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PickShareSuccessEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 4087, new Class[]{PickShareSuccessEvent.class},
                Void.class).isSupported) {
            return;
        }
        if (event != null) {
            // 更新捡卡即可
            presenter.refreshCards();
        }
    }

    /**
     * Turns loading on, the same call the pre-draw listener makes once the container has a size.
     */
    public void onLocationReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4088, new Class[0], Void.class).isSupported) {
            return;
        }
        presenter.setLoading(true);
    }
}
