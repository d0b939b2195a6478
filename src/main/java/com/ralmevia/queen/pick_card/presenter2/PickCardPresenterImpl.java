/*
 * Holds pick card state and wraps PickCardNetManager requests. cardsResult caches the last card
 * page, set by setCards or by a successful fetchCards or fetchNextCards. fetchPickCardList keeps
 * the privilege in its own field and also copies it onto the cached page. getPostCard and
 * buildAddParam turn a picked uid into the request that postCard sends. Because the fetch methods
 * update state only inside doOnNext, nothing changes until a caller subscribes and a success
 * arrives.
 */
package com.ralmevia.queen.pick_card.presenter2;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.pick_card.PickCardContract;
import com.ralmevia.queen.pick_card.PickCardNetManager;
import com.ralmevia.queen.pick_card.entity.PickCardDetailEntity;
import com.ralmevia.queen.pick_card.entity.PickCardsGetResult;
import com.ralmevia.queen.pick_card.entity.PostPickCardWrap;
import com.ralmevia.queen.profile.ProfileUserInfoLoader;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class PickCardPresenterImpl implements PickCardContract.PickCardDataSource {
    /**
     * Checked by PatchProxy in the methods below; a supported call returns the proxy's result
     * instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The last card page. It is replaced only by a non-null setCards argument or a successful
     * non-null response, and it is never cleared.
     */
    private PickCardsGetResult cardsResult;
    /**
     * Privilege stored by fetchPickCardList; getPrivilege prefers it over cardsResult.privilege.
     */
    private PickCardsGetResult.Privilege privilege;
    private UserInfoEntity currentUser;

    @Override
    public PickCardsGetResult getCards() {
        return cardsResult;
    }

    /**
     * Starts loading the current user at construction. A failed load is only logged and leaves
     * currentUser null, so getCurrentUser can return null until the load finishes or at all.
     */
    public PickCardPresenterImpl() {
        // doOnNext stores each emitted user before DefaultSubscriber receives it, and the
        // subscribe call starts the load immediately.
        ProfileUserInfoLoader.fetchUserInfo().doOnNext(new Action1<UserInfoEntity>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void setCurrentUser(UserInfoEntity userInfoEntity) {
                if (PatchProxy.proxy(new Object[]{userInfoEntity}, this, changeQuickRedirect, false, 4092, new Class[]{UserInfoEntity.class}, Void.class).isSupported) {
                    return;
                }
                currentUser = userInfoEntity;
            }

            @Override
            public void call(UserInfoEntity userInfoEntity) {
                setCurrentUser(userInfoEntity);
            }
        }).subscribe(new DefaultSubscriber<UserInfoEntity>("PickCardPresenterImpl"));
    }

    /**
     * Example: with cached uids 11, 22 and 33 and pickId 22, other_ids is {11, 33}. Cards without
     * user_info are left out, and with no cache other_ids is an empty array rather than null.
     */
    @Override
    @NonNull
    public PostPickCardWrap getPostCard(int pickId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(pickId)}, this, changeQuickRedirect, false, 4095, new Class[]{Integer.class}, PostPickCardWrap.class);
        if (proxyResult.isSupported) {
            return (PostPickCardWrap) proxyResult.result;
        }
        PostPickCardWrap card = new PostPickCardWrap();
        card.pick_id = pickId;
        List<Integer> others = new ArrayList<>();
        if (cardsResult != null && cardsResult.cards != null) {
            for (int i = 0; i < cardsResult.cards.size(); i++) {
                PickCardDetailEntity entity = cardsResult.cards.get(i);
                // pickId is compared against uids, so the picked user is dropped from the others
                // by uid.
                if (entity.user_info != null && entity.user_info.uid != pickId) {
                    others.add(entity.user_info.uid);
                }
            }
        }
        // Unboxed from the list into an int array sized to the kept count, in card order.
        card.other_ids = new int[others.size()];
        for (int i = 0; i < others.size(); i++) {
            card.other_ids[i] = others.get(i);
        }
        return card;
    }

    /**
     * A null argument is ignored, so the previous cache stays.
     */
    @Override
    public void setCards(PickCardsGetResult cardsGetResult) {
        if (cardsGetResult != null) {
            cardsResult = cardsGetResult;
        }
    }

    /**
     * Returns null for a null wrap, which postCard turns into an empty Observable. other_ids
     * becomes a JSONArray in the same order, and a null array gives an empty JSONArray.
     */
    @Override
    public PickCardNetManager.PickAddParam buildAddParam(PostPickCardWrap wrap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{wrap}, this, changeQuickRedirect, false, 4096, new Class[]{PostPickCardWrap.class}, PickCardNetManager.PickAddParam.class);
        if (proxyResult.isSupported) {
            return (PickCardNetManager.PickAddParam) proxyResult.result;
        }
        if (wrap != null) {
            PickCardNetManager.PickAddParam addParam = new PickCardNetManager.PickAddParam();
            addParam.pick_id = wrap.pick_id;
            JSONArray otherArray = new JSONArray();
            for (int i = 0; wrap.other_ids != null && i < wrap.other_ids.length; i++) {
                otherArray.add(wrap.other_ids[i]);
            }
            addParam.other_ids = otherArray;
            addParam.chat_info = wrap.chat_info;
            return addParam;
        } else {
            return null;
        }
    }

    @Override
    public Observable<RspQueenDefault<PickCardsGetResult>> fetchCards() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4097, new Class[0], Observable.class);
        if (proxyResult.isSupported) {
            return (Observable<RspQueenDefault<PickCardsGetResult>>) proxyResult.result;
        }
        // Builds the exclude list from the cached cards' uids, skipping null cards and those
        // without user_info; with no cache it is empty.
        JSONArray excludeUids = new JSONArray();
        for (int i = 0; cardsResult != null && cardsResult.cards != null && i < cardsResult.cards.size(); i++) {
            if (cardsResult.cards.get(i) != null && cardsResult.cards.get(i).user_info != null) {
                excludeUids.add(cardsResult.cards.get(i).user_info.uid);
            }
        }
        return PickCardNetManager.fetchNextPickCards(excludeUids).doOnNext(new Action1<RspQueenDefault<PickCardsGetResult>>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleResult(RspQueenDefault<PickCardsGetResult> resultRspQueenDefault) {
                if (PatchProxy.proxy(new Object[]{resultRspQueenDefault}, this, changeQuickRedirect, false, 4093, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
                    return;
                }
                // A failed or empty response leaves the previous cache in place, so the next
                // fetchCards still excludes the old cards.
                if (resultRspQueenDefault.isSuccess && resultRspQueenDefault.getResultEntity() != null) {
                    cardsResult = resultRspQueenDefault.getResultEntity();
                }
            }

            @Override
            public void call(RspQueenDefault<PickCardsGetResult> resultRspQueenDefault) {
                handleResult(resultRspQueenDefault);
            }
        });
    }

    @Override
    public Observable<RspQueenDefault<PickCardsGetResult>> fetchNextCards() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4098, new Class[0], Observable.class);
        if (proxyResult.isSupported) {
            return (Observable<RspQueenDefault<PickCardsGetResult>>) proxyResult.result;
        }
        // Unlike fetchCards, this request sends no exclude list; a success still replaces the
        // cache the same way.
        return PickCardNetManager.fetchPickCardList()
                .doOnNext(new Action1<RspQueenDefault<PickCardsGetResult>>() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void handleResult(RspQueenDefault<PickCardsGetResult> resultRspQueenDefault) {
                        if (PatchProxy.proxy(new Object[]{resultRspQueenDefault}, this, changeQuickRedirect, false, 4091, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
                            return;
                        }
                        if (resultRspQueenDefault.isSuccess && resultRspQueenDefault.getResultEntity() != null) {
                            cardsResult = resultRspQueenDefault.getResultEntity();
                        }
                    }

                    @Override
                    public void call(RspQueenDefault<PickCardsGetResult> resultRspQueenDefault) {
                        handleResult(resultRspQueenDefault);
                    }
                });
    }

    @Override
    public Observable<RspQueenDefault<PickCardsGetResult>> fetchPickCardList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4099, new Class[0], Observable.class);
        if (proxyResult.isSupported) {
            return (Observable<RspQueenDefault<PickCardsGetResult>>) proxyResult.result;
        }
        return PickCardNetManager.fetchPrivilege().doOnNext(new Action1<RspQueenDefault<PickCardsGetResult>>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleResult(RspQueenDefault<PickCardsGetResult> resultRspQueenDefault) {
                if (PatchProxy.proxy(new Object[]{resultRspQueenDefault}, this, changeQuickRedirect, false, 4094, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
                    return;
                }
                // Only a successful response carrying a privilege is applied. It is written to the
                // cached page if one exists, and always to the separate field, so getPrivilege
                // returns it either way.
                if (resultRspQueenDefault.isSuccess && resultRspQueenDefault.getResultEntity() != null && resultRspQueenDefault.getResultEntity().privilege != null) {
                    if (cardsResult != null) {
                        cardsResult.privilege = resultRspQueenDefault.getResultEntity().privilege;
                    }
                    privilege = resultRspQueenDefault.getResultEntity().privilege;
                }
            }

            @Override
            public void call(RspQueenDefault<PickCardsGetResult> resultRspQueenDefault) {
                handleResult(resultRspQueenDefault);
            }
        });
    }

    @Override
    public Observable<RspQueenDefault<BaseEntity>> postCard(PostPickCardWrap postPickCardWrap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{postPickCardWrap}, this, changeQuickRedirect, false, 4100, new Class[]{PostPickCardWrap.class}, Observable.class);
        if (proxyResult.isSupported) {
            return (Observable<RspQueenDefault<BaseEntity>>) proxyResult.result;
        }
        // An empty Observable completes without emitting, so a null wrap gives subscribers
        // onCompleted and no response.
        PickCardNetManager.PickAddParam postCard = buildAddParam(postPickCardWrap);
        if (postCard == null) {
            return Observable.empty();
        }
        return PickCardNetManager.addPick(postCard);
    }

    @Override
    public Observable<RspQueenDefault<BaseEntity>> replyPickCard(int pickId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(pickId)}, this, changeQuickRedirect, false, 4101, new Class[]{Integer.class}, Observable.class);
        if (proxyResult.isSupported) {
            return (Observable<RspQueenDefault<BaseEntity>>) proxyResult.result;
        }
        return PickCardNetManager.replyPick(pickId);
    }

    @Override
    public int getCardCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4102, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        // The remaining pick count from whichever privilege getPrivilege finds; 0 when none is
        // known yet.
        return getPrivilege() != null ? getPrivilege().pick_rest_cnt : 0;
    }

    @Override
    public UserInfoEntity getCurrentUser() {
        return currentUser;
    }

    @Override
    public PickCardsGetResult.Privilege getPrivilege() {
        // The stored field wins. fetchCards and fetchNextCards replace cardsResult without
        // touching it, so after one successful privilege fetch this field keeps answering.
        if (privilege != null) {
            return privilege;
        }
        if (cardsResult != null) {
            return cardsResult.privilege;
        }
        return null;
    }

}
