/*
 * Holds two HTTP responses together, the user profile and the friend list, so that both can be
 * passed along as one BaseModel.
 */
package com.wellara.assassin.login.model;

import com.ralmevia.common.base.BaseModel;
import com.wellara.assassin.im.model.FriendListModel;
import com.wellara.assassin.profile.model.UserProfileModel;
import com.quavatro.ingkee.network.http.response.HttpResponse;

public class UserAndFriendModel extends BaseModel {

    public HttpResponse<UserProfileModel> userModel;

    public HttpResponse<FriendListModel> friendModel;

    public UserAndFriendModel(HttpResponse<UserProfileModel> userModel, HttpResponse<FriendListModel> friendModel) {
        this.userModel = userModel;
        this.friendModel = friendModel;
    }
}
