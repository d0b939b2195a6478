package com.wellara.assassin.chatroom;

import com.ralmevia.common.network.HttpWorkerWrapper;
import com.wellara.assassin.chatroom.contract.ChatRoomContract;
import com.wellara.assassin.chatroom.contract.model.MemberInfosModel;
import com.wellara.assassin.chatroom.contract.param.GetMemberInfoParams;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The room screen's requests: its members. A recorded voice is kept on the phone; no request of
 * the app's server carries it into the room.
 */
public class ChatRoomPresenter implements ChatRoomContract.AddFriendPresenter {
    private final ChatRoomContract.AddFriendView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public ChatRoomPresenter(ChatRoomContract.AddFriendView view) {
        this.view = view;
        // The view gets its presenter as soon as it is built.
        view.bindPresenter(this);
    }

    @Override
    public void loadMembers(String liveId) {
        GetMemberInfoParams param = new GetMemberInfoParams();
        param.liveid = liveId;
        // Kept so destroy can stop a late reply from reaching a closed screen.
        subscriptions.add(HttpWorkerWrapper.get(param, new HttpResponse<>(MemberInfosModel.class), (byte) 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<MemberInfosModel>>() {
                    @Override
                    public void call(HttpResponse<MemberInfosModel> rsp) {
                        // A failed reply leaves the shown members as they were.
                        if (rsp != null && rsp.isSuccess() && rsp.getData() != null) {
                            view.updateMembers(rsp.getData().members);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }));
    }

    @Override
    public void sendVoice(int duration, String path) {
    }

    @Override
    public void destroy() {
        // clear unsubscribes pending requests but, unlike unsubscribe, still lets later ones be
        // added.
        subscriptions.clear();
    }
}
