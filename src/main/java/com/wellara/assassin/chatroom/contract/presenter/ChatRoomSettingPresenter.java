package com.wellara.assassin.chatroom.contract.presenter;

import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.util.toast.ToastUtils;
import com.wellara.assassin.chatroom.contract.ChatRoomContract2;
import com.wellara.assassin.chatroom.contract.param.ChatRoomSettingParams;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Saves a room's title and whether it is public.
 */
public class ChatRoomSettingPresenter implements ChatRoomContract2.Presenter {
    private final ChatRoomContract2.View2 view;

    public ChatRoomSettingPresenter(ChatRoomContract2.View2 view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void saveSetting(String liveId, String title, int publicState) {
        ChatRoomSettingParams param = new ChatRoomSettingParams();
        param.liveid = liveId;
        param.title = title;
        param.pub_status = publicState;
        HttpWorkerWrapper.post(param, new HttpResponse<>(BaseModel.class), (byte) 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<BaseModel>>() {
                    @Override
                    public void call(HttpResponse<BaseModel> rsp) {
                        // Success needs only the reply's status, no data.
                        if (rsp != null && rsp.isSuccess()) {
                            view.onSaveSuccess();
                        } else if (rsp != null) {
                            ToastUtils.show(rsp.getErrorMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The exception's message may be null.
                        ToastUtils.show(throwable.getMessage());
                    }
                });
    }
}
