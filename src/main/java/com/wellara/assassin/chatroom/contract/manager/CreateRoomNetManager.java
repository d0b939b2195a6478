/*
 * Builds request parameter objects for creating a chat room and for loading hot title words. It
 * passes them to HttpWorkerWrapper.get and returns Rx Observables of typed responses. Each private
 * parameter class is annotated with the URL key and builder that shape its request.
 */
package com.wellara.assassin.chatroom.contract.manager;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.user.UserManager;
import com.wellara.assassin.chatroom.contract.model.CreateResultModel;
import com.wellara.assassin.chatroom.contract.model.HotWordsModel;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;

public class CreateRoomNetManager {

    public static Observable<HttpResponse<CreateResultModel>> createRoom(String title, String location, int pubType, String lat, String lng) {
        ReqCreateRoomParam param = new ReqCreateRoomParam();

        // The uid is read from the current user each time the method is called.
        param.uid = UserManager.getInstance().getUid();
        param.title = title;
        param.location = location;
        param.pubstat = pubType;
        // Float.valueOf throws synchronously, before any Observable exists, if lat or lng is null
        // or not numeric. Callers must pass numeric strings, and the text is narrowed to float
        // precision.
        param.lat = Float.valueOf(lat);
        param.lng = Float.valueOf(lng);

        return com.ralmevia.common.network.HttpWorkerWrapper.get(param, new HttpResponse(CreateResultModel.class), (byte) 0);
    }

    public static Observable<HttpResponse<HotWordsModel>> loadHotWords() {
        ReqHotWordsParam param = new ReqHotWordsParam();
        return com.ralmevia.common.network.HttpWorkerWrapper.get(param, new HttpResponse(HotWordsModel.class), (byte) 0);
    }

    /**
     * Has no fields, so the request carries only what its URL key and builder produce.
     */
    @com.quavatro.ingkee.network.builder.annotation.RequestConfig(urlKey = "CHATROOM_OPER_HOTWORDS", builder = InkeDefaultURLBuilder.class)
    private static class ReqHotWordsParam extends ParamEntity {

    }

    /**
     * createRoom fills these public fields from its arguments and from the current user's uid.
     */
    @com.quavatro.ingkee.network.builder.annotation.RequestConfig(urlKey = "CHATROOM_CON_START", builder = InkeDefaultURLBuilder.class)
    private static class ReqCreateRoomParam extends ParamEntity {
        public long uid;
        public String title;
        public String location;
        public int pubstat;
        public float lat;
        public float lng;
    }
}
