/*
 * Shows the paged list of likes on one topic in a pull-to-refresh list and keeps the host informed
 * of the like total. The fragment hands itself to MyTopicPresenter as its LoadingToggleView.
 * refresh and onLoadMore send requests to the presenter, and the presenter answers through
 * setRefreshEnabled or setLoadingMore. Those callbacks stop the spinner, add an empty-state view
 * when the result is empty and redraw the adapter. The adapter is built with the same presenter
 * instance, and topicId must be set through newInstance before any request goes out.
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
import com.wellara.assassin.topic.adapter.MyTopicDetailLikeAdapter;
import com.ralmevia.queen.topic.presenter.MyTopicPresenter;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class TopicDetailLikeFragment extends BaseFragment implements RecyclerScrollMoreListener.OnLoadMoreListener,
    TopicContract.LoadingToggleView {

  /**
   * Set through newInstance and saved into arguments, so a fragment rebuilt by the system
   * restores it in onCreate.
   */
  public long topicId;
  /**
   * Built at construction with this fragment as its view, so the presenter's answers land in
   * setRefreshEnabled and setLoadingMore below.
   */
  private TopicContract.TopicDetailPresenter presenter = new MyTopicPresenter(this);
  private MyTopicDetailLikeAdapter adapter;
  private SwipeRefreshLayout refreshLayout;
  private RecyclerView recyclerView;

  private LikeReplyView listener;

  /**
   * Stores the id on the field and in the arguments under "topicId", the same key onCreate reads
   * back.
   */
  public static TopicDetailLikeFragment newInstance(long topicId) {
    TopicDetailLikeFragment fragment = new TopicDetailLikeFragment();
    fragment.topicId = topicId;
    Bundle args = new Bundle();
    args.putLong("topicId", topicId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity is optional; without LikeReplyView, loads still work but nothing is
    // forwarded to the host.
    if (context instanceof LikeReplyView) {
      listener = (LikeReplyView) context;
    }
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // Falls back to the current field value when the key is absent, so the id given to
      // newInstance survives either way.
      topicId = getArguments().getLong("topicId", topicId);
    }
  }

  @Override public
  @Nullable
  View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.topic_detail_fragment_layout, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
    recyclerView = (RecyclerView) view.findViewById(R.id.note_ry);
    refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
    // The swipe gesture and the first load both go through refresh, so both send the same request.
    refreshLayout.setOnRefreshListener(refreshListener);
    refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
    LinearLayoutManager linearLayoutManager =
        new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    recyclerView.setLayoutManager(linearLayoutManager);
    // Every row gets 30dp below it, and only the row at adapter position 0 also gets 30dp above
    // it, so the list opens with the same gap that separates its rows.
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
          @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 30f);
        outRect.top = 0;
        if (parent.getChildAdapterPosition(view) == 0) {
          outRect.top = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 30f);
        }
      }
    });

    // Scroll events go to RecyclerScrollMoreListener, which reports back through onLoadMore on
    // this fragment.
    recyclerView.addOnScrollListener(
        new RecyclerScrollMoreListener(linearLayoutManager, TopicDetailLikeFragment.this));

    // The adapter must exist before refresh runs, because the presenter's callbacks call
    // notifyDataSetChanged on it.
    adapter = new MyTopicDetailLikeAdapter(getContext(), presenter);
    recyclerView.setAdapter(adapter);

    //load data
    refresh();
  }

  public SwipeRefreshLayout.OnRefreshListener refreshListener
      = new SwipeRefreshLayout.OnRefreshListener() {
    @Override
    public void onRefresh() {
      TopicDetailLikeFragment.this.refresh();
    }
  };

  /**
   * Shows the spinner first, then passes true and 0, where onLoadMore passes false and the uid
   * from the detail data.
   */
  public void refresh() {
    refreshLayout.setRefreshing(true);
    presenter.onLikeResult(true, topicId, 0);
  }

  @Override public void onLoadMore(int lastCompletePosition, int itemCount) {
    // Sends nothing until the presenter holds detail data, and nothing while its like page equals
    // 1. Otherwise the detail data's uid is narrowed to int and passed as the third argument.
    if (presenter.getDetailData() != null && presenter.getDetailData().getLikePage() != 1) {
      presenter.onLikeResult(false, topicId, (int) presenter.getDetailData().getUid());
    }
  }

  /**
   * The like total is read without a null check, so the presenter must hold detail data before
   * calling this while a LikeReplyView host is attached. The adapter is redrawn whether or not the
   * result was empty.
   */
  @Override public void setRefreshEnabled(boolean isEmpty) {
    if (listener != null) {
      listener.refreshLike(presenter.getDetailData().getLikeTotal());
    }
    refreshLayout.setRefreshing(false);
    if (isEmpty) {
      showEmptyView();
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * After a load-more the adapter is redrawn only when the result is empty, once the empty view is
   * in place.
   */
  @Override public void setLoadingMore(boolean isEmpty) {
    refreshLayout.setRefreshing(false);
    if (isEmpty) {
      showEmptyView();
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Builds the placeholder at most once; after the adapter holds an empty view, later calls do
   * nothing.
   */
  private void showEmptyView() {
    if (adapter.getEmptyView() == null) {
      TextView tv = new TextView(getContext());
      tv.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
      tv.setText("未收到喜欢");
      tv.setTextColor(Color.parseColor("#AAB1BB"));
      tv.setTextSize(13);
      RecyclerView.LayoutParams layoutParams =
          new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT);
      // Fixes the height at 100dp in pixels, replacing the MATCH_PARENT height the params were
      // built with.
      layoutParams.height = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 100f);
      tv.setLayoutParams(layoutParams);
      adapter.setEmptyView(tv);
    }
  }
}
