/*
 * Shows the signed-in user's own topics as a paged list with pull-to-refresh and a profile head
 * view above the first topic. The list data lives in the presenter's list view, and the adapter
 * and this activity both read it through the presenter. A refresh always asks for the first page.
 * The head view is created only after the first refresh succeeds, and its topic count is resynced
 * after every list change. Results from topic-creation and detail screens either insert a new
 * topic locally or trigger a full reload, while scrolling fades the title in as the head view
 * moves out of sight.
 */
package com.ralmevia.queen.topic.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.R;
import com.ralmevia.queen.audio.QueenAudioViewManager;
import com.ralmevia.queen.base.BaseListActivity;
import com.ralmevia.queen.base.RecyclerScrollMoreListener;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.profile.view.ProfileHeadView;
import com.ralmevia.queen.setting.SettingUiManager;
import com.ralmevia.queen.topic.TopicContract;
import com.ralmevia.queen.topic.TopicLinearLayoutManager;
import com.ralmevia.queen.topic.adapter.MyTopicAdapter;
import com.ralmevia.queen.topic.entity.TopicRecEntity;
import com.ralmevia.queen.topic.presenter.TopicListPresenter;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.logger.Logger;

/**
 * 我的说说
 */
public class MyTopicActivity extends BaseListActivity implements TopicContract.TopicListView {

    /**
     * Codes read back in onActivityResult. Results for MY_TOPIC_REQUEST_CODE may carry a new topic
     * under the "CREATE_TOPIC" extra. Results for TOPIC_DETAIL_REQUEST_CODE always cause a full
     * reload.
     */
    public static final int MY_TOPIC_REQUEST_CODE = 100;
    public static final int TOPIC_DETAIL_REQUEST_CODE = 101;

    private QueenTitleBar titleBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private MyTopicAdapter adapter;
    private ProfileHeadView headView;

