/*
 * Observer adapter that tracks connected networks by handle and turns raw connect and disconnect
 * events into deduplicated calls. Subclasses hear onNetworkFirstConnect only the first time a
 * handle connects since it was last removed, and hear onNetworkDisconnect only for handles
 * recorded as connected.
 */
package com.ixnefen.transcoder.utils;

import android.util.LongSparseArray;

import com.ixnefen.third_party.NetworkMonitorAutoDetect.NetworkInformation;
import com.ixnefen.third_party.NetworkMonitorAutoDetect.Observer;
import com.ixnefen.transcoder.PSLog;

public abstract class SimpleNetworkObserver implements Observer {
    private static final String TAG = "AndroidReachability";
    // connected networks, keyed by network handle
    private LongSparseArray<NetworkInformation> mConnectionInfo = new LongSparseArray<>(4);

    @Override
    public void onNetworkConnect(NetworkInformation networkInfo) {
        PSLog.s(TAG, "onNetworkConnect: " + networkInfo);
        NetworkInformation exist = mConnectionInfo.get(networkInfo.handle);
        // A repeated connect for a handle already stored is only logged, so the subclass callback
        // fires once until that handle disconnects.
        if (exist == null) {
            mConnectionInfo.put(networkInfo.handle, networkInfo);
            PSLog.s(TAG, "onNetworkConnect new network connected, all networks now: " + mConnectionInfo);
            onNetworkFirstConnect(networkInfo);
        } else {
            PSLog.s(TAG, "onNetworkConnect already connected");
        }
    }

    @Override
    public void onNetworkDisconnect(long networkHandle) {
        NetworkInformation exist = mConnectionInfo.get(networkHandle);
        // Disconnects for handles never recorded are dropped without reaching the subclass.
        if (exist == null) {
            PSLog.s(TAG, "onNetworkDisconnect " + networkHandle + ", but it's unknown, ignoring");
            return;
        }
        // The entry is removed before the subclass callback runs, so the map no longer lists it
        // there; the stored NetworkInformation is passed on instead of the bare handle.
        mConnectionInfo.remove(networkHandle);
        PSLog.s(TAG, "onNetworkDisconnect: " + exist);
        PSLog.s(TAG, "onNetworkDisconnect existing network disconnected, all networks now: " + mConnectionInfo);
        onNetworkDisconnect(exist);
    }

    protected abstract void onNetworkFirstConnect(NetworkInformation network);

    protected abstract void onNetworkDisconnect(NetworkInformation networkNow);


}
