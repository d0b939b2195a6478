package com.wellara.assassin.chatroom.contract.presenter;

import com.ralmevia.common.network.HttpWorkerWrapper;
import com.wellara.assassin.chatroom.contract.ChatRoomContract;
import com.wellara.assassin.chatroom.contract.model.ChatRoomInfoModel;
import com.wellara.assassin.chatroom.contract.model.MyFriendChatRoomListModel;
import com.wellara.assassin.chatroom.contract.model.PublicChatRoomListModel;
import com.wellara.assassin.chatroom.contract.param.MyFriendChatRoomListParams;
import com.wellara.assassin.chatroom.contract.param.PublicChatRoomListParams;
import com.quavatro.ingkee.base.ui.recycleview.helper.ListItem;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Fills the room list: the friends' rooms as one row (type 1), then the public rooms (type 2), or
 * the empty row (type 3) when there is no room at all.
 */
public class ChatRoomListPresenter implements ChatRoomContract.Presenter {
    private final ChatRoomContract.RoomListView view;
    private final List<ListItem> items;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private MyFriendChatRoomListModel friendRooms;
    /**
     * Starts empty, not null, so showRooms can loop before the public rooms arrive.
     */
    private List<ChatRoomInfoModel> publicRooms = new ArrayList<>();

    public ChatRoomListPresenter(ChatRoomContract.RoomListView view, List<ListItem> items) {
        this.view = view;
        // The list is shared with the view and filled in place; the view redraws on onRoomsLoaded.
        this.items = items;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void loadFriendRooms() {
        subscriptions.add(HttpWorkerWrapper.get(new MyFriendChatRoomListParams(), new HttpResponse<>(MyFriendChatRoomListModel.class), (byte) 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<MyFriendChatRoomListModel>>() {
                    @Override
                    public void call(HttpResponse<MyFriendChatRoomListModel> rsp) {
                        if (rsp != null && rsp.isSuccess()) {
                            // A successful reply replaces the friends' rooms even when its data is
                            // null; a failure keeps the last ones.
                            friendRooms = rsp.getData();
                        }
                        // Drawn even after a failure, so the list shows whatever has loaded.
                        showRooms();
                    }
                }, new IgnoreError()));
    }

    @Override
    public void loadPublicRooms() {
        subscriptions.add(HttpWorkerWrapper.get(new PublicChatRoomListParams(), new HttpResponse<>(PublicChatRoomListModel.class), (byte) 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<PublicChatRoomListModel>>() {
                    @Override
                    public void call(HttpResponse<PublicChatRoomListModel> rsp) {
                        if (rsp != null && rsp.isSuccess() && rsp.getData() != null && rsp.getData().chatrooms != null) {
                            // A failed reply or one without rooms keeps the rooms loaded before.
                            publicRooms = rsp.getData().chatrooms;
                        }
                        showRooms();
                    }
                }, new IgnoreError()));
    }

    private void showRooms() {
        // Rebuilt from both results every time, so a late reply never leaves stale rows.
        items.clear();
        boolean withFriends = friendRooms != null && friendRooms.friends != null && !friendRooms.friends.isEmpty();
        if (withFriends) {
            items.add(new ListItem(1, friendRooms));
        }
        for (ChatRoomInfoModel room : publicRooms) {
            items.add(new ListItem(2, room));
        }
        // The empty row shows only when both parts are empty, e.g. no friend with a room and no
        // public room.
        if (items.isEmpty()) {
            items.add(new ListItem(3, null));
        }
        // isMyRoom is always true here.
        view.onRoomsLoaded(withFriends, true);
    }

    @Override
    public void destroy() {
        subscriptions.clear();
    }

    /**
     * A failed request changes nothing: showRooms is not called and the list stays as it was.
     */
    private static class IgnoreError implements Action1<Throwable> {
        @Override
        public void call(Throwable throwable) {
        }
    }
}
