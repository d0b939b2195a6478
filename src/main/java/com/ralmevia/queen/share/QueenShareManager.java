/*
 * Client for the share backend plus two installed-app checks, reached through one eagerly created
 * instance. getShareResult first loads the current user; if one exists, it posts the share type
 * and content map, then rewrites each returned tip to carry the response's share URL. getBanner,
 * postShareTips, reportShareCallback and getVoiceShareImage each fill a private ParamEntity
 * subclass whose annotation picks the url key. Each hands its object to HttpWorkerWrapper as a GET
 * or POST, and results arrive as RspQueenDefault-wrapped Rx Observables. Most methods first let
 * PatchProxy return a patched result.
 */
package com.ralmevia.queen.share;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.profile.ProfileUserInfoLoader;
import com.ralmevia.queen.share.entity.QueenShareResultEntity;
import com.ralmevia.queen.share.entity.ShareBannerResult;
import com.ralmevia.queen.share.entity.VoiceShareImageResult;
import com.quavatro.ingkee.base.utils.JsonUtils;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.builder.URLBuilder.ParamRequest;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class QueenShareManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created when the class loads, so getInstance never returns null and all callers share this
     * one object; the class keeps no instance state of its own.
     */
    private static QueenShareManager instance = new QueenShareManager();
    public static final String CREATE = "create";
    public static final String VOICE_REPORT = "voiceReport";
    public static final String INVITE_FRIEND = "inviteFriend";
    public static final String RECOMMEND = "recommend";

    public static QueenShareManager getInstance() {
        return instance;
    }

    public void init() {

    }

    /**
     * 获取分享结果
     */
    public Observable<QueenShareResultEntity> getShareResult(final int shareType, final Map<String, Object> content) {
        // The returned Observable does nothing until subscribed. On subscription it fetches user
        // info and, for each user emitted, switches to that user's share request through flatMap.
        // The share call therefore never starts before the user lookup emits, and a lookup error
        // reaches the subscriber with no request sent.
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{new Integer(shareType), content}, this, changeQuickRedirect, false, 6116, new Class[]{Integer.class, Map.class}, Observable.class);
        if (patch.isSupported) {
            return (Observable) patch.result;
        }
        return ProfileUserInfoLoader.fetchUserInfo().flatMap(new Func1<UserInfoEntity, Observable<QueenShareResultEntity>>() {

            @Override
            public Observable<QueenShareResultEntity> call(UserInfoEntity userInfoEntity) {
                return getShareResultForUser(shareType, content, userInfoEntity);
            }
        });
    }

    private static Observable<QueenShareResultEntity> getShareResultForUser(int shareType, Map content, UserInfoEntity user) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{new Integer(shareType), content, user}, null, changeQuickRedirect, true, 6123, new Class[]{Integer.class, Map.class, UserInfoEntity.class}, Observable.class);
        if (patch.isSupported) {
            return (Observable) patch.result;
        }
        // A null user yields an Observable that completes without emitting, so subscribers see
        // onCompleted but no onNext, and no request is sent.
        if (user == null) {
            return Observable.empty();
        }

        // The user is only checked for null and is not added to the request; shareType and content
        // go to postShareTips unchanged.
        return postShareTips(shareType, content).map(new Func1<RspQueenDefault<QueenShareResultEntity>, QueenShareResultEntity>() {

            @Override
            public QueenShareResultEntity call(RspQueenDefault<QueenShareResultEntity> rspQueenDefault) {
                return parseShareResult(rspQueenDefault);
            }
        });
    }

    private static QueenShareResultEntity parseShareResult(RspQueenDefault<QueenShareResultEntity> rspQueenDefault) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{rspQueenDefault}, null, changeQuickRedirect, true, 6124, new Class[]{RspQueenDefault.class}, QueenShareResultEntity.class);
        if (patch.isSupported) {
            return (QueenShareResultEntity) patch.result;
        }

        // In RxJava 1 a null returned from map is emitted as a null item, so subscribers must
        // handle a null entity when the response carries no result.
        QueenShareResultEntity entity = rspQueenDefault.getResultEntity();
        if (entity == null) {
            return null;
        }
        Logger.debug("getShareResult---> ", JsonUtils.toJson(entity));

        // With no tips list, the entity passes through with share_url untouched.
        if (entity.tips == null) {
            return entity;
        }

        // Each tip's url is overwritten in place with the response-wide share_url. For example,
        // with three tips and share_url "u", all three end up with url "u"; an empty list changes
        // nothing.
        for (int i = 0; i < entity.tips.size(); i++) {
            entity.tips.get(i).url = entity.share_url;
        }
        return entity;
    }

    public static Observable<RspQueenDefault<ShareBannerResult>> getBanner() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 6117, new Class[]{}, Observable.class);
        if (patch.isSupported) {
            return (Observable) patch.result;
        }
        // GetBannerParam declares no fields of its own, so the request carries nothing
        // banner-specific.
        return HttpWorkerWrapper.get(new GetBannerParam(), new RspQueenDefault<>(ShareBannerResult.class), (byte) 0);
    }

    public static Observable<RspQueenDefault<QueenShareResultEntity>> postShareTips(int shareType, Map<String, Object> content) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{new Integer(shareType), content}, null, changeQuickRedirect, true, 6118, new Class[]{Integer.class, Map.class}, Observable.class);
        if (patch.isSupported) {
            return (Observable) patch.result;
        }
        // Unlike getShareResult, this posts without checking for a user, and its response is
        // returned raw, without the tip URL rewrite.
        ShareTipsParam param = new ShareTipsParam();
        param.share_type = shareType;
        param.content = content;
        return HttpWorkerWrapper.post(param, new RspQueenDefault<>(QueenShareResultEntity.class), (byte) 0);
    }

    public Observable<RspQueenDefault<BaseEntity>> reportShareCallback(String type, String from) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{type, from}, this, changeQuickRedirect, false, 6119, new Class[]{String.class, String.class}, Observable.class);
        if (patch.isSupported) {
            return (Observable) patch.result;
        }
        // type and from are passed through without checks, and the response body is read only as a
        // BaseEntity.
        ShareCallbackParam param = new ShareCallbackParam();
        param.type = type;
        param.from = from;
        return HttpWorkerWrapper.post(param, new RspQueenDefault<>(BaseEntity.class), (byte) 0);
    }

    // 获取语音分享分享信息
    public Observable<RspQueenDefault<VoiceShareImageResult>> getVoiceShareImage(int share_uid, long topic_id, int content_type, String platform, int share_from) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{new Integer(share_uid), new Long(topic_id), new Integer(content_type), platform, new Integer(share_from)}, this, changeQuickRedirect, false, 6120, new Class[]{Integer.class, Long.class, Integer.class, String.class, Integer.class}, Observable.class);
        if (patch.isSupported) {
            return (Observable) patch.result;
        }
        // All five arguments are copied straight into the request fields in the same order as the
        // parameters.
        VoiceShareImageParam param = new VoiceShareImageParam();
        param.share_uid = share_uid;
        param.topic_id = topic_id;
        param.content_type = content_type;
        param.platform = platform;
        param.share_from = share_from;
        return HttpWorkerWrapper.get(param, new RspQueenDefault<>(VoiceShareImageResult.class), (byte) 0);
    }

    public boolean isQqInstalled(Context context) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 6121, new Class[]{Context.class}, Boolean.class);
        if (patch.isSupported) {
            return ((Boolean)patch.result).booleanValue();
        }
        // Scans every installed package with no extra flags and returns true on the first exact
        // package-name match. A null list or no match gives false, and the scan grows linearly
        // with the number of installed apps.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isWeChatInstalled(Context context) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 6122, new Class[]{Context.class}, Boolean.class);
        if (patch.isSupported) {
            return ((Boolean)patch.result).booleanValue();
        }
        // Same scan as isQqInstalled, matching a different package name.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * content_type is declared long although getVoiceShareImage takes an int, so assignment widens
     * it; for example, 2 becomes 2L.
     */
    @ParamRequest(urlKey = "VOICE_SHARE_IMAGE_INFO", withDefaultParams = true, builder = InkeDefaultURLBuilder.class)
    private static class VoiceShareImageParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int share_uid;
        public long topic_id;
        public long content_type;
        public String platform;
        public int share_from;
    }

    /**
     * content holds the caller's map object itself, not a copy, because postShareTips assigns it
     * directly.
     */
    @ParamRequest(urlKey = "SHARE_INFO", withDefaultParams = true, builder = InkeDefaultURLBuilder.class)
    private static class ShareTipsParam extends ParamEntity {

        public static ChangeQuickRedirect changeQuickRedirect;
        public Map<String, Object> content;
        public int share_type;
    }

    @ParamRequest(urlKey = "ACTIVITY_BANNER", withDefaultParams = true, builder = InkeDefaultURLBuilder.class)
    private static class GetBannerParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Body for reportShareCallback, carrying only the type and from strings.
     */
    @ParamRequest(urlKey = "SHARE_CALLBACK", withDefaultParams = true, builder = InkeDefaultURLBuilder.class)
    private static class ShareCallbackParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String type;
        public String from;
    }
}
