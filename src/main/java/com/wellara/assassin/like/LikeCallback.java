package com.wellara.assassin.like;

/**
 * Hears that the likes of the user were loaded; changed tells whether they differ from before.
 */
public interface LikeCallback {
    void onMeLikeGetCallback(boolean changed);
}
