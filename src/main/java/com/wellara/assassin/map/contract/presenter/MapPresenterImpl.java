package com.wellara.assassin.map.contract.presenter;

import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.wellara.assassin.chatroom.contract.model.MapChatRoomInfoModel;
import com.wellara.assassin.chatroom.contract.param.UserChatroomInfoParams;
import com.wellara.assassin.map.contract.MapContract;
import com.wellara.assassin.map.contract.model.FriendModel;
import com.wellara.assassin.map.contract.model.FriendSearchModel;
import com.wellara.assassin.map.contract.model.GetUserSwitchModel;
import com.wellara.assassin.map.contract.param.GetUserSwitchParams;
import com.wellara.assassin.map.contract.param.NearbyFriendParams;
import com.wellara.assassin.map.contract.param.UpdateUserSwitchParams;
import com.wellara.assassin.map.contract.param.UserFriendParams;
import com.wellara.assassin.map.contract.param.UserSearchParams;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The map's requests: the user's map switches, friends and nearby users on the map, a user's chat
 * room and a user's place.
 */
public class MapPresenterImpl implements MapContract.Presenter {
    /**
     * Sent as the request's count for every nearby query.
     */
    private static final int NEARBY_COUNT = 50;

    private final MapContract.View view;
    /**
     * Every request is kept here, so destroy can cancel them all at once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public MapPresenterImpl(MapContract.View view) {
        this.view = view;
        // Building the presenter registers it with the view.
        view.setPresenter(this);
    }

    @Override
    public void getUserSwitch() {
        GetUserSwitchParams param = new GetUserSwitchParams();
        // Only the switches tagged map_mod are asked for.
        param.switch_tags = "map_mod";
        request(HttpWorkerWrapper.get(param, new HttpResponse<>(GetUserSwitchModel.class), (byte) 0), new Action1<GetUserSwitchModel>() {
            @Override
            public void call(GetUserSwitchModel model) {
                // An answer without switches is ignored, and no error is shown.
                if (model.switches != null) {
                    view.onUserSwitchLoaded(model.switches);
                }
            }
        });
    }

    @Override
    public void getFriends() {
        request(HttpWorkerWrapper.get(new UserFriendParams(), new HttpResponse<>(FriendModel.class), (byte) 0), new Action1<FriendModel>() {
            @Override
            public void call(FriendModel model) {
                view.onFriendsLoaded(model);
            }
        });
    }

    @Override
    public void refreshFriends() {
        getFriends();
    }

    @Override
    public void getNearbyUsers(double longitude, double latitude, int scale) {
        NearbyFriendParams param = new NearbyFriendParams();
        param.longitude = longitude;
        param.latitude = latitude;
        param.scale = scale;
        param.count = NEARBY_COUNT;
        request(HttpWorkerWrapper.get(param, new HttpResponse<>(FriendModel.class), (byte) 0), new Action1<FriendModel>() {
            @Override
            public void call(FriendModel model) {
                view.onNearbyUsersLoaded(model);
            }
        });
    }

    @Override
    public void getChatRoomInfo(int uid) {
        UserChatroomInfoParams param = new UserChatroomInfoParams();
        param.id = uid;
        request(HttpWorkerWrapper.get(param, new HttpResponse<>(MapChatRoomInfoModel.class), (byte) 0), new Action1<MapChatRoomInfoModel>() {
            @Override
            public void call(MapChatRoomInfoModel model) {
                // An answer without chatroom_info is ignored, and no error is shown.
                if (model.chatroom_info != null) {
                    view.onChatRoomInfoLoaded(model.chatroom_info);
                }
            }
        });
    }

    /**
     * The view hears 1 when the switch was set, 0 when it was not.
     */
    @Override
    public void updateUserSwitch(String tag, int value) {
        UpdateUserSwitchParams param = new UpdateUserSwitchParams();
        param.switch_tag = tag;
        param.switch_value = value;
        // This bypasses request, so a failed answer reaches the view as 0 instead of through
        // showError. Thrown errors still go to showError.
        subscriptions.add(HttpWorkerWrapper.post(param, new HttpResponse<>(BaseModel.class), (byte) 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<BaseModel>>() {
                    @Override
                    public void call(HttpResponse<BaseModel> response) {
                        view.onUserSwitchUpdated(response != null && response.isSuccess() ? 1 : 0);
                    }
                }, new ErrorAction()));
    }

    @Override
    public void updatePrivacySwitch(String tag, int value) {
        UpdateUserSwitchParams param = new UpdateUserSwitchParams();
        param.switch_tag = tag;
        param.switch_value = value;
        // With no data handler, success stays silent and only failures reach the view.
        request(HttpWorkerWrapper.post(param, new HttpResponse<>(BaseModel.class), (byte) 0), null);
    }

    @Override
    public void loadUserLocation(int uid) {
        UserSearchParams param = new UserSearchParams();
        param.id = uid;
        request(HttpWorkerWrapper.get(param, new HttpResponse<>(FriendSearchModel.class), (byte) 0), new Action1<FriendSearchModel>() {
            @Override
            public void call(FriendSearchModel model) {
                view.showUserMap(model.user);
            }
        });
    }

    @Override
    public void destroy() {
        // clear unsubscribes everything but keeps the composite usable, so later requests still
        // work.
        subscriptions.clear();
    }

    /**
     * Hands a successful answer's data to onData; a failed one's message goes to the view.
     */
    private <T> void request(Observable<HttpResponse<T>> request, final Action1<T> onData) {
        // Answers are handled on the main thread, so view callbacks may touch UI.
        subscriptions.add(request.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<T>>() {
                    @Override
                    public void call(HttpResponse<T> response) {
                        // A successful answer with null data counts as a failure.
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            if (onData != null) {
                                onData.call(response.getData());
                            }
                        } else {
                            // A null response makes showError receive null.
                            view.showError(response == null ? null : response.getErrorMessage());
                        }
                    }
                }, new ErrorAction()));
    }

    private class ErrorAction implements Action1<Throwable> {
        @Override
        public void call(Throwable throwable) {
            // Thrown errors end here. The message can be null.
            view.showError(throwable.getMessage());
        }
    }
}
