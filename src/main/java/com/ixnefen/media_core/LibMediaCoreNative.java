/*
 * Static JNI entry points for connection setup and teardown, app key encoding and decoding, a
 * local proxy and local address lookup. Every method is native, so the backing library must be
 * loaded before any call.
 */
package com.ixnefen.media_core;

import android.support.annotation.Keep;

@Keep
public class LibMediaCoreNative {
    //SDK Function
    public static native int SetCallMode(int mode);

    public static native int SetConnID(long id);

    /**
     * The ConnectionCallback subclass passed here supplies onConnState, whose default body is
     * empty.
     */
    public static native int SetConnCallback(ConnectionCallback cb);

    public static native int SetConnNode(String ip, int port);

    public static native int CreatePushConn(long nodeID, String streamID, String token);

    public static native int CloseConn(long uint1,long uint2,int uint3,int onrtc);

    public static native String AppKeyEncode(String appkey);

    public static native String AppKeyDecode(String data);

    public static native int startProxy();
    public static native int getLocalPhyPort();

    public native static String getLocalIP(String netName, int ipv);
}
