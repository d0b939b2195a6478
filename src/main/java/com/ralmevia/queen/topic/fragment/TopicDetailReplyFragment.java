/*
 * Shows the paged list of replies to one topic in a swipe-to-refresh RecyclerView. newInstance
 * writes the topic id into the arguments, onCreate restores it, and onViewCreated sets up the
 * views and calls loadData. loadData and onLoadMore request reply pages through onDeleteResult on
 * a MyTopicPresenter that both this fragment and its MyTopicDetailAdapter hold. As the presenter's
 * LoadingToggleView, the fragment gets setRefreshEnabled or setLoadingMore, which stop the
 * spinner, add the empty view and redraw the list. loadData touches refreshLayout, so it needs
 * onViewCreated to have run first.
 */
package com.ralmevia.queen.topic.fragment;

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

import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseFragment;
import com.ralmevia.queen.base.RecyclerScrollMoreListener;
import com.ralmevia.queen.topic.TopicContract;
import com.ralmevia.queen.topic.adapter.MyTopicDetailAdapter;
import com.ralmevia.queen.topic.callback.LikeReplyView;
import com.ralmevia.queen.topic.presenter.MyTopicPresenter;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TopicDetailReplyFragment extends BaseFragment implements RecyclerScrollMoreListener.OnLoadMoreListener, TopicContract.LoadingToggleView {
    /**
     * Static patch hook handed to the PatchProxy.proxy check that opens each guarded method here.
     */
    public static ChangeQuickRedirect redirectPatch;
    /**
     * Topic whose replies are listed; written by newInstance and read back from the arguments in
     * onCreate.
     */
    public long topicId;
    /**
     * Receives the reply total; it is null unless the attached context implements LikeReplyView,
     * and setRefreshEnabled checks for that.
     */
    private LikeReplyView host;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Built during construction with this fragment as its view; the same instance goes to
     * replyAdapter, so the list and the paging logic share one presenter state.
     */
    private TopicContract.TopicDetailPresenter presenter = new MyTopicPresenter(this);

    private MyTopicDetailAdapter replyAdapter;

    /**
     * topicId is set as a field and also kept in the arguments Bundle, so it survives recreation.
     */
    public static TopicDetailReplyFragment newInstance(long topicId) {
        // This method, like the other guarded ones, first asks PatchProxy for a replacement
        // through redirectPatch; if isSupported, it returns that result and skips the body.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{topicId}, null, redirectPatch, true, 2724, new Class[]{Long.class}, TopicDetailReplyFragment.class);
        if (proxyResult.isSupported) {
            return (TopicDetailReplyFragment) proxyResult.result;
        }
        TopicDetailReplyFragment fragment = new TopicDetailReplyFragment();
        fragment.topicId = topicId;
        Bundle args = new Bundle();
        args.putLong("topicId", topicId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, redirectPatch, false, 2725, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        super.onAttach(context);
        // Only a LikeReplyView context is kept as host; any other context leaves host unchanged.
        if (context instanceof LikeReplyView) {
            host = (LikeReplyView) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, redirectPatch, false, 2726, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The field's current value is the fallback, so arguments without the key leave
            // topicId as newInstance set it; a stored 7 yields 7.
            topicId = getArguments().getLong("topicId", topicId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, redirectPatch, false, 2727, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // The same layout as the like fragment, which is why both find swipe_refresh and note_ry
        // by the same ids.
        return inflater.inflate(R.layout.topic_detail_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, redirectPatch, false, 2728, new Class[]{View.class, Bundle.class}, Void.class).isSupported) {
            return;
        }

        super.onViewCreated(view, savedInstanceState);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(com.wellara.assassin.R.id.swipe_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.note_ry);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(com.wellara.assassin.R.id.swipe_refresh);
        // refreshListener is initialised as a field when the fragment is constructed, so it is set
        // by the time this line runs.
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Every item gets 30 dp of bottom space and only the first also gets 30 dp on top; for two
        // replies, item 0 has 30 dp above and below and item 1 has 30 dp below.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            public static ChangeQuickRedirect redirectPatch;

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, redirectPatch, false, 2711, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.class).isSupported) {
                    return;
                }
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 30.0F);
                outRect.top = 0;

                // A view without an adapter position yields NO_POSITION (-1) here and so gets no
                // top gap.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 30.0F);
                }
            }

        };
        recyclerView.addItemDecoration(itemDecoration);
        // Makes this fragment the OnLoadMoreListener for scroll events, which is how onLoadMore
        // gets called.
        recyclerView.addOnScrollListener(new RecyclerScrollMoreListener(layoutManager, this));

        replyAdapter = new MyTopicDetailAdapter(getContext(), presenter);
        recyclerView.setAdapter(replyAdapter);

        // Loading starts only after the spinner layout and replyAdapter are set, since loadData
        // and the callbacks after it use both.
        loadData();
    }

    /**
     * Pulling to refresh sends the same request as the first load.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = () -> loadData();

    public void loadData() {
        if (PatchProxy.proxy(new Object[]{}, this, redirectPatch, false, 2729, new Class[]{}, Void.class).isSupported) {
            return;
        }
        // Shows the spinner, then requests replies through onDeleteResult with true and 0L;
        // onLoadMore passes false and the detail data's topic id instead.
        refreshLayout.setRefreshing(true);
        presenter.onDeleteResult(true, topicId, 0L);
    }

    @Override
    public void onLoadMore(int lastVisibleItemPosition, int totalItemCount) {
        if (PatchProxy.proxy(new Object[]{lastVisibleItemPosition, totalItemCount}, this, redirectPatch, false, 2730, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        // Until some detail data exists there is no page to continue from, so the scroll is
        // ignored.
        if (presenter.getDetailData() == null) {
            return;
        }

        // Further replies are requested only when the reply page is not 1: at page 1 nothing
        // happens; at page 3 it calls onDeleteResult(false, topicId, detail topicId).
        if (presenter.getDetailData().getReplyPage() != 1) {
            presenter.onDeleteResult(false, topicId, presenter.getDetailData().getTopicId());
        }
    }

    @Override
    public void setRefreshEnabled(boolean refreshEnabled) {
        if (PatchProxy.proxy(new Object[]{refreshEnabled}, this, redirectPatch, false, 2731, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        // Sends the current reply total to the host, if present, before the spinner stops.
        if (host != null) {
            host.refreshReply(presenter.getDetailData().getReplyTotal());
        }
        refreshLayout.setRefreshing(false);

        // True installs the empty-state view; the adapter is redrawn whatever the argument.
        if (refreshEnabled) {
            showEmptyView();
        }
        replyAdapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadingMore(boolean loadingMoreEnabled) {
        if (PatchProxy.proxy(new Object[]{loadingMoreEnabled}, this, redirectPatch, false, 2732, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        refreshLayout.setRefreshing(false);
        // With false, only the spinner is stopped; the adapter is notified only for true.
        if (loadingMoreEnabled) {
            showEmptyView();
            replyAdapter.notifyDataSetChanged();
        }
    }

    private void showEmptyView() {
        if (PatchProxy.proxy(new Object[]{}, this, redirectPatch, false, 2733, new Class[]{}, Void.class).isSupported) {
            return;
        }

        // Built once only: after the first call the adapter already has an empty view and later
        // calls return without change.
        if (replyAdapter.getEmptyView() == null) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            textView.setText("未收到回复");
            textView.setTextColor(Color.parseColor("#AAB1BB"));
            // setTextSize(float) is in sp, so the placeholder is 13 sp text, centred horizontally
            // at the bottom of its box.
            textView.setTextSize(13F);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A fixed 100 dp height takes the place of the MATCH_PARENT height set above; the
            // width stays MATCH_PARENT.
            layoutParams.height = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 100.0F);
            textView.setLayoutParams(layoutParams);
            replyAdapter.setEmptyView(textView);
        }
    }
}
