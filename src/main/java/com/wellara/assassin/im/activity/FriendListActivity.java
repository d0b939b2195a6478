/*
 * Shows either the friend list or the blacklist, chosen by the isBlack intent extra. The presenter
 * loads the chosen list and hands it back through showFriends. In the friend list, tapping a row
 * records its position and opens a relation dialog. The one shared callback then uses that
 * position to apply a remark and re-sort, open a chat, or remove the row. Row moves go to the
 * presenter with a loading indicator. A successful unblock removes the row.
 */
package com.wellara.assassin.im.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ralmevia.common.user.entity.UserModel;
import com.ralmevia.common.util.toast.ToastUtils;
import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseActivity;
import com.wellara.assassin.im.contract.FriendContract;
import com.wellara.assassin.im.adapter.FriendListAdapter;
import com.wellara.assassin.im.presenter.FriendPresenter;
import com.wellara.assassin.im.model.FriendItem;
import com.wellara.assassin.im.weiget.dialog.FriendRelationDialog;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.ui.recycleview.helper.OnItemClickListener;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imlib.model.Conversation;

import java.util.Collections;
import java.util.List;

public class FriendListActivity extends BaseActivity implements FriendContract.AddFriendView {

    private FriendListAdapter adapter;
    private FriendContract.AddFriendPresenter presenter = null;
    /**
     * Read from the intent before the adapter is built; it picks the list to load, the title, and
     * whether taps open the dialog.
     */
    private boolean isBlack;
    /**
     * Row of the friend the relation dialog was opened for; the dialog callback reads and updates
     * it.
     */
    private int selectedPosition;
    private FriendRelationDialog relationDialog;
    /**
     * Shared by every dialog opening; all its methods act on
     * adapter.getItems().get(selectedPosition).
     */
    private FriendRelationDialog.RelationCallback dialogListener = new FriendRelationDialog.RelationCallback() {
        @Override
        public void onRemarkChanged(String remark) {
            // An empty remark falls back to the friend's nick, both for the row and for the value
            // passed to presenter.updateRemark.
            adapter.getItems().get(selectedPosition).setRemark(TextUtils.isEmpty(remark) ? adapter.getItems().get(selectedPosition).user.nick : remark);
            adapter.getItems().get(selectedPosition).setUser(presenter.updateRemark(TextUtils.isEmpty(remark) ? adapter.getItems().get(selectedPosition).user.nick : remark));
            // Resorting moves rows, so the edited friend is kept and selectedPosition is moved
            // to its new row.
            FriendItem edited = adapter.getItems().get(selectedPosition);
            Collections.sort(adapter.getItems(), FriendPresenter.FriendComparator.getComparator());
            selectedPosition = adapter.getItems().indexOf(edited);
            adapter.notifyDataSetChanged();
            // Subscribers on the Rong event bus are told that this private conversation's remark
            // changed, keyed by the friend's uid as a string.
            EventBus.getDefault().post(new Event.FriendRemarkEvent(Conversation.ConversationType.PRIVATE, String.valueOf(edited.user.uid)));
        }

        @Override
        public void onChatOpened() {
            // Opens a private Rong conversation titled with the friend's nick.
            UserModel user = adapter.getItems().get(selectedPosition).user;
            RongIM.getInstance().startConversation(FriendListActivity.this, Conversation.ConversationType.PRIVATE, String.valueOf(user.uid), user.nick);
        }

        @Override
        public void onRelationChanged(int relation) {
            // A changed relation takes the friend out of this list.
            adapter.removeItem(selectedPosition);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initData();
    }

    protected int getLayoutId() {
        return R.layout.activity_friend_list;
    }

    @Override
    public void setPresenter(FriendContract.AddFriendPresenter presenter) {
    }

    protected void initViews() {
        if (getIntent() != null ) {
            // Must be read before initTitleBarView and initRecyclerView, since the title and the
            // adapter depend on it.
            isBlack = getIntent().getBooleanExtra("isBlack", false);
        }
        initTitleBarView();
        mNavigationBarView.setBack(R.drawable.login_top_back);
        mNavigationBarView.setTitle(isBlack ? getResources().getString(R.string.my_activity_black) : getResources().getString(R.string.my_activity_address));
        mNavigationBarView.setTitleColor(getResources().getColor(R.color.color_49C3FF));
        initRecyclerView();
    }

    protected void initData() {
        presenter = new FriendPresenter(this);
        if (isBlack) {
            presenter.loadBlackList();
        } else {
            presenter.loadFriends();
        }
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.friend_list_recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(FriendListActivity.this));
        recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        // Moves are forwarded to the presenter with a loading indicator shown; hideLoading is
        // called only in onCancelBlackSuccess.
        adapter = new FriendListAdapter(FriendListActivity.this, isBlack, new OnItemMoveListener() {
            @Override
            public void onItemMove(int fromPosition, int toPosition) {
                showLoading();
                presenter.moveItem(fromPosition, toPosition);
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClick(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseRecycleViewHolder helper, int position) {
                // Blacklist rows open no dialog.
                if (!isBlack) {
                    showRelationDialog(position);
                }
            }
        });
    }

    @Override
    public void showFriends(List<FriendItem> list) {
        // Replaces the adapter's list wholesale and redraws every row.
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    private void showRelationDialog(final int position) {
        selectedPosition = position;
        final UserModel user = adapter.getItems().get(position).user;
        // One dialog instance is kept and rebuilt through build() on each opening, then bound to
        // the tapped user with report and op text shown.
        if (relationDialog == null) {
            relationDialog = new FriendRelationDialog(this);
        }
        relationDialog.build()
                .setUser(user)
                .setReportVisible(true)
                .setOpTextVisible(true)
                .bindUser()
                .setCallback(dialogListener)
                .show();
    }

    @Override
    public void onCancelBlackSuccess(int position) {
        hideLoading();
        adapter.removeItem(position);
        ToastUtils.show(getString(R.string.cancel_black_success));
    }

    public interface OnItemMoveListener {
        void onItemMove(int from, int to);
    }
}
