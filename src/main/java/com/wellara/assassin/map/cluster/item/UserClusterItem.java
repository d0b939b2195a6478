package com.wellara.assassin.map.cluster.item;

import com.amap.api.maps.model.LatLng;
import com.ralmevia.common.user.entity.UserModel;

/**
 * One user on the map: his place, whether he is a friend, and his unread messages.
 */
public class UserClusterItem {
    public UserModel user;
    public LatLng position;
    public boolean isFriend;
    public String remarkName;
    /**
     * Holds the user's unread_num as given in FriendModel.User.
     */
    public int count;

    public UserClusterItem(UserModel user, LatLng position, boolean isFriend, String remarkName, int count) {
        this.user = user;
        this.position = position;
        this.isFriend = isFriend;
        this.remarkName = remarkName;
        this.count = count;
    }
}
