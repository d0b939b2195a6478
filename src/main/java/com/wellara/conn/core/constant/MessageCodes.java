/*
 * Defines 16-bit command codes for connection packets as numbered constants, plus role aliases
 * that each point to one of them. An alias shares its instance with the numbered field, so an
 * equals check against either name matches the same packet cmd. CODE_45057, CODE_45058, CODE_20483
 * and CODE_20484 have no alias here.
 */
package com.wellara.conn.core.constant;

import com.wellara.conn.core.uint.UInt16;

public final class MessageCodes {
    public static final UInt16 CODE_16387 = UInt16.valueOf(16387);
    public static final UInt16 CODE_19459 = UInt16.valueOf(19459);
    public static final UInt16 CODE_16388 = UInt16.valueOf(16388);
    public static final UInt16 CODE_16386 = UInt16.valueOf(16386);
    public static final UInt16 CODE_19461 = UInt16.valueOf(19461);
    public static final UInt16 CODE_19460 = UInt16.valueOf(19460);
    public static final UInt16 CODE_16389 = UInt16.valueOf(16389);
    public static final UInt16 CODE_45057 = UInt16.valueOf(45057);
    public static final UInt16 CODE_16390 = UInt16.valueOf(16390);
    public static final UInt16 CODE_16391 = UInt16.valueOf(16391);
    public static final UInt16 CODE_16384 = UInt16.valueOf(16384);
    public static final UInt16 CODE_45058 = UInt16.valueOf(45058);
    public static final UInt16 CODE_20483 = UInt16.valueOf(20483);
    public static final UInt16 CODE_20484 = UInt16.valueOf(20484);
    public static final UInt16 CODE_16416 = UInt16.valueOf(16416);

    // Names the connection code uses for the codes above.
    public static final UInt16 HANDSHAKE = CODE_16384;
    /**
     * HandshakeHandler and HeartbeatHandler match incoming cmd against a code given to their
     * constructors, so the caller decides which alias each one uses.
     */
    public static final UInt16 LOGIN = CODE_16386;
    public static final UInt16 UA_HEARTBEAT = CODE_16387;
    public static final UInt16 PUSH = CODE_16388;
    public static final UInt16 PUSH_ACK = CODE_16389;
    public static final UInt16 SYNC_PUSH = CODE_16390;
    public static final UInt16 VALIDATE_REQUEST = CODE_16391;
    public static final UInt16 VALIDATE_RESPONSE = CODE_16416;
    public static final UInt16 SUBSCRIBE = CODE_19459;
    public static final UInt16 BROADCAST_HEARTBEAT = CODE_19460;
    public static final UInt16 LIVE_REQUEST = CODE_19461;
}
