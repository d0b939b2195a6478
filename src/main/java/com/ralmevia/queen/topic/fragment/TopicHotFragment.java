/*
 * Shows a vertical list of hot topics that a HotTopicPresenter fills, and reports which rows are
 * on screen to tracking. The presenter is built with this fragment as its loading view and holds
 * the list and the last refresh time. The fragment only asks for data, when its view is created
 * and on pull-to-refresh, and redraws when the presenter calls showLoading or hideLoading. After
 * showLoading, and whenever scrolling comes to rest, the activity ids of the visible rows are
 * joined and sent as one tracking event. Most methods first call PatchProxy.proxy and, when it
 * reports isSupported, return its result instead of running their own body.
 */
package com.ralmevia.queen.topic.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseFragment;
import com.ralmevia.queen.base.RecyclerScrollMoreListener;
import com.ralmevia.queen.profile.SpaceItemDecoration;
import com.ralmevia.queen.topic.TopicContract;
import com.ralmevia.queen.topic.adapter.TopicHotAdapter;
import com.ralmevia.queen.topic.entity.hot.TopicHotListEntity;
import com.ralmevia.queen.topic.presenter.HotTopicPresenter;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ScreenUtils;
import com.ralmevia.track.codegen.TrackBjActiveListDetailVisit;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * 热门话题列表 fragment
 */
public class TopicHotFragment extends BaseFragment implements RecyclerScrollMoreListener.OnLoadMoreListener, TopicContract.LoadingView {
    /**
     * Static hook handed to every PatchProxy.proxy call in this class, together with that method's
     * arguments and argument types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView recyclerView;
    private TopicHotAdapter adapter;
    /**
     * Created during construction with this fragment as its view, so it exists before any
     * lifecycle method runs. The adapter gets the same instance, and the list data and last
     * refresh time are read back through presenter.getHotListView().
     */
    private TopicContract.HotListPresenter presenter = new HotTopicPresenter(this);
    private SwipeRefreshLayout swipeRefreshLayout;

    public static TopicHotFragment newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 2701, new Class[]{},
                TopicHotFragment.class);
        if (proxy.isSupported) {
            return (TopicHotFragment) proxy.result;
        }
        return new TopicHotFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2702,
                new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, 2703, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class},
                View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        return inflater.inflate(R.layout.fragment_topic_hot_activity, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 2704,
                new Class[]{View.class, Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(com.wellara.assassin.R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        recyclerView = (RecyclerView) view.findViewById(R.id.note_ry);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Two scroll listeners are attached: the paging one reports to onLoadMore, and
        // ScrollListener sends tracking when scrolling stops.
        recyclerView.addOnScrollListener(new RecyclerScrollMoreListener(layoutManager, this));
        recyclerView.addOnScrollListener(new ScrollListener());
        // 15 dp converted to pixels for the current screen density, used as the gap between list
        // items.
        int padding = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 15.0f);
        SpaceItemDecoration decoration = new SpaceItemDecoration(padding);
        recyclerView.addItemDecoration(decoration);
        adapter = new TopicHotAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
        // Runs last because showEmptyView reads the adapter, which must already be set.
        loadHotList();
    }

    private void loadHotList() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2705, new Class[]{}, Void.class).isSupported) {
            return;
        }
        // Passes true and the presenter's stored last refresh time; the pull-to-refresh listener
        // makes the same call.
        presenter.requestHotList(true, presenter.getHotListView().getLastRefreshTime());
        // Installs the placeholder the adapter can show while the list is empty; see the guard in
        // showEmptyView.
        showEmptyView();
    }


    @Override
    public void showLoading() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2706, new Class[]{}, Void.class).isSupported) {
            return;
        }
        // Rebinds every row from the presenter's list and stops the refresh spinner that onRefresh
        // turned on.
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        Scheduler scheduler = AndroidSchedulers.mainThread();
        Scheduler.Worker worker = scheduler.createWorker();
        // Tracking is delayed 500 ms on the main thread so the layout manager reports positions
        // for the rebound rows. Read right away, it would still describe the layout from before
        // notifyDataSetChanged.
        worker.schedule(new Action0() {
            @Override
            public void call() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2712, new Class[]{},
                        Void.class).isSupported) {
                    return;
                }
                trackVisibleItems();
            }
        }, 500, TimeUnit.MILLISECONDS);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2707, new Class[]{}, Void.class).isSupported) {
            return;
        }
        // Same redraw and spinner stop as showLoading, but no visibility tracking is sent.
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMore(int page, int pageSize) {

    }

    private void showEmptyView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2708, new Class[]{}, Void.class).isSupported) {
            return;
        }
        // Built only once. Later calls keep the existing view instead of replacing it.
        if (adapter.getEmptyView() == null) {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setText("暂无热门活动");
            view.setTextColor(Color.parseColor("#AAB1BB"));
            view.setTextSize(15.0f);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT));
            adapter.setEmptyView(view);
        }
    }

    /**
     * Initialised when the fragment is constructed, so it is already non-null when onViewCreated
     * registers it with the SwipeRefreshLayout.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2723, new Class[]{},
                    Void.class).isSupported) {
                return;
            }
            // The spinner stays on until the presenter answers with showLoading or hideLoading,
            // which both set it back to false.
            swipeRefreshLayout.setRefreshing(true);
            presenter.requestHotList(true, presenter.getHotListView().getLastRefreshTime());
        }
    };

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2709, new Class[]{}, Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        // Lets the presenter drop its work after the fragment's own teardown has run.
        presenter.release();
    }


    /**
     * Joins the activity_id of every row between the first and last visible positions into a
     * comma-terminated string. For example, positions 2 to 4 with a list of size 4 add items 2 and
     * 3, then stop at 4, giving "id2,id3,".
     */
    private void trackVisibleItems() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2710, new Class[]{}, Void.class).isSupported) {
            return;
        }
        // Null until onViewCreated has run, and the delayed call from showLoading may fire at any
        // later time.
        if (recyclerView == null) return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager)
                    layoutManager;
            int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            List<TopicHotListEntity> recData = presenter.getHotListView().getHotList();
            if (recData == null) return;
            TrackBjActiveListDetailVisit trackER = new TrackBjActiveListDetailVisit();
            String activeIds = "";
            for (int i = firstVisibleItem; i <= lastVisiblePosition; i++) {
                // With no rows on screen the layout manager returns -1 for both positions, so the
                // loop stops at once and an empty id string is tracked. Positions beyond the
                // presenter's list also end the loop.
                if (i >= recData.size() || i < 0) break;
                TopicHotListEntity entity = recData.get(i);
                if (entity == null) continue;
                // Each id is followed by a comma, including the last one.
                activeIds += entity.activity_id + ",";
            }
            trackER.active_id = activeIds;
            TrackUtils.track(trackER);
        }
    }

    /**
     * Sends a visibility tracking event each time the list comes to rest, so rows scrolled into
     * view are reported once the motion ends.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (PatchProxy.proxy(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, 2758,
                    new Class[]{RecyclerView.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                trackVisibleItems();
            }
        }
    }

}
