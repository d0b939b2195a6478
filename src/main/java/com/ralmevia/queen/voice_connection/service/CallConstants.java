/*
 * Holds the JSON keys, event names and channel names that the call code writes into and reads from
 * socket messages, plus a few mutable static status values. CallEventSender builds each request as
 * a body under KEY_BODY whose KEY_EVENT is a channel name, with the event name under KEY_TYPE.
 * CallMessageSender then adds KEY_CALL_ID and KEY_UID at the top level. MessageCenter reads the
 * literal keys "b" and "ev", so KEY_BODY and KEY_EVENT must keep those values for incoming
 * dispatch to work.
 */
package com.ralmevia.queen.voice_connection.service;

import com.meituan.robust.ChangeQuickRedirect;

public class CallConstants {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final boolean DEBUG = false;

    /**
     * Channel names go inside the body under KEY_EVENT, not under KEY_TYPE; every one-to-one
     * sender in CallEventSender uses Q_1V1_CHANNEL.
     */
    public static final String Q_1V1_CHANNEL = "q.1v1.v2";
    public static final String Q_MC_CHANNEL = "q.m.c.v2";

    public static final String MC_TYPE = "m.c";

    /**
     * Must stay equal to the "b" literal that MessageCenter.dispatchMessage reads, or every
     * incoming message is dropped.
     */
    public static final String KEY_BODY = "b";
    /**
     * Must stay equal to the "ev" literal in MessageCenter; a missing or empty value there stops
     * dispatch.
     */
    public static final String KEY_EVENT = "ev";
    public static final String KEY_ERROR = "err";
    public static final String KEY_MS = "ms";
    public static final String KEY_TYPE = "tp";
    public static final String KEY_UID = "uid";

    public static final String KEY_CALL_ID = "call_id";
    /**
     * Sent at the top level of the request next to KEY_BODY and KEY_TYPE, not inside the body.
     */
    public static final String KEY_END_TYPE = "end_type";

    public static final String CALL_IN_SEQ_ACK = "call.in.seq.ack";
    public static final String CALL_IN_SEQ = "call.in.seq";
    public static final String MATCH_FAIL = "match.fail";

    public static final String TIME_EXTEND = "time.extend";


    //通话体系
    public static final String CALL_IN_ACK = "call.in.ack";
    public static final String CALL_ING_LIKE = "call.ing.like";
    public static final String CALL_ING_FRIEND = "call.ing.friend";

    //通话体系
    public static final String CALL_END = "call.end";
    public static final String CALL_IN_SEQ_END = "call.in.seq.end";
    /**
     * These three keys are not final, so any code can reassign them at runtime.
     */
    public static String userInfoKey = "USER_INFO";
    public static String linkInfoKey = "LINK_INFO";
    public static String linkChatTypeKey = "LINK_CHAT_TYPE";


    public static final String CALL_ING_REAL = "call.ing.real";
    public static final String CALL_TIPS = "call.tips";
    public static final String CALL_NET_WEAK = "call.net.weak";
    public static final String CALL_APP_KILL = "call.app.kill";


    public static final String CALL_POPUP_SVIP = "call.popup.svip";
    public static final String CALL_POPUP_BUY_COIN = "call.popup.buy.coin";
    public static final String CALL_FREE_USED_UP_TOAST = "call.free.used.up.toast";

    /**
     * Mutable and shared process-wide; its starting value 0 equals OUTGOING.
     */
    public static int callStatus = 0;
    public static int defaultStatus = 1;
    /**
     * Link type of a call this user places: the screen waits for the peer (the callStatus layout).
     */
    public static final int OUTGOING = 0;


    //多人通话
    public static final String MC_INVITED = "m.c.invited";
    public static final String MC_SEQ = "m.c.seq";
    public static final String MC_START = "m.c.start";
    public static final String MC_END = "m.c.end";
    public static final String MC_WEAK =  "m.c.weak";

    public static final String KITTY_CALL = "kitty_call";

}
