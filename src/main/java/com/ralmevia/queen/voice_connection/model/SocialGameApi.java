/*
 * Implements the appraise API over SocialGameNetManager: two tag queries and one submission, each
 * returning the manager's rx Observable of EntityResponse. Each method first lets a Robust patch
 * on patchRedirect supply the result.
 */
package com.ralmevia.queen.voice_connection.model;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.queen.voice_connection.VoiceConnectionContract;
import com.ralmevia.queen.voice_connection.entity.AppraiseTagEntity;
import com.ralmevia.queen.voice_connection.service.SocialGameNetManager;
import com.quavatro.ingkee.network.http.response.EntityResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

/**
 * SocialGameApi
 */
public class SocialGameApi implements VoiceConnectionContract.AppraiseApi {
    public static ChangeQuickRedirect patchRedirect;

    public SocialGameApi() {
    }

    @Override
    public Observable<EntityResponse<AppraiseTagEntity>> fetchAppraiseTags(int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type)}, this, patchRedirect, false, 5868, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            return SocialGameNetManager.getAppraiseTags(type);
        }
    }

    @Override
    public Observable<EntityResponse<AppraiseTagEntity>> fetchAppraiseTagsByType(int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type)}, this, patchRedirect, false, 5869, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            // Makes the same getAppraiseTags request as fetchAppraiseTags with the type passed
            // through, so for equal input both methods return the same request.
            return SocialGameNetManager.getAppraiseTags(type);
        }
    }

    @Override
    public Observable<EntityResponse<BaseEntity>> submitAppraise(int appraiseType, long userId, int slotId, String content) {
        // The int and long arguments are boxed for the patch lookup along with the content string.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(appraiseType), new Long(userId), new Integer(slotId), content}, this, patchRedirect, false, 5870, new Class[]{Integer.class, Long.class, Integer.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            // Submits the appraisal with type, target user, slot and text, in the order the
            // manager's method takes them.
            return SocialGameNetManager.submitAppraise(appraiseType, userId, slotId, content);
        }
    }
}
