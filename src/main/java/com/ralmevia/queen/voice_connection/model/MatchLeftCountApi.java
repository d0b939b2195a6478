/*
 * Implements the match API by returning LinkNetManager's remaining-match-count request as an rx
 * Observable, unless a Robust patch on patchRedirect takes over the call.
 */
package com.ralmevia.queen.voice_connection.model;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.voice_connection.LinkNetManager;
import com.ralmevia.queen.voice_connection.VoiceConnectionContract;
import com.ralmevia.queen.voice_connection.entity.MatchLeftCountRspEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

/**
 * MatchLeftCountApi
 */
public class MatchLeftCountApi implements VoiceConnectionContract.MatchApi {
    public static ChangeQuickRedirect patchRedirect;

    public MatchLeftCountApi() {
    }

    @Override
    public Observable<RspQueenDefault<MatchLeftCountRspEntity>> fetchMatchLeftCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5867, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            // Returns the Observable from the Kotlin companion without subscribing; subscribing is
            // left to the caller.
            return LinkNetManager.Companion.requestLeftCount();
        }
    }
}
