package com.wellara.assassin.profile.contract;

import android.app.Activity;

import com.wellara.assassin.add_friend.new_add_friend.model.VisitPeopleListModel;
import com.wellara.assassin.profile.model.GetBoomIDStrModel;
import com.wellara.photopicker.model.UploadPortraitModel;

/**
 * The user's own page: portrait, BOOM id share text and recent visitors.
 */
public interface ProfileContract {

    interface View {
        void setPresenter(ProfilePresenter presenter);

        /**
         * The image is uploaded; model.url is its address, but it is not yet the user's portrait.
         */
        void onPortraitUploaded(UploadPortraitModel model);

        /**
         * portrait is now the user's portrait on the server and locally.
         */
        void onPortraitUpdated(String portrait);

        void onBoomIdStrLoaded(GetBoomIDStrModel model);

        void onVisitPeopleListLoaded(VisitPeopleListModel model);
    }

    interface ProfilePresenter {
        void loadBoomIdStr();

        void loadVisitors(int uid);

        void takePhoto(Activity activity);

        void uploadPortrait(String path);

        void updatePortrait(String portrait);

        /**
         * Drops pending requests, so their results never reach the view.
         */
        void destroy();
    }
}
