package com.wellara.assassin.videorecord.contract;

import com.wellara.assassin.discovery.model.FeedInfo;

import java.util.List;

/**
 * The video browser: a user's feeds, and comments on them.
 */
public interface BrowseContract {

    interface BrowseView {
        /**
         * The presenter passes itself here from its own constructor.
         */
        void setPresenter(BrowsePresenterApi presenter);

        /**
         * Called only for a successful load. Failures do not reach the view.
         */
        void onFeedsLoaded(List<FeedInfo> feedInfoList);
    }

    interface BrowsePresenterApi {
        /**
         * type 1 is a stranger's feeds, 2 a friend's.
         */
        void loadFeeds(long uid, int type);

        void reportAction(String feedId, String action);

        void sendComment(FeedInfo feed, String message);

        void destroy();
    }
}
