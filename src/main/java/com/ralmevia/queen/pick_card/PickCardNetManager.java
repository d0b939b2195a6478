/*
 * Builds the pick-card feature's HTTP requests and returns each one as an Rx observable of an
 * RspQueenDefault response. Each public static method fills one ParamEntity subclass, whose
 * ParamRequest annotation names the URL key and the URL builder. It then passes that param and a
 * response prototype typed to the expected entity to HttpWorkerWrapper's get or post. The card
 * list and next-page requests read the coordinates LocationManager2 holds at call time.
 */
package com.ralmevia.queen.pick_card;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.location.LocationManager2;
import com.ralmevia.queen.pick_card.entity.PickCardHelloEntity;
import com.ralmevia.queen.pick_card.entity.PickCardsGetResult;
import com.ralmevia.queen.pick_card.entity.PickShareConfigEntity;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

public class PickCardNetManager {
    /**
     * Robust patch hook; as in the other classes, a method returns early with the patch's result
     * when PatchProxy reports the call as supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PickCardNetManager() {
    }

    /**
     * A GET on PICK_GREET_GET with no fields; the response is parsed into PickCardHelloEntity.
     */
    public static Observable<RspQueenDefault<PickCardHelloEntity>> fetchHello() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4061, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            return HttpWorkerWrapper.get(new PickCardNetManager.PickGreedGetParam(), new RspQueenDefault(PickCardHelloEntity.class), (byte) 0);
        }
    }

    /**
     * A POST to PICK_GREET_SET carrying the content as greet_info, with the response parsed as
     * BaseEntity.
     */
    public static Observable<RspQueenDefault<BaseEntity>> postGreetInfo(String content) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content}, null, changeQuickRedirect, true, 4062, new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            PickCardNetManager.PickGreedSetParam param = new PickCardNetManager.PickGreedSetParam();
            param.greet_info = content;
            return HttpWorkerWrapper.post(param, new RspQueenDefault(BaseEntity.class), (byte) 0);
        }
    }

    /**
     * A GET on PICK_PRIVILEGE whose response is parsed into the same PickCardsGetResult type as
     * the card list.
     */
    public static Observable<RspQueenDefault<PickCardsGetResult>> fetchPrivilege() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4063, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            return HttpWorkerWrapper.get(new PickCardNetManager.PickPrivilegeParam(), new RspQueenDefault(PickCardsGetResult.class), (byte) 0);
        }
    }

    /**
     * Coordinates are read when this method is called, not when the observable is subscribed. A
     * subscription made later still sends the location held at creation time.
     */
    public static Observable<RspQueenDefault<PickCardsGetResult>> fetchPickCardList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4064, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            PickCardNetManager.PickCardListParam param = new PickCardNetManager.PickCardListParam();
            param.latitude = LocationManager2.getInstance().getLatitude();
            param.longitude = LocationManager2.getInstance().getLongitude();
            return HttpWorkerWrapper.post(param, new RspQueenDefault(PickCardsGetResult.class), (byte) 0);
        }
    }

    /**
     * other_ids is passed through as given, next to coordinates read at call time, the same way as
     * in fetchPickCardList.
     */
    public static Observable<RspQueenDefault<PickCardsGetResult>> fetchNextPickCards(JSONArray other_ids) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{other_ids}, null, changeQuickRedirect, true, 4065, new Class[]{JSONArray.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            PickCardNetManager.PickNextParam param = new PickCardNetManager.PickNextParam();
            param.latitude = LocationManager2.getInstance().getLatitude();
            param.longitude = LocationManager2.getInstance().getLongitude();
            param.other_ids = other_ids;
            return HttpWorkerWrapper.post(param, new RspQueenDefault(PickCardsGetResult.class), (byte) 0);
        }
    }

    /**
     * The caller builds the param itself, for example through PickCardDataSource.buildAddParam,
     * and it is posted as given.
     */
    public static Observable<RspQueenDefault<BaseEntity>> addPick(@NonNull PickCardNetManager.PickAddParam param) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{param}, null, changeQuickRedirect, true, 4066, new Class[]{PickCardNetManager.PickAddParam.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            return HttpWorkerWrapper.post(param, new RspQueenDefault(BaseEntity.class), (byte) 0);
        }
    }

    /**
     * The gender int is sent on a GET to SHARE_PICK_CONFIG; PickShareConfigManager passes the
     * current user's gender here.
     */
    public static Observable<RspQueenDefault<PickShareConfigEntity>> fetchShareConfig(int gender) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(gender)}, null, changeQuickRedirect, true, 4067, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            PickCardNetManager.PickShareConfigParam param = new PickCardNetManager.PickShareConfigParam();
            param.gender = gender;
            return HttpWorkerWrapper.get(param, new RspQueenDefault(PickShareConfigEntity.class), (byte) 0);
        }
    }

    /**
     * pickId is placed in pick_id and posted to PICK_REPLY.
     */
    public static Observable<RspQueenDefault<BaseEntity>> replyPick(int pickId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(pickId)}, null, changeQuickRedirect, true, 4068, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            PickCardNetManager.PickReplyParam param = new PickCardNetManager.PickReplyParam();
            param.pick_id = pickId;
            return HttpWorkerWrapper.post(param, new RspQueenDefault(BaseEntity.class), (byte) 0);
        }
    }

    /**
     * Each class below pairs a URL key with the fields its method fills. Private constructors keep
     * construction inside this manager.
     */
    @ParamBuilderAnnotations.ParamRequest(
            urlKey = "PICK_GREET_SET",
            enabled = true,
            builder = InkeDefaultURLBuilder.class
    )
    private static class PickGreedSetParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String greet_info;

        private PickGreedSetParam() {
        }
    }

    @ParamBuilderAnnotations.ParamRequest(
            urlKey = "PICK_GREET_GET",
            enabled = true,
            builder = InkeDefaultURLBuilder.class
    )
    private static class PickGreedGetParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;

        private PickGreedGetParam() {
        }
    }

    /**
     * Unlike the other param classes, this one is public with a public constructor so callers can
     * build it. Its annotation omits enabled, leaving that attribute at its default.
     */
    @ParamBuilderAnnotations.ParamRequest(
            urlKey = "PICK_ADD",
            builder = InkeDefaultURLBuilder.class
    )
    public static class PickAddParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String chat_info;
        public JSONArray other_ids;
        public int pick_id;

        public PickAddParam() {
        }
    }

    @ParamBuilderAnnotations.ParamRequest(
            urlKey = "PICK_NEXT",
            enabled = true,
            builder = InkeDefaultURLBuilder.class
    )
    private static class PickNextParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public double latitude;
        public double longitude;
        public JSONArray other_ids;

        private PickNextParam() {
        }
    }

    @ParamBuilderAnnotations.ParamRequest(
            urlKey = "PICK_CARD_LIST",
            enabled = true,
            builder = InkeDefaultURLBuilder.class
    )
    private static class PickCardListParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public double latitude;
        public double longitude;

        private PickCardListParam() {
        }
    }

    @ParamBuilderAnnotations.ParamRequest(
            urlKey = "PICK_PRIVILEGE",
            enabled = true,
            builder = InkeDefaultURLBuilder.class
    )
    private static class PickPrivilegeParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;

        private PickPrivilegeParam() {
        }
    }

    @ParamBuilderAnnotations.ParamRequest(
            urlKey = "PICK_TAB_INFO",
            enabled = true,
            builder = InkeDefaultURLBuilder.class
    )
    private static class PickTabInfoParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;

        private PickTabInfoParam() {
        }
    }

    @ParamBuilderAnnotations.ParamRequest(
            urlKey = "PICK_REPLY",
            enabled = true,
            builder = InkeDefaultURLBuilder.class
    )
    private static class PickReplyParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int pick_id;

        private PickReplyParam() {
        }
    }

    @ParamBuilderAnnotations.ParamRequest(
            urlKey = "SHARE_PICK_CONFIG",
            enabled = true,
            builder = InkeDefaultURLBuilder.class
    )
    private static class PickShareConfigParam extends ParamEntity {
        /**
         * The gender field is set from fetchShareConfig's argument before the GET is issued.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        public int gender;

        private PickShareConfigParam() {
        }
    }
}
