/*
 * Shows the paged replies to one topic in a pull-to-refresh list and reports the reply total to
 * the host. The fragment passes itself to MyTopicPresenter as a LoadingToggleView. Replies are
 * requested through the presenter's onDeleteResult: once from refresh and again from onLoadMore
 * when scrolling calls for more. The presenter answers through setRefreshEnabled after a refresh
 * and through setLoadingMore after a further page. Both answers stop the spinner and install a
 * one-time empty-state text when the result is empty. The adapter shares the same presenter
 * instance, and topicId comes from newInstance's arguments.
 */
package com.wellara.assassin.topic.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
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

import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseFragment;
import com.ralmevia.queen.base.RecyclerScrollMoreListener;
import com.ralmevia.queen.topic.TopicContract;
import com.ralmevia.queen.topic.callback.LikeReplyView;
import com.wellara.assassin.topic.adapter.MyTopicDetailAdapter;
import com.ralmevia.queen.topic.presenter.MyTopicPresenter;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class TopicDetailReplyFragment extends BaseFragment
        implements RecyclerScrollMoreListener.OnLoadMoreListener, TopicContract.LoadingToggleView
{

    /**
     * Created together with the fragment and given it as the view, so presenter results come back
     * through the LoadingToggleView methods below.
     */
    private TopicContract.TopicDetailPresenter presenter = new MyTopicPresenter(this);
    /**
     * Set through newInstance and saved into arguments, so a fragment rebuilt by the system
     * restores it in onCreate.
     */
    public long topicId;
    private MyTopicDetailAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LikeReplyView listener;

    /**
     * The id goes both onto the field and into the arguments under "topicId", which onCreate reads
     * back after the system rebuilds the fragment.
     */
    public static TopicDetailReplyFragment newInstance(long topicId)
    {
        TopicDetailReplyFragment fragment = new TopicDetailReplyFragment();
        fragment.topicId = topicId;
        Bundle args = new Bundle();
        args.putLong("topicId", topicId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Reply lists are passed to the host only when it implements LikeReplyView.
        if (context instanceof LikeReplyView) {
            listener = (LikeReplyView) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Uses the field's current value as the default, so a missing key leaves topicId
            // unchanged.
            topicId = getArguments().getLong("topicId", topicId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.topic_detail_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.note_ry);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        // Pull-to-refresh and the first load share refresh, so they issue the same request.
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Adds 30dp below every row and, for adapter position 0 only, 30dp above it as well; a
        // list of 3 rows gets 30dp above row 0 and 30dp below each of the 3.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
        {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
            {
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 30f);
                outRect.top = 0;
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 30f);
                }
            }
        });

        // RecyclerScrollMoreListener is given this fragment, so its load-more signal arrives in
        // onLoadMore.
        recyclerView.addOnScrollListener(
                new RecyclerScrollMoreListener(linearLayoutManager, TopicDetailReplyFragment.this));

        // Created before refresh because the presenter's callbacks call notifyDataSetChanged on
        // this adapter.
        adapter = new MyTopicDetailAdapter(getContext(), presenter);

        recyclerView.setAdapter(adapter);

        //load data
        refresh();
    }

    public SwipeRefreshLayout.OnRefreshListener refreshListener
            = new SwipeRefreshLayout.OnRefreshListener()
    {
        @Override
        public void onRefresh()
        {
            TopicDetailReplyFragment.this.refresh();
        }
    };

    /**
     * Starts the spinner, then requests replies with true and 0L, where onLoadMore passes false
     * and the detail data's topic id.
     */
    public void refresh()
    {
        refreshLayout.setRefreshing(true);
        presenter.onDeleteResult(true, topicId, 0L);
    }

    @Override
    public void onLoadMore(int lastCompletePosition, int itemCount)
    {
        // Skipped while the presenter has no detail data or its reply page equals 1. Otherwise the
        // topic id held in the detail data, not the field, is the third argument.
        if (presenter.getDetailData() != null && presenter.getDetailData().getReplyPage() != 1) {
            presenter.onDeleteResult(false, topicId, presenter.getDetailData().getTopicId());
        }
    }

    /**
     * Called by the presenter after a refresh. The reply total is read from the detail data
     * without a null check, so that data must be present whenever a LikeReplyView host is
     * attached.
     */
    @Override
    public void setRefreshEnabled(boolean isEmpty)
    {
        if (listener != null) {
            listener.refreshReply(presenter.getDetailData().getReplyTotal());
        }
        refreshLayout.setRefreshing(false);
        if (isEmpty) {
            showEmptyView();
        }
        // Redraws on every refresh result, empty or not.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadingMore(boolean isEmpty)
    {
        refreshLayout.setRefreshing(false);
        if (isEmpty) {
            showEmptyView();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates the placeholder only while the adapter has none, so repeated empty results reuse the
     * first view.
     */
    private void showEmptyView()
    {
        if (adapter.getEmptyView() == null) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            tv.setText("未收到回复");
            tv.setTextColor(Color.parseColor("#AAB1BB"));
            tv.setTextSize(13);
            RecyclerView.LayoutParams layoutParams =
                    new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                  ViewGroup.LayoutParams.MATCH_PARENT);
            // The height is overridden to 100dp converted to pixels, so the MATCH_PARENT height
            // passed to the constructor does not apply.
            layoutParams.height = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 100f);
            tv.setLayoutParams(layoutParams);
            adapter.setEmptyView(tv);
        }
    }
}
