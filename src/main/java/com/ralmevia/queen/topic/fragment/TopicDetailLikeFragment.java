/*
 * Shows the paged list of likes for one topic in a swipe-to-refresh RecyclerView. newInstance puts
 * the topic id into the arguments, onCreate reads it back, and onViewCreated wires the views and
 * starts the first loadData. loadData and onLoadMore ask the MyTopicPresenter for like pages. The
 * fragment is that presenter's LoadingToggleView, and its setRefreshEnabled and setLoadingMore
 * callbacks stop the spinner, add the empty view and redraw the adapter, which was built on the
 * same presenter. loadData uses refreshLayout, so it can only run after onViewCreated.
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
import com.ralmevia.queen.topic.adapter.MyTopicDetailLikeAdapter;
import com.ralmevia.queen.topic.callback.LikeReplyView;
import com.ralmevia.queen.topic.presenter.MyTopicPresenter;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TopicDetailLikeFragment extends BaseFragment implements RecyclerScrollMoreListener.OnLoadMoreListener, TopicContract.LoadingToggleView {
    /**
     * Static patch hook passed to the PatchProxy.proxy call at the top of this class's guarded
     * methods.
     */
    public static ChangeQuickRedirect redirectPatch;
    /**
     * Topic whose likes are listed; set by newInstance and re-read from the arguments in onCreate.
     */
    public long topicId;
    /**
     * Callback for the like total; it stays null when the attached context is not a LikeReplyView,
     * and its one use checks for that.
     */
    private LikeReplyView host;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Created at construction with this fragment as its view, before any lifecycle call; the
     * adapter is given this same instance, so the fragment and the adapter share one presenter
     * state.
     */
    private TopicContract.TopicDetailPresenter presenter = new MyTopicPresenter(this);
    private MyTopicDetailLikeAdapter likeAdapter;

    /**
     * topicId is set as a field and also kept in the arguments Bundle, so it survives recreation.
     */
    public static TopicDetailLikeFragment newInstance(long topicId) {
        // Like the other guarded methods, this first asks PatchProxy whether redirectPatch
        // supplies a replacement; if isSupported, the patched result is returned and the body
        // below is skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{topicId}, null, redirectPatch, true, 2713, new Class[]{Long.class}, TopicDetailLikeFragment.class);
        if (proxyResult.isSupported) {
            return (TopicDetailLikeFragment) proxyResult.result;
        }
        TopicDetailLikeFragment fragment = new TopicDetailLikeFragment();
        fragment.topicId = topicId;
        Bundle args = new Bundle();
        args.putLong("topicId", topicId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, redirectPatch, false, 2714, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        super.onAttach(context);
        // Only a context that implements LikeReplyView becomes the host; any other context leaves
        // host as it was.
        if (context instanceof LikeReplyView) {
            host = (LikeReplyView) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, redirectPatch, false, 2715, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field value is the default, so a missing key keeps what newInstance set;
            // arguments holding topicId 42 give 42.
            topicId = getArguments().getLong("topicId", topicId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, redirectPatch, false, 2716, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // This is the same layout the reply fragment inflates, so both look up swipe_refresh and
        // note_ry by the same ids.
        return inflater.inflate(R.layout.topic_detail_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, redirectPatch, false, 2717, new Class[]{View.class, Bundle.class}, Void.class).isSupported) {
            return;
        }

        super.onViewCreated(view, savedInstanceState);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(com.wellara.assassin.R.id.swipe_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.note_ry);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(com.wellara.assassin.R.id.swipe_refresh);
        // refreshListener is a field set at construction, so it is already non-null here even
        // though it is declared further down.
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Adds 30 dp below every item and 30 dp above the first one only; with three items, item 0
        // gets 30 dp above and below and items 1 and 2 get 30 dp below, so rows sit 30 dp apart.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            public static ChangeQuickRedirect redirectPatch;

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, redirectPatch, false, 2734, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.class).isSupported) {
                    return;
                }
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 30.0F);
                outRect.top = 0;

                // getChildAdapterPosition returns NO_POSITION (-1) for a view with no adapter
                // position, so such a view gets no top gap.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 30.0F);
                }
            }

        };
        recyclerView.addItemDecoration(itemDecoration);
        // Registers this fragment as the listener's OnLoadMoreListener, so scrolling the list can
        // reach onLoadMore.
        recyclerView.addOnScrollListener(new RecyclerScrollMoreListener(layoutManager, this));

        likeAdapter = new MyTopicDetailLikeAdapter(getContext(), presenter);
        recyclerView.setAdapter(likeAdapter);

        // The first load comes last, once refreshLayout and likeAdapter exist, because loadData
        // and the callbacks that follow it use both.
        loadData();
    }

    /**
     * Pull-to-refresh repeats the same request as the first load.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = () -> loadData();

    public void loadData() {
        if (PatchProxy.proxy(new Object[]{}, this, redirectPatch, false, 2718, new Class[]{}, Void.class).isSupported) {
            return;
        }
        // Shows the spinner, then requests likes with true as the first argument and 0 as the
        // third; onLoadMore passes false and the detail data's uid instead.
        refreshLayout.setRefreshing(true);
        presenter.onLikeResult(true, topicId, 0);
    }

    @Override
    public void onLoadMore(int lastVisibleItemPosition, int totalItemCount) {
        if (PatchProxy.proxy(new Object[]{lastVisibleItemPosition, totalItemCount}, this, redirectPatch, false, 2719, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        // No detail data means no response has arrived yet, so there is nothing to page from and
        // the scroll is ignored.
        if (presenter.getDetailData() == null) {
            return;
        }

        // More likes are requested only when the like page is not 1: with getLikePage() at 1 the
        // scroll does nothing; at 2 it calls onLikeResult(false, topicId, uid cast to int).
        if (presenter.getDetailData().getLikePage() != 1) {
            presenter.onLikeResult(false, topicId, (int) presenter.getDetailData().getUid());
        }
    }

    @Override
    public void setRefreshEnabled(boolean refreshEnabled) {
        if (PatchProxy.proxy(new Object[]{refreshEnabled}, this, redirectPatch, false, 2720, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        // Passes the latest like total to the host, if there is one, before the spinner stops and
        // the list is redrawn.
        if (host != null) {
            host.refreshLike(presenter.getDetailData().getLikeTotal());
        }
        refreshLayout.setRefreshing(false);
        // A true argument installs the empty-state view; the adapter is notified in either case.
        if (refreshEnabled) {
            showEmptyView();
        }
        likeAdapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadingMore(boolean loadingMoreEnabled) {
        if (PatchProxy.proxy(new Object[]{loadingMoreEnabled}, this, redirectPatch, false, 2721, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        refreshLayout.setRefreshing(false);
        // Unlike setRefreshEnabled, a false argument only stops the spinner and does not notify
        // the adapter.
        if (loadingMoreEnabled) {
            showEmptyView();
            likeAdapter.notifyDataSetChanged();
        }
    }

    private void showEmptyView() {
        if (PatchProxy.proxy(new Object[]{}, this, redirectPatch, false, 2722, new Class[]{}, Void.class).isSupported) {
            return;
        }

        // The placeholder is built once; later calls find the adapter's empty view already set and
        // do nothing.
        if (likeAdapter.getEmptyView() == null) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            textView.setText("未收到喜欢");
            textView.setTextColor(Color.parseColor("#AAB1BB"));
            // setTextSize(float) takes sp units, so the placeholder text is 13 sp, centred
            // horizontally at the bottom of its box.
            textView.setTextSize(13F);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The fixed 100 dp height replaces the MATCH_PARENT height passed just above, while
            // the width stays MATCH_PARENT.
            layoutParams.height = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 100.0F);
            textView.setLayoutParams(layoutParams);
            likeAdapter.setEmptyView(textView);
        }
    }
}
