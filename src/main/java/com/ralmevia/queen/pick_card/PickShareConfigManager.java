/*
 * Keeps the last pick-card share configuration in a process-wide singleton. fetchShareConfig first
 * checks connectivity; when offline it shows a toast and completes without emitting. Otherwise it
 * loads the user, requests the configuration for the user's gender and caches each non-null result
 * before emitting it. When the server returns no entity, the previously cached value is emitted
 * instead, which may be null. clearShareConfig drops the cache, so the next empty response yields
 * null.
 */
package com.ralmevia.queen.pick_card;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.pick_card.entity.PickShareConfigEntity;
import com.ralmevia.queen.profile.ProfileUserInfoLoader;
import com.quavatro.ingkee.base.utils.JsonUtils;
import com.quavatro.ingkee.base.utils.android.Networks;
import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;
import rx.functions.Func1;

public class PickShareConfigManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static volatile PickShareConfigManager instance = new PickShareConfigManager();
    /**
     * Last non-null configuration received; it is null until the first successful response and
     * after clearShareConfig.
     */
    private PickShareConfigEntity shareConfig;

    public static PickShareConfigManager getInstance() {
        return instance;
    }

    public void clearShareConfig() {
        this.shareConfig = null;
    }

    public Observable<PickShareConfigEntity> fetchShareConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4116, new Class[0], Observable.class);
        if (proxyResult.isSupported) {
            return (Observable) proxyResult.result;
        } else if (!Networks.isConnected()) {
            ToastUtils.showToast("网络不给力，请重试");
            return Observable.empty();
        } else {
            return ProfileUserInfoLoader.fetchUserInfo()
                    .flatMap(new Func1<UserInfoEntity, Observable<PickShareConfigEntity>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Observable<PickShareConfigEntity> call(UserInfoEntity entity) {
                            return this.requestShareConfig(entity);
                        }

                        public Observable<PickShareConfigEntity> requestShareConfig(UserInfoEntity entity) {
                            PatchProxyResult requestResult = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 4051, new Class[]{UserInfoEntity.class}, Observable.class);
                            if (requestResult.isSupported) {
                                return (Observable) requestResult.result;
                            } else {
                                // entity.gender is read without a null check, so fetchUserInfo
                                // must emit a non-null user on this path.
                                return PickCardNetManager.fetchShareConfig(entity.gender)
                                        .map(new Func1<RspQueenDefault<PickShareConfigEntity>, PickShareConfigEntity>() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public PickShareConfigEntity call(RspQueenDefault<PickShareConfigEntity> rqd) {
                                                return this.extractShareConfig(rqd);
                                            }

                                            public PickShareConfigEntity extractShareConfig(RspQueenDefault<PickShareConfigEntity> rqd) {
                                                PatchProxyResult extractResult = PatchProxy.proxy(new Object[]{rqd}, this, changeQuickRedirect, false, 3957, new Class[]{RspQueenDefault.class}, PickShareConfigEntity.class);
                                                if (extractResult.isSupported) {
                                                    return (PickShareConfigEntity) extractResult.result;
                                                } else {
                                                    PickShareConfigEntity result = rqd.getResultEntity();
                                                    // Falls back to the cache: if it holds config A and
                                                    // the response has no entity, A is emitted again;
                                                    // after clearShareConfig, null is emitted.
                                                    if (result == null) {
                                                        return PickShareConfigManager.this.shareConfig;
                                                    } else {
                                                        Logger.log("getPickShareConfig---> ", JsonUtils.toJson(result));
                                                        // Only non-null results overwrite the cache, so an
                                                        // empty response never erases a good configuration.
                                                        PickShareConfigManager.this.shareConfig = result;
                                                        return result;
                                                    }
                                                }
                                            }
                                        });
                            }
                        }
                    });
        }
    }
}
