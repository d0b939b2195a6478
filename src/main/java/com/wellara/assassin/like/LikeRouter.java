package com.wellara.assassin.like;

/**
 * The two like lists: the people the user likes, and the people who like the user.
 */
public class LikeRouter {
    /**
     * Intent extra of LikeListActivity naming the list.
     */
    public static final String TYPE = "like_list_type";
    public static final int TYPE_ME_LIKE_LIST = 1;
    public static final int TYPE_LIKE_ME_LIST = 2;

    public static int likeMePage() {
        return TYPE_LIKE_ME_LIST;
    }
}
