package com.wellara.assassin.chatroom.contract;

import com.wellara.assassin.chatroom.contract.model.MemberInfoModel;

import java.util.List;

/**
 * The room list, and the room screen with its members and voices.
 */
public interface ChatRoomContract {

    interface RoomListView {
        void setPresenter(Presenter presenter);

        /**
         * The list handed to the presenter was filled; withFriends tells whether friends' rooms are
         * in it, isMyRoom whether the user may create a room.
         */
        void onRoomsLoaded(boolean withFriends, boolean isMyRoom);
    }

    interface Presenter {
        void start();

        /**
         * Either load rebuilds the whole list, so the two may finish in any order.
         */
        void loadFriendRooms();

        void loadPublicRooms();

        /**
         * Cancels pending loads so no reply reaches the view afterwards.
         */
        void destroy();
    }

    interface AddFriendView {
        void bindPresenter(AddFriendPresenter presenter);

        void onStatusText(String text);

        /**
         * May get null, as the presenter passes the reply's list on as it is.
         */
        void updateMembers(List<MemberInfoModel> members);
    }

    interface AddFriendPresenter {
        void loadMembers(String liveId);

        void sendVoice(int duration, String path);

        void destroy();
    }
}
