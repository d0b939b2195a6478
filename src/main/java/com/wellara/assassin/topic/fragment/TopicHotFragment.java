/*
 * Shows the list of hot topic items with pull-to-refresh and reports which items the user has
 * seen. The fragment gives itself to HotTopicPresenter as a LoadingView. It requests the list on
 * view creation and on each swipe, passing the last refresh time kept by the presenter's hot-list
 * view. The presenter answers through showLoading or hideLoading, which redraw the adapter and
 * stop the spinner. Visible items are tracked when scrolling comes to rest and again 500 ms after
 * showLoading. The presenter is released in onDestroy.
 */
package com.wellara.assassin.topic.fragment;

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

import com.ralmevia.track.codegen.TrackBjActiveListDetailVisit;
import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseFragment;
import com.ralmevia.queen.base.RecyclerScrollMoreListener;
import com.ralmevia.queen.profile.SpaceItemDecoration;
import com.ralmevia.queen.topic.TopicContract;
import com.wellara.assassin.topic.adapter.TopicHotAdapter;
import com.ralmevia.queen.topic.presenter.HotTopicPresenter;
import com.ralmevia.queen.topic.entity.hot.TopicHotListEntity;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class TopicHotFragment extends BaseFragment
        implements RecyclerScrollMoreListener.OnLoadMoreListener, TopicContract.LoadingView
{

    /**
     * Built with this fragment as its view, so presenter results arrive in showLoading and
     * hideLoading.
     */
    private TopicContract.HotListPresenter presenter = new HotTopicPresenter(this);
    private TopicHotAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    public static TopicHotFragment newInstance()
    {
        return new TopicHotFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_topic_hot_activity, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        recyclerView = (RecyclerView) view.findViewById(R.id.note_ry);

        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Two scroll listeners run side by side: one feeds onLoadMore, the other reports visible
        // items when scrolling stops.
        recyclerView
                .addOnScrollListener(new RecyclerScrollMoreListener(linearLayoutManager, this));
        recyclerView.addOnScrollListener(new ScrollListener());

        // Spacing of 15dp, converted to pixels for the app context, goes to SpaceItemDecoration.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(
                ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 15f));
        recyclerView.addItemDecoration(spaceItemDecoration);

        // Created before loadData so that the presenter's callbacks have an adapter to redraw.
        adapter = new TopicHotAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
        loadData();
    }

    private void loadData()
    {
        // Both this and the swipe listener pass the last refresh time held by the presenter's
        // hot-list view.
        presenter.requestHotList(true, presenter.getHotListView().getLastRefreshTime());
        // The empty view is set right after the request, before any result arrives, so the adapter
        // has a placeholder if the list stays empty.
        showEmptyView();
    }

    @Override
    public void onLoadMore(int lastCompletePosition, int itemCount)
    {

    }

    /**
     * Called by the presenter after a result. Tracking is put off by 500 ms on the main thread so
     * the list can lay out the new rows before visible positions are read.
     */
    @Override
    public void showLoading()
    {
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0()
        {
            @Override
            public void call()
            {
                trackVisibleItems();
            }
        }, 500L, TimeUnit.MILLISECONDS);
    }

    /**
     * Same redraw and spinner stop as showLoading, but with no visibility report.
     */
    @Override
    public void hideLoading()
    {
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener
            = new SwipeRefreshLayout.OnRefreshListener()
    {
        @Override
        public void onRefresh()
        {
            // The spinner is turned on by hand before the request; showLoading or hideLoading
            // turns it off.
            refreshLayout.setRefreshing(true);
            presenter.requestHotList(true, presenter.getHotListView().getLastRefreshTime());
        }
    };

    /**
     * Creates the placeholder only once; later calls return at once while the adapter still holds
     * it.
     */
    private void showEmptyView()
    {
        if (adapter.getEmptyView() == null) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText("暂无热门活动");
            tv.setTextColor(Color.parseColor("#AAB1BB"));
            tv.setTextSize(15);
            RecyclerView.LayoutParams layoutParams =
                    new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                  ViewGroup.LayoutParams.MATCH_PARENT);
            tv.setLayoutParams(layoutParams);
            adapter.setEmptyView(tv);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Releases the presenter when the fragment is destroyed.
        presenter.release();
    }

    private class ScrollListener extends RecyclerView.OnScrollListener
    {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
        {
            super.onScrollStateChanged(recyclerView, newState);
            // Reports only when scrolling comes to rest, not during a drag or fling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                trackVisibleItems();
            }
        }
    }

    /**
     * Returns early when the view is gone, when the layout manager is not a LinearLayoutManager,
     * or when the presenter has no list.
     */
    private void trackVisibleItems()
    {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            List<TopicHotListEntity> data = presenter.getHotListView().getHotList();
            if (data == null) {
                return;
            }
            TrackBjActiveListDetailVisit event = new TrackBjActiveListDetailVisit();
            StringBuilder builder = new StringBuilder();
            // only positions that exist in the data list are reported
            for (int i = firstVisibleItemPosition;
                 i <= lastVisibleItemPosition && !(i >= data.size() || i < 0); i++) {
                TopicHotListEntity item = data.get(i);
                if (item != null) {
                    // Each id is followed by a comma, so two items give "a,b," with a trailing
                    // comma. Null entries are skipped.
                    builder.append(item.activity_id).append(",");
                }
            }
            // The event is sent even when no id was appended, in which case active_id is an empty
            // string.
            event.active_id = builder.toString();
            TrackUtils.track(event);
        }
    }


}
