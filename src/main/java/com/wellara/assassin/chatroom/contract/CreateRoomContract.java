package com.wellara.assassin.chatroom.contract;

import com.wellara.assassin.chatroom.contract.model.CreateResultModel;
import com.wellara.assassin.chatroom.contract.model.HotWordsModel;

import java.util.List;

/**
 * The screen that creates a room.
 */
public interface CreateRoomContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        void showHotWords(List<HotWordsModel.TitleInfo> hotWords);

        void onCreateSuccess(CreateResultModel result);

        /**
         * error is null when there was no reply.
         */
        void onCreateError(String error);
    }

    /**
     * createRoom's pubType counts the reverse of saveSetting's publicState: here 1 means private,
     * there 1 means public.
     */
    interface Presenter {
        void loadHotWords();

        /**
         * pubType is 1 for a private room, 0 for a public one; lat and lng are the user's place.
         */
        void createRoom(String title, String location, int pubType, String lat, String lng);
    }
}
