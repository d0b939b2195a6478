/*
 * Collects the keys and values shared by the face-time signalling code. Outgoing signals nest an
 * object under "b" whose "ev" field names the route, and put the signal kind under "tp". The
 * message center reads "b" and then "ev" from incoming frames before it notifies observers.
 * Several of these strings are also written as literals in the signalling classes, so editing a
 * value here does not change every use.
 */
package com.ralmevia.queen.facetime.service;

import com.meituan.robust.ChangeQuickRedirect;

public class FaceTimeConstants {
    public static final String BODY_KEY = "b";
    public static final String CALL_APP_KILL = "call.app.kill";
    public static final String CALL_END = "call.end";
    public static final String CALL_ID_KEY = "call_id";
    public static final String CALL_ING_FRIEND = "call.ing.friend";
    public static final String CALL_IN_ACK = "call.in.ack";
    public static final String CALL_IN_SEQ = "call.in.seq";
    public static final String CALL_IN_SEQ_ACK = "call.in.seq.ack";
    public static final String CALL_IN_SEQ_END = "call.in.seq.end";
    public static final String CALL_NET_WEAK = "call.net.weak";
    public static final String CALL_POPUP_BUY_COIN = "call.popup.buy.coin";
    public static final String CALL_TIPS = "call.tips";
    public static final String ROUTE_FACETIME = "q.1v1.facetime";
    /**
     * Unlike the keys, currentState and DEFAULT_STATE are writable static ints, 0 and 1 at class
     * load, so they hold process-wide state that any class can change.
     */
    public static int currentState = 0;
    public static final boolean DEBUG = false;
    public static int DEFAULT_STATE = 1;
    /**
     * Link type of a call this user places: the screen waits for the peer.
     */
    public static final int OUTGOING = 0;
    public static final String END_TYPE_KEY = "end_type";
    public static final String ERROR_KEY = "err";
    public static final String EVENT_KEY = "ev";
    /**
     * These three keys are non-final, unlike the rest, so code elsewhere can reassign them at
     * runtime.
     */
    public static String LINK_CHAT_TYPE_KEY = "LINK_CHAT_TYPE";
    public static String LINK_INFO_KEY = "LINK_INFO";
    public static final String MATCH_FAIL = "match.fail";
    public static final String MSG_FT_END = "m.ft.end";
    public static final String MSG_FT_INVITED = "m.ft.invited";
    public static final String MSG_FT_SEQ = "m.ft.seq";
    public static final String MSG_FT_START = "m.ft.start";
    public static final String MSG_FT_WEAK = "m.ft.weak";
    /**
     * MSG_PREFIX is the leading segment of every MSG_FT_ name; for example, "m.ft.end" starts with
     * "m.ft".
     */
    public static final String MSG_PREFIX = "m.ft";
    public static final String TIMESTAMP_KEY = "ms";
    public static final String TYPE_KEY = "tp";
    public static final String UID_KEY = "uid";
    public static String USER_INFO_KEY = "USER_INFO";
    /**
     * Robust patch hook: PatchProxy.proxy in the other classes receives such a field, and when a
     * patch claims the call the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class MatchTypes {
        public static final String FACE_TIME_MATCH = "face_time_match";
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String VOICE_MATCH = "voice_match";
    }

    public static class ResultCodes {
        public static final int CODE_FIRST = 10010;
        public static final int CODE_SECOND = 10020;
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
