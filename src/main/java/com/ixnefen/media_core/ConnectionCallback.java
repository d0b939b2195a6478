/*
 * Abstract connection-state callback whose onConnState does nothing by default, so subclasses
 * override only what they need.
 */
package com.ixnefen.media_core;

import android.support.annotation.Keep;

@Keep
public abstract class ConnectionCallback {
    public void onConnState(long connId, int type, long nodeId, long statusType, int pushStatus, int pullStatus, int termReason, int extendReason, String cdnBaseUrl) {
    }
}
