/*
 * Sends gifts and loads gift lists through a singleton manager that caches the full gift catalogue
 * and the id of the current gift wall. loadGiftList or the first loadGifts call fills the
 * catalogue. Every list built afterwards, whether from a wall's gift ids or from bag entries, is
 * resolved against the catalogue through findGiftById, so ids missing from it are silently
 * dropped. loadGifts also records the first wall's id, which sendGift attaches to hot-gift sends.
 * Listener callbacks are delivered on the main thread, and unsuccessful responses leave both
 * cached values unchanged.
 */
package com.ralmevia.queen.gift;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.ralmevia.common.network.rsp.RspQueenData;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.gift.entity.BagGiftEntity;
import com.ralmevia.queen.gift.entity.BagGiftListEntity;
import com.ralmevia.queen.gift.entity.GiftEntity;
import com.ralmevia.queen.gift.entity.GiftListEntity;
import com.ralmevia.queen.gift.entity.GiftWallEntity;
import com.ralmevia.queen.gift.listener.GiftListListener;
import com.ralmevia.queen.gift.listener.GiftResultListener;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GiftManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 所有礼物
    private GiftListEntity giftList = null;

    //礼物墙id
    private long wallId = 0;

    /**
     * Package-private, so code in this package can create instances besides the one getInstance
     * returns.
     */
    GiftManager() {
    }

    /**
     * Created lazily on the first getInstance call, without locking.
     */
    private static GiftManager instance;

    public static GiftManager getInstance() {
        // When the proxy reports the call as supported, its result is returned and the rest of the
        // method is skipped; each method below opens with the same check.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1, new Class[0], GiftManager.class);
        if (proxyResult.isSupported) {
            return (GiftManager) proxyResult.result;
        }
        if (instance == null) {
            instance = new GiftManager();
        }
        return instance;
    }

    /**
     * 赠送礼物
     *
     * @param param    礼物基本参数
     * @param gift     礼物实体
     * @param type     礼物类型
     * @param listener 赠送结果回调
     */
    public void sendGift(@NonNull GiftRouter.GiftParam param, @NonNull GiftEntity gift, int type, GiftResultListener listener) {
        if (PatchProxy.proxy(new Object[]{param, gift, new Integer(type), listener}, this, changeQuickRedirect, false, 2, new Class[]{GiftRouter.GiftParam.class, GiftEntity.class, Integer.class, GiftResultListener.class}, Void.class).isSupported) {
            return;
        }
        // Type 6 sends a catalogue gift with the cached wallId, which stays 0 until a gift wall
        // has loaded. Type 7 sends a bag gift by its goods_id. Any other type sends nothing and
        // never calls the listener.
        if (type == 6) {
            GiftApi.HotGiftSendParam sendParam = new GiftApi.HotGiftSendParam();
            sendParam.setBuz_type(param.getBuzType());
            sendParam.setWall_id(wallId);
            sendParam.setCall_id(param.getCallId());
            // Without a user, the peer id is left unset.
            if (param.getUser() != null) {
                sendParam.setPeer_id(param.getUser().uid); // 通话对方id
            }
            sendParam.setGift_id(gift.id);
            // The response is observed on the main thread, so the listener callback runs there;
            // the outcome reaches the caller only through doOnNext.
            GiftApi.INSTANCE.sendGift(sendParam)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(rsp -> onHotGiftSent(listener, gift, rsp))
                    .subscribe(new DefaultSubscriber<>("sendGift"));
        } else if (type == 7) {
            GiftApi.BagGiftSendParam sendParam = new GiftApi.BagGiftSendParam();
            sendParam.setBuz_type(param.getBuzType());
            // goods_id is written onto catalogue gifts only by toGiftEntities, so bag gifts are
            // expected to come from loadMyBagList.
            sendParam.setGoods_id(gift.goods_id);
            sendParam.setCall_id(param.getCallId());
            if (param.getUser() != null) {
                sendParam.setPeer_id(param.getUser().uid); // 通话对方id
            }
            GiftApi.INSTANCE.sendGift(sendParam)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(rsp -> onBagGiftSent(listener, gift, rsp))
                    .subscribe(new DefaultSubscriber<>("sendGift"));
        }
    }

    private static void onHotGiftSent(GiftResultListener listener, GiftEntity gift, RspQueenDefault rsp) {
        if (PatchProxy.proxy(new Object[]{listener, gift, rsp}, null, changeQuickRedirect, true, 18, new Class[]{GiftResultListener.class, GiftEntity.class, RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        // Success hands the same gift object back through onGiftRejected; failure forwards the
        // response's error code and message to onError.
        if (rsp.isSuccess()) {
            listener.onGiftRejected(gift);
        } else {
            listener.onError(rsp.getErrorCode(), rsp.getErrorMessage());
        }
    }

    private static void onBagGiftSent(GiftResultListener listener, GiftEntity gift, RspQueenDefault rsp) {
        if (PatchProxy.proxy(new Object[]{listener, gift, rsp}, null, changeQuickRedirect, true, 17, new Class[]{GiftResultListener.class, GiftEntity.class, RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        if (rsp.isSuccess()) {
            listener.onGiftRejected(gift);
        } else {
            listener.onError(rsp.getErrorCode(), rsp.getErrorMessage());
        }
    }

    /**
     * 加载所有礼物，缓存
     */
    public void loadGiftList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3, new Class[0], Void.class).isSupported) {
            return;
        }
        // Both the request and the caching run on the IO scheduler, so giftList is written off the
        // main thread and read later by findGiftById from other threads.
        GiftApi.INSTANCE.getGiftResource()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(result -> {
                    cacheGiftListResult(result);
                })
                .subscribe(new DefaultSubscriber<>("loadGiftList"));
    }

    private void cacheGiftListResult(RspQueenDefault result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 16, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        // Only a successful response with an entity replaces the cache, so a failed refresh keeps
        // the previous catalogue.
        if (result.isSuccess() && result.getResultEntity() != null) {
            giftList = (GiftListEntity) result.getResultEntity();
        }
    }

    /**
     * 根据标签加载礼物
     *
     * @param tagId    标签id
     * @param listener 礼物加载回调
     */
    public void loadGifts(int tagId, GiftListListener listener) {
        if (PatchProxy.proxy(new Object[]{new Integer(tagId), listener}, this, changeQuickRedirect, false, 4, new Class[]{Integer.class, GiftListListener.class}, Void.class).isSupported) {
            return;
        }
        // With no catalogue yet, the full gift list is fetched and cached first, and the wall
        // request is then chained through flatMap so the wall's ids resolve against the fresh
        // catalogue. If that catalogue response is unsuccessful, the wall still loads, but every
        // id misses and the listener receives an empty list.
        if (giftList == null) {
            GiftApi.INSTANCE.getGiftResource()
                    .doOnNext(rsp -> cacheGiftList(rsp))
                    .flatMap(rsp -> fetchGifts(tagId, rsp))
                    .doOnNext(rsp -> forwardGiftsToCallback(listener, rsp))
                    .subscribe(new DefaultSubscriber<>("loadGifts"));
        } else {
            // 本地有礼物列表了
            GiftApi.INSTANCE.getGiftWall(tagId, "111")
                    .doOnNext(rsp -> forwardGiftListToCallback(listener, rsp))
                    .subscribe(new DefaultSubscriber<>("getGiftWall"));
        }
    }

    private void cacheGiftList(RspQueenDefault result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 15, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        if (result.isSuccess() && result.getResultEntity() != null) {
            giftList = (GiftListEntity) result.getResultEntity();
        }
    }

    /**
     * The catalogue response is ignored; it only orders the wall request after the caching step.
     */
    private static Observable<RspQueenDefault<GiftWallEntity>> fetchGifts(int tagId, RspQueenDefault result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(tagId), result}, null, changeQuickRedirect, true, 14, new Class[]{Integer.class, RspQueenDefault.class}, Observable.class);
        if (proxyResult.isSupported) {
            return (Observable) proxyResult.result;
        }
        return GiftApi.INSTANCE.getGiftWall(tagId, "111");
    }

    /**
     * Both forwarders pass the response unchanged to handleGiftWall.
     */
    private void forwardGiftsToCallback(GiftListListener listener, RspQueenDefault rsp) {
        if (PatchProxy.proxy(new Object[]{listener, rsp}, this, changeQuickRedirect, false, 13, new Class[]{GiftListListener.class, RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        handleGiftWall(listener, rsp);
    }

    private void forwardGiftListToCallback(GiftListListener listener, RspQueenDefault rsp) {
        if (PatchProxy.proxy(new Object[]{listener, rsp}, this, changeQuickRedirect, false, 12, new Class[]{GiftListListener.class, RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        handleGiftWall(listener, rsp);
    }

    /**
     * 从服务器加载背包礼物列表
     */
    public void loadMyBagList(GiftListListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 5, new Class[]{GiftListListener.class}, Void.class).isSupported) {
            return;
        }
        // No scheduler is set here either; handleBagList moves the callback to the main thread.
        GiftApi.INSTANCE.getMyBagList()
                .doOnNext(rsp -> handleBagList(listener, rsp))
                .subscribe(new DefaultSubscriber<>("getMyBagList"));
    }

    private void handleBagList(GiftListListener listener, RspQueenData rsp) {
        if (PatchProxy.proxy(new Object[]{listener, rsp}, this, changeQuickRedirect, false, 10, new Class[]{GiftListListener.class, RspQueenData.class}, Void.class).isSupported) {
            return;
        }
        // Needs success, a non-null entity and a non-empty list, or else the listener gets
        // onLoadStarted instead of a list. A non-empty bag whose gift ids all miss the catalogue
        // still produces onGiftsLoaded with an empty list.
        if (rsp.isSuccess() && rsp.getResultEntity() != null && ((BagGiftListEntity) rsp.getResultEntity()).list != null && !((BagGiftListEntity) rsp.getResultEntity()).list.isEmpty()) {
            List<GiftEntity> gifts = toGiftEntities(((BagGiftListEntity) rsp.getResultEntity()).list);
            AndroidSchedulers.mainThread().createWorker().schedule(() -> notifyBagList(listener, gifts));
        } else {
            AndroidSchedulers.mainThread().createWorker().schedule(listener::onLoadStarted);
        }

    }

    private static void notifyBagList(GiftListListener listener, List gifts) {
        if (PatchProxy.proxy(new Object[]{listener, gifts}, null, changeQuickRedirect, true, 11, new Class[]{GiftListListener.class, List.class}, Void.class).isSupported) {
            return;
        }
        listener.onGiftsLoaded(gifts);
    }

    private List<GiftEntity> toGiftEntities(List<BagGiftEntity> bagGifts) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bagGifts}, this, changeQuickRedirect, false, 6, new Class[]{List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Count, expiry text and goods_id are written onto the shared cached GiftEntity rather
        // than a copy, so later findGiftById callers see them too. Example: entries {gift_id 3,
        // count 2} and {gift_id 3, count 5} add the same object twice, and it ends with count 5.
        // Ids not in the catalogue are skipped.
        List<GiftEntity> giftEntities = new ArrayList<>();
        for (BagGiftEntity entity : bagGifts) {
            GiftEntity gift = findGiftById(entity.gift_id);
            if (gift != null) {
                gift.count = entity.count;
                gift.expire_time_desc = entity.expire_time_desc;
                gift.goods_id = entity.goods_id;
                giftEntities.add(gift);
            }
        }
        return giftEntities;
    }

    private void handleGiftWall(GiftListListener listener, RspQueenDefault<GiftWallEntity> rsp) {
        if (PatchProxy.proxy(new Object[]{listener, rsp}, this, changeQuickRedirect, false, 7, new Class[]{GiftListListener.class, RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        // Failure, a missing entity or null walls return without any listener call, so the caller
        // gets no callback in these cases.
        if (!rsp.isSuccess() || rsp.getResultEntity() == null) {
            return;
        }
        GiftWallEntity entity = rsp.getResultEntity();
        List<GiftEntity> result = new ArrayList<>();
        if (entity.walls == null) {
            return;
        }
        // Only the first wall's id is kept for hot-gift sends.
        if (!entity.walls.isEmpty()) {
            wallId = entity.walls.get(0).id;
        }
        // Example: walls [{id 5, giftIds [1,2]}, {id 9, giftIds [3]}] with a catalogue holding 1
        // and 3 set wallId to 5 and yield [gift 1, gift 3] in wall order. Null walls and null id
        // lists are skipped.
        for (GiftWallEntity.WallEntity wall : entity.walls) {
            if (wall == null || wall.giftIds == null) {
                continue;
            }
            for (int id : wall.giftIds) {
                GiftEntity gift = findGiftById(id);
                if (gift != null) {
                    result.add(gift);
                }
            }
        }
        // The wall requests set no observeOn, so this handler runs wherever the response arrives;
        // posting to the main looper keeps the callback on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> notifyGiftList(listener, result));
    }

    private static void notifyGiftList(GiftListListener listener, List<GiftEntity> result) {
        if (PatchProxy.proxy(new Object[]{listener, result}, null, changeQuickRedirect, true, 9, new Class[]{GiftListListener.class, List.class}, Void.class).isSupported) {
            return;
        }
        listener.onGiftsLoaded(result);
    }

    /**
     * 根据Id找到本地缓存中的礼物
     */
    public GiftEntity findGiftById(long giftId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(giftId)}, this, changeQuickRedirect, false, 8, new Class[]{Long.class}, GiftEntity.class);
        if (proxyResult.isSupported) {
            return (GiftEntity) proxyResult.result;
        }
        // A linear scan returns the first gift whose id matches. It returns null when the
        // catalogue is not loaded, is empty, or lacks the id.
        if (giftList != null && giftList.data != null && giftList.data.size() > 0) {
            for (GiftEntity entity : giftList.data) {
                if (entity.id == giftId) {
                    return entity;
                }
            }
        }
        return null;
    }
}
