/*
 * Event holding whether the network was available when NetworkChangeReceiver posted it.
 */
package com.ralmevia.common.network.netchange;

public class NetworkChangeEvent {
    private boolean mIsEnable;

    public NetworkChangeEvent(boolean isEnable) {
        mIsEnable = isEnable;
    }

    public boolean isNetworkEnable() {
        return mIsEnable;
    }
}
