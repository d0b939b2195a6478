/*
 * Fetches the greet emoji resource info for a business id and delivers it to a callback on the
 * Android main thread. requestEmojiInfo builds the request Observable. loadEmojiInfo subscribes to
 * it, moves delivery to the main thread with observeOn, and turns each response or error into a
 * callback call: onSuccess with the data, or onError with a message. The instance is a lazily
 * created singleton held by InstanceHolder.
 */
package com.wellara.assassin.im.manager;

import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.wellara.assassin.im.callback.ChatCallbacks;
import com.wellara.assassin.im.model.GreetEmojiInfoModel;
import com.quavatro.ingkee.network.builder.annotation.ParamUrl;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Greet Resources
 */
public class GreetResNetManager {
    static class InstanceHolder {
        static GreetResNetManager INSTANCE = new GreetResNetManager();
    }
    public static GreetResNetManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private GreetResNetManager() {
    }

    public void loadEmojiInfo(int busiId, final ChatCallbacks.IMCallback<GreetEmojiInfoModel> callback) {
        // The Subscriber is raw, so onNext receives an Object and casts it to the HTTP response
        // type before handling it.
        requestEmojiInfo(busiId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            // Network and parse errors end here and are reported through the callback's onError.
            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(String.valueOf(e));
                }
            }

            @Override
            public void onNext(Object o) {
                handleResponse((HttpResponse<GreetEmojiInfoModel>) o);
            }

            public void handleResponse(HttpResponse<GreetEmojiInfoModel> rsp) {
                // A null response reports "rsp == null". A non-successful response, or one with
                // null data, reports an empty string, so callers cannot tell those two cases apart
                // by the message.
                if (rsp != null) {
                    if (rsp.isSuccess && rsp.getData() != null) {
                        GreetEmojiInfoModel gifInfo = rsp.getData();
                        if (callback != null) {
                            callback.onSuccess(gifInfo);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError("");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError("rsp == null");
                    }
                }
            }
        });
    }
    public Observable<HttpResponse<GreetEmojiInfoModel>> requestEmojiInfo(int busi_id) {
        // The busi_id default of 1 on the param class is always overwritten here with the caller's
        // value.
        GreetEmojiInfoReqParam req = new GreetEmojiInfoReqParam();
        req.busi_id = busi_id;
        return HttpWorkerWrapper.get(req, new HttpResponse<GreetEmojiInfoModel>(GreetEmojiInfoModel.class), (byte) 0);
    }

    @ParamUrl(builder = InkeDefaultURLBuilder.class, name = "RESOURCES_BUSINESS_GET")
    private class GreetEmojiInfoReqParam extends ParamEntity {
        public int busi_id = 1;
    }
}
