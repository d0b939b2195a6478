/*
 * Shows chat rooms in a vertical pull-to-refresh list, with a button that opens
 * CreateRoomActivity. onCreateView inflates the layout, builds the views, then creates a
 * ChatRoomListPresenter that is given the same chatRooms list the fragment later hands to the
 * adapter. Friend and public rooms are reloaded together on creation, on resume, when the page
 * becomes visible and on a pull gesture. The fragment never adds to chatRooms itself:
 * onRoomsLoaded passes the list to the adapter, redraws it, ends the refresh animation and shows
 * or hides the create button.
 */
package com.wellara.assassin.chatroom.fragment;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.os.Bundle;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseFragment;
import com.ralmevia.queen.base.util.StatusBarUtil2;
import com.wellara.assassin.chatroom.activity.CreateRoomActivity;
import com.wellara.assassin.chatroom.adpter.ChatRoomListFragmentAdapter;
import com.wellara.assassin.chatroom.contract.ChatRoomContract;
import com.wellara.assassin.chatroom.contract.presenter.ChatRoomListPresenter;
import com.ralmevia.track.Trackers;
import com.wellara.assassin.track.codegen.TrackBoomChatroomCreate;
import com.ralmevia.queen.util.TypefaceCache;
import com.quavatro.ingkee.base.ui.util.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.ingkee.base.ui.recycleview.helper.ListItem;
import com.quavatro.ingkee.base.ui.refresh.InkePullToRefresh;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ChatRoomListFragment extends BaseFragment implements ChatRoomContract.RoomListView {
    private RecyclerView recyclerView = null;
    private ChatRoomContract.Presenter presenter;
    /**
     * The same list instance is passed to the presenter and to the adapter, so it must never be
     * replaced by a new list.
     */
    private List<ListItem> chatRooms = new ArrayList<>();
    private ChatRoomListFragmentAdapter adapter;
    /**
     * The adapter is built with this value before any load, when it is still false; later values
     * set by onRoomsLoaded reach the adapter through setMyFriendList.
     */
    private boolean hasMore;
    private InkePullToRefresh pullToRefresh;
    TextView createRoomButton;
    private TextView titleView;

    protected void initViews(View rootView) {
        Space palceView = rootView.findViewById(R.id.place_view);
        // The status-bar spacer is sized only on API 23 and later; on older versions the Space
        // keeps the height given in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int   height = StatusBarUtil2.getStatusBarHeight(getActivity());
            RelativeLayout.LayoutParams rLayoutParams = (RelativeLayout.LayoutParams) palceView.getLayoutParams();
            rLayoutParams.height = height;
            palceView.setLayoutParams(rLayoutParams);
        }
        createRoomButton = rootView.findViewById(R.id.tv_create_chat_room);
        createRoomButton.setTypeface(TypefaceCache.getInstance().loadDefaultTypeface(getContext().getAssets()));
        createRoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Trackers.sendTrackData(new TrackBoomChatroomCreate());
                startActivity(new Intent(getActivity(), CreateRoomActivity.class));
            }
        });

        titleView = rootView.findViewById(R.id.tv_chat_room_fragment_title);
        // requireNonNull throws a NullPointerException if the fragment has no context at this
        // point.
        Typeface typeface = TypefaceCache.getInstance().loadTypeface(Objects.requireNonNull(getContext()).getAssets(), "fangzheng_cuyuan.ttf");
        titleView.setTypeface(typeface);
        initRecyclerView(rootView);
    }

    private void initRecyclerView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerview);
        pullToRefresh = rootView.findViewById(R.id.pulltorefresh);
        pullToRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                boolean scroll = canScroll(-1);
                return !scroll && super.checkCanDoRefresh(frame, content, header);
            }

        });
        recyclerView.setHasFixedSize(true);
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ChatRoomListDecoration(getContext()));
        recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        adapter = new ChatRoomListFragmentAdapter(getContext(), hasMore);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The two loads are started back to back. The presenter must already exist, so this may only
     * run after initData.
     */
    private void refreshData() {
        presenter.loadFriendRooms();
        presenter.loadPublicRooms();
    }

    /**
     * Compares the scroll offset with range minus extent. For example, with range 2000 and extent
     * 800 the count is 1200: offset 0 gives false upward, and offset 1199 gives false downward
     * because 1199 < 1199 fails. A count of 0 means the content fits the viewport, so neither
     * direction scrolls.
     */
    public boolean canScroll(int direction) {
        boolean result = false;
        int y = recyclerView.computeVerticalScrollOffset();
        int count = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        if (count == 0) {
            return false;
        }
        if (direction < 0) {
            if (y > 0) {
                result = true;
            } else {
                result = false;
            }
        } else {
            if (y < (count - 1)) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    protected void initData() {
        // The presenter is created here and not through setPresenter, which ignores its argument.
        presenter = new ChatRoomListPresenter(this, chatRooms);
        initListeners();
        presenter.start();
        refreshData();
    }


    @Override
    public void onRoomsLoaded(boolean withFriends, boolean isMyRoom) {
        hideLoading();
        hasMore = withFriends;
        adapter.setMyFriendList(withFriends);
        pullToRefresh.completeRefresh();
        adapter.setItems(chatRooms);
        adapter.notifyDataSetChanged();
        if (isMyRoom) {
            createRoomButton.setVisibility(View.VISIBLE);
        } else {
            createRoomButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView, while the presenter is still null, so the
        // reload is skipped in that case.
        if (isVisibleToUser && presenter != null) {
            refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        initData();
        return view;
    }

    protected int getLayoutId() {
        return R.layout.chatroom_fragment_layout;
    }

    @Override
    public void setPresenter(ChatRoomContract.Presenter presenter) {
    }

    /**
     * The spacing converts 0 dp to pixels, so each item's bottom offset is zero.
     */
    private class ChatRoomListDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        ChatRoomListDecoration(Context context) {
            spacing = DensityUtils.dip2px(context, 0.0F);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = spacing;
        }
    }
}
