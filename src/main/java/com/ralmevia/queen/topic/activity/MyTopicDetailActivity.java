/*
 * Shows one of the user's own topics with a header card and two swipeable tabs, likes and replies,
 * each backed by a fragment for the topic id taken from the intent. onCreate binds the views first
 * and then builds the pager and requests the like data, since the pager code uses the bound
 * buttons. Presenter callbacks fill the header from the fetched detail, and finishing with
 * RESULT_OK after deletion lets the caller reload. A static header and voice view are shared with
 * the static stopVoicePlayback and cleared in onDestroy. Audio is released on pause and header
 * bubbles pause and resume with the lifecycle.
 */
package com.ralmevia.queen.topic.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.audio.QueenAudioViewManager;
import com.ralmevia.queen.audio.VoiceLinePlayView;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.base.dialog.DialogTwoButton;
import com.ralmevia.queen.base.util.StatusBarUtil2;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.topic.TopicContract;
import com.ralmevia.queen.topic.callback.LikeReplyView;
import com.ralmevia.queen.topic.entity.TopicDetailEntity;
import com.ralmevia.queen.topic.entity.TopicRecEntity;
import com.ralmevia.queen.topic.fragment.TopicDetailLikeFragment;
import com.ralmevia.queen.topic.fragment.TopicDetailReplyFragment;
import com.ralmevia.queen.topic.presenter.TopicDetailPresenter;
import com.ralmevia.queen.topic.view.TopicRecItemView;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 自己的说说话题详情页
 */
public class MyTopicDetailActivity extends BaseActivity implements View.OnClickListener, LikeReplyView, TopicContract.TopicDetailView {
    /**
     * Intent extra key for the topic id. A missing extra leaves topicId at 0.
     */
    public static final String TOPIC_ID = "topic_id";
    private static final int TAB_LIKE = 0;
    private static final int TAB_REPLY = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil2.setStatusBarColor(this, Color.parseColor("#39EFE3"));// 状态栏
        StatusBarUtil2.setStatusBarMode(false, this);
        setContentView(R.layout.activity_my_topic_detail);

        if (getIntent() != null) {
            topicId = getIntent().getLongExtra(TOPIC_ID, 0);
        }