    /**
     * Built at field initialisation with this activity as its view, so it exists before initView
     * hands it to the adapter. The topic list, paging entity and last id are reached through
     * presenter.getMylistView(), not held here.
     */
    TopicContract.TopicMylistPresenter presenter = new TopicListPresenter(this);

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_my_topics);
    }

    @Override
    public void initView() {
        titleBar = findViewById(com.wellara.assassin.R.id.title_bar);
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingUiManager.INSTANCE.openSettingPage(MyTopicActivity.this);
            }
        });

        swipeRefreshLayout = findViewById(com.wellara.assassin.R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(mRefreshListener);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

        recyclerView = findViewById(R.id.note_ry);
        TopicLinearLayoutManager manager = new TopicLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Gives every item 15dp of space below it and no other margin.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 15);
                outRect.top = 0;
            }
        });
        // The listener is handed this activity, whose onLoadMore fetches the next page.
        recyclerView.addOnScrollListener(new RecyclerScrollMoreListener(manager, this));
        adapter = new MyTopicAdapter(this, presenter);
        recyclerView.setAdapter(adapter);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Items inserted later, such as a topic added by addNewTopic, fade in over 1000 ms.
        animator.setAddDuration(1000);
        recyclerView.setItemAnimator(animator);

        if (QueenUserManager.getInstance().getUserInfo() != null) {
            titleBar.setTitle(QueenUserManager.getInstance().getUserInfo().nick);
        }
        // The title starts fully transparent, and the scroll listener from setupStatusBar raises
        // its alpha.
        titleBar.getTitleView().setAlpha(0);
        setupStatusBar();
    }

    @Override
    public void initData() {
        // The first load uses the refresh path, so the head view gets created in
        // requestListSuccess.
        refresh();
    }

    // Fades the title in as the head view scrolls past its centre line
    private void setupStatusBar() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The head view exists only after the first successful refresh, so any scroll
                // before that is ignored.
                if (adapter.getHeadView() == null || adapter.getHeadView().getHead_portrait_layout() == null){
                    return;
                }
                // The fade starts once the head view has scrolled up past half the portrait
                // layout's height less 15dp. For example, a 200px portrait at density 3 (15dp =
                // 45px) gives a threshold of 100 - 45 = 55px.
                int head_horizontal_center_line = adapter.getHeadView().getHead_portrait_layout().getHeight() / 2 - ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 15);
                int height = adapter.getHeadView().getTop();
                Logger.log("getHeaderView_height" + height);
                // The fade runs over 30dp of further scroll and is then clamped to 0..1. With a
                // 55px threshold, 30dp = 90px and the head view's top at -100, the alpha is (100 -
                // 55) / 90 = 0.5.
                float alpha = (float) (Math.abs(height) - head_horizontal_center_line) / (float) ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 30);
                if (alpha > 1){
                    alpha = 1;
                }else if (alpha < 0){
                    alpha = 0;
                }
                titleBar.getTitleView().setAlpha(alpha);
            }
        });
    }

    @Override
    public void onLoadMore(int currentItemCount, int lastItemIndex) {
        // Nothing is requested before the first response arrives, or once the server marks the
        // page as last (is_last_page == 1). The id of the last loaded topic is the cursor for the
        // next page.
        if (presenter.getMylistView().getMylistEntity() != null && presenter.getMylistView().getMylistEntity().is_last_page != 1) {
            presenter.requestMylistMore(false, presenter.getMylistView().getLastId());
        }
    }

    @Override
    public void refresh() {
        swipeRefreshLayout.setRefreshing(true);
        // The true flag with id 0 asks for the first page. requestListSuccess or requestListFail
        // with isRefresh true then stops the spinner.
        presenter.requestMylistMore(true, 0L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == MY_TOPIC_REQUEST_CODE) {
                // A topic returned by the create screen is inserted locally with no request. Any
                // other OK result reloads the whole list.
                if (data != null && data.getParcelableExtra("CREATE_TOPIC") != null) {
                    addNewTopic((TopicRecEntity) data.getParcelableExtra("CREATE_TOPIC"));
                } else {
                    refresh();
                }
            } else if (requestCode == TOPIC_DETAIL_REQUEST_CODE) {
                refresh();
            }
        }
    }

    private void addNewTopic(TopicRecEntity topicRecEntity) {
        // The topic goes to the front of the presenter's list, and all_count is raised so the head
        // view's number stays in step with it.
        presenter.getMylistView().updateTopicItem(topicRecEntity.topic_info, 0);
        if (presenter.getMylistView().getMylistEntity() != null) {
            presenter.getMylistView().getMylistEntity().all_count++;
        }
        syncTopicCount();
        // The adapter position shifts by one when a head view occupies position 0.
        int curentIndex = 0;
        if (adapter.getHeadView() != null) {
            curentIndex = 1;
        }
        adapter.notifyItemInserted(curentIndex);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
        // Stops any voice still held by the shared audio manager.
        QueenAudioViewManager.Companion.getInstance().release();
    }

    @Override
    public void requestListSuccess(boolean isRefresh) {
        // Only a first-page result stops the spinner and creates the head view. Load-more results
        // just rebind the list.
        if (isRefresh) {
            swipeRefreshLayout.setRefreshing(false);
            showHeadView();
        }
        syncTopicCount();
        adapter.notifyDataSetChanged();
        checkTopicList();
    }

    @Override
    public void requestListFail(boolean isRrefresh) {
        if (isRrefresh) {
            swipeRefreshLayout.setRefreshing(false);
        }
        checkTopicList();
    }

    /**
     * The head view is created at most once. Later refreshes reuse it, and syncTopicCount keeps
     * its count current.
     */
    private void showHeadView() {
        if (adapter.getHeadView() == null) {
            ProfileHeadView headView = new ProfileHeadView(this);
            headView.setActivity(this);
            if (presenter.getMylistView().getMylistEntity() != null) {
                headView.setTopicNum(presenter.getMylistView().getMylistEntity().all_count);
            }
            adapter.setHeadView(headView);
        }
    }

    @Override
    public void refreshUi() {
        syncTopicCount();
        adapter.notifyDataSetChanged();
        checkTopicList();
    }

    private void checkTopicList() {
        if (presenter.getMylistView().getTopicList() != null) {
            presenter.getMylistView().getTopicList().size();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any playing voice stops when the screen leaves the foreground.
        QueenAudioViewManager.Companion.getInstance().release();
    }


    /**
     * 同步topic的数量
     */
    private void syncTopicCount() {
        // Before the first successful refresh, the entity or the head view may be missing, and the
        // count then waits for a later sync.
        if (presenter.getMylistView().getMylistEntity() != null) {
            if (adapter.getHeadView() != null) {
                adapter.getHeadView().setTopicNum(presenter.getMylistView().getMylistEntity().all_count);
            }
        }
    }

}
