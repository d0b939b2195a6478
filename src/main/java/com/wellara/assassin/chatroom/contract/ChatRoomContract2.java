package com.wellara.assassin.chatroom.contract;

/**
 * The room settings screen.
 */
public interface ChatRoomContract2 {

    interface View2 {
        void setPresenter(Presenter presenter);

        /**
         * Only successes come here; failures are shown as a toast.
         */
        void onSaveSuccess();
    }

    interface Presenter {
        /**
         * publicState is 1 for a public room, 0 for a private one.
         */
        void saveSetting(String liveId, String title, int publicState);
    }
}