        // The order matters: setupStatusBar binds viewPager, likeBtn and replyBtn, which initPager
        // in loadTopicDetail uses right away.
        setupStatusBar();
        loadTopicDetail();
    }


    private QueenTitleBar titleBar;
    private TopicRecItemView headerView;
    private ViewPager viewPager;
    private TextView likeBtn;
    private TextView replyBtn;
    private long topicId;
    private List<Fragment> fragments;

    private TopicDetailLikeFragment likeFragment;
    private TopicDetailReplyFragment replyFragment;
    private TopicContract.TopicDetailActionPresenter presenter = new TopicDetailPresenter(this);

    /**
     * These are static so the static stopVoicePlayback can reach them. onDestroy nulls them so
     * they stop holding this screen's views.
     */
    public static TopicRecItemView curTopic;
    public static VoiceLinePlayView curLinePlay;

    private void setupStatusBar() {
        titleBar = findViewById(com.wellara.assassin.R.id.title_bar);
        // The right title button opens a confirmation dialog.
        titleBar.setRightClickListener(view -> showDeleteDialog(view));
        titleBar.setLineVisible(false);
        initTitleBar();

        headerView = findViewById(R.id.header_view);
        curTopic = headerView;

        //重置高宽
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        // Makes the header a square whose side equals the screen width.
        layoutParams.height = ScreenUtils.getScreenWidth(AppContextHolder.getAppContext());
        layoutParams.width = ScreenUtils.getScreenWidth(AppContextHolder.getAppContext());
        headerView.setLayoutParams(layoutParams);

        viewPager = findViewById(com.wellara.assassin.R.id.view_pager);
        likeBtn = findViewById(com.wellara.assassin.R.id.like_btn);
        likeBtn.setOnClickListener(this);
        replyBtn = findViewById(R.id.reply_btn);
        replyBtn.setOnClickListener(this);

        // Starting playback in the header first stops any other voice.
        headerView.setOnPlayCallback(() -> {
            stopVoicePlayback();
        });
        headerView.hideShareButton();
    }

    private void showDeleteDialog(View view) {
        DialogTwoButton twoButton = new DialogTwoButton(this);
        twoButton.setTitle("确定要删除此问题？");
        twoButton.setLeftText("取消");
        twoButton.setRightText("确认");
        twoButton.setOnBtnClickListener(new DialogTwoButton.OnButtonClickListener() {

            @Override
            public void onLeftClick(DialogTwoButton twoButton) {
                twoButton.dismiss();
            }

            @Override
            public void onRightClick(DialogTwoButton twoButton) {
                twoButton.dismiss();
                // Skips the request when the detail, or its topic_info, has not loaded yet.
                if (presenter.getDetailView().getTopicDetail() != null && presenter.getDetailView().getTopicDetail().topic_info != null) {
                    presenter.requestDetail(presenter.getDetailView().getTopicDetail().topic_info.topic_id);
                }
            }
        });
        twoButton.show();
    }


    /**
     * Static, so it can run from the header's callback. It plays the animation on curLinePlay when
     * one is set, then stops the current voice through the shared audio manager.
     */
    private static void stopVoicePlayback() {
        if (curLinePlay != null) {
            curLinePlay.playAnim();
        }
        QueenAudioViewManager.Companion.getInstance().stopCurVoice(null);
    }

    private void initTitleBar() {
        titleBar.setTitle("说说");
        TextView titleView = titleBar.getTitleView();
        if (titleView != null) {
            titleView.setTextColor(Color.WHITE);
        }
    }

    private void loadTopicDetail() {
        initPager();
        // Passes the topic id and the current user's uid to the presenter.
        presenter.requestLikes(topicId, QueenUserManager.ins().getUid());
    }

    private void initPager() {
        // The initial button state matches page 0, which is selected at the end of this method.
        likeBtn.setSelected(true);
        replyBtn.setSelected(false);

        likeFragment = TopicDetailLikeFragment.newInstance(topicId);
        replyFragment = TopicDetailReplyFragment.newInstance(topicId);

        fragments = new ArrayList<>();
        // The list order must match TAB_LIKE = 0 and TAB_REPLY = 1, because the same numbers index
        // pages and buttons.
        fragments.add(likeFragment);
        fragments.add(replyFragment);
        ContentPagerAdapter adapter = new ContentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the buttons in step when the user swipes instead of tapping.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    /**
     * Pages come straight from fragments, so that list must be filled before setAdapter.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {
        ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private void selectTab(int position) {
        // Positions other than 0 and 1 leave both buttons unchanged.
        if (position == TAB_LIKE) {
            likeBtn.setSelected(true);
            replyBtn.setSelected(false);
        } else if (position == TAB_REPLY) {
            likeBtn.setSelected(false);
            replyBtn.setSelected(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Returns early when ClickUtils.isCommonClick rejects the click.
        if (!ClickUtils.isCommonClick(view)) {
            return;
        }

        int id = view.getId();
        if (id == com.wellara.assassin.R.id.like_btn) {
            // Acts only when the tab is not already selected. setCurrentItem then fires
            // onPageSelected, which calls selectTab again with the same position and changes
            // nothing.
            if (!likeBtn.isSelected()) {
                selectTab(TAB_LIKE);
                viewPager.setCurrentItem(TAB_LIKE);
            }
        } else if (id == R.id.reply_btn) {
            if (!replyBtn.isSelected()) {
                selectTab(TAB_REPLY);
                viewPager.setCurrentItem(TAB_REPLY);
            }
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void refreshLike(int pageCount) {
        // The count is appended after a space, so 12 gives a label ending in " 12".
        likeBtn.setText("喜欢 " + pageCount);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void refreshReply(int pageCount) {
        replyBtn.setText("回复 " + pageCount);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (headerView != null) {
            // Bubbles restart here and pause in onPause.
            headerView.toggleBubble();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (headerView != null) {
            headerView.pauseBubble();
        }
        // Releases audio whenever the screen is paused, not only when it is destroyed.
        QueenAudioViewManager.Companion.getInstance().release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
        curLinePlay = null;
        curTopic = null;
    }

    @Override
    public void requestDetailSuccess() {
        // Assumes the detail has arrived. Its user_info and topic_info are wrapped in a
        // TopicRecEntity, the type the header's setData takes, and 1 is passed to setFrom.
        TopicDetailEntity detailEntity =  presenter.getDetailView().getTopicDetail();
        TopicRecEntity recEntity = new TopicRecEntity();
        recEntity.user_info = detailEntity.user_info;
        recEntity.topic_info = detailEntity.topic_info;
        headerView.setData(recEntity);
        headerView.setFrom(1);
        headerView.invalidate();
    }

    @Override
    public void requestDetailFail() {

    }

    @Override
    public void deleteSucess() {
        // MyTopicActivity reloads its list when it gets RESULT_OK for TOPIC_DETAIL_REQUEST_CODE.
        setResult(RESULT_OK);
        finish();
    }

}
