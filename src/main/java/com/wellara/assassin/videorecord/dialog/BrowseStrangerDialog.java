package com.wellara.assassin.videorecord.dialog;

import android.app.Activity;

import com.wellara.assassin.discovery.model.FeedInfo;

/**
 * The maker of a feed who is not a friend yet: his card, with a friend request.
 */
public class BrowseStrangerDialog extends BrowseAddFriendDialog {

    public BrowseStrangerDialog(Activity activity) {
        super(activity);
    }

    /**
     * A null feed clears the creator, so Send only closes the dialog.
     */
    public void setFeedInfo(FeedInfo feed) {
        setCreator(feed == null ? null : feed.creator);
    }
}
