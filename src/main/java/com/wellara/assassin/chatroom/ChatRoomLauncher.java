package com.wellara.assassin.chatroom;

import android.content.Context;
import android.content.Intent;

import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.util.toast.ToastUtils;
import com.wellara.assassin.chatroom.contract.model.ChatRoomInfoResultModel;
import com.wellara.assassin.chatroom.contract.param.GetChatRoomParams;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Enters a room known only by its live id: its details are loaded first.
 */
public class ChatRoomLauncher {

    public static void startChatRoom(final Context context, String liveId, final String source) {
        GetChatRoomParams param = new GetChatRoomParams();
        param.liveid = liveId;
        // The request runs off the main thread; its reply is moved to the main thread before any
        // activity starts.
        HttpWorkerWrapper.get(param, new HttpResponse<>(ChatRoomInfoResultModel.class), (byte) 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<ChatRoomInfoResultModel>>() {
                    @Override
                    public void call(HttpResponse<ChatRoomInfoResultModel> rsp) {
                        // The room is entered only when the reply carries room info; success
                        // without it counts as failure.
                        if (rsp != null && rsp.isSuccess() && rsp.getData() != null && rsp.getData().chatroom_info != null) {
                            Intent intent = new Intent(context, ChatRoomActivity.class);
                            intent.putExtra("ROOM_INFO", rsp.getData().chatroom_info);
                            intent.putExtra("SOURCE", source);
                            // No new-task flag is set, so the context must be one that can start
                            // an activity directly.
                            context.startActivity(intent);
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
