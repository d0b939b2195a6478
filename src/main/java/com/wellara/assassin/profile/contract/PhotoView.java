package com.wellara.assassin.profile.contract;

import com.wellara.assassin.profile.model.PictureInkeHolderModel;

/**
 * The screen that edits the user's photos.
 */
public interface PhotoView {

    interface Callback {
        void onPhotoEvent(Event event);

        /**
         * model now has its url.
         */
        void onPhotoUploaded(PictureInkeHolderModel model);

        /**
         * The photos were saved.
         */
        void returnResult();

        /**
         * Shows a message, such as the error text of a failed upload or save.
         */
        void showToast(String message);
    }

    /**
     * A change of the photos.
     */
    class Event {
    }
}
