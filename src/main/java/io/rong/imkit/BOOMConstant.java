/*
 * Collects the shared constants of the kit: a fixed assistant ID, integer codes for forwarding
 * sources and seed recommendation types, a default countdown, a recording length, string constants
 * whose values mostly repeat their names, and a one-day validity period. Two enums pair each
 * constant with an int code and a lowercase label. Nothing here holds state or needs calls in any
 * order.
 */
package io.rong.imkit;

/**
 * @Description BOOM的常量类
 */

public class BOOMConstant {

    public final static String OFFICIAL_ROBOT = "100000";//胶囊官方小助手固定ID
    public final static int SOURCE_HOT = 100; //转发来源-热门-自然字节
    public final static int SOURCE_SEARCH = 101; //转发来源-搜索
    /**
     * The seed recommendation types take consecutive codes 10 through 14, which stay apart from
     * the forwarding source codes 100 and 101.
     */
    public static final int TYPE_RECORD = 10;//种子推荐类型
    public static final int TYPE_EMOJI = 11;//种子推荐类型
    public static final int TYPE_GIF = 12;//种子推荐类型
    public static final int TYPE_STICKER = 13;//种子推荐类型
    public static final int TYPE_GREET = 14;//种子推荐类型
    public static final int READ_COUNTDOWN = 5;//阅后即焚-默认倒计时
    public final static int RECORD_INTERVAL = 60;//录音的时长60s
    public final static String CONVERSATIONTYPE = "conversation_type";
    public final static String CONVERSATION = "conversation";
    public final static String TARGETID = "target_id";
    public final static String MSG_TYPE = "MSG_TYPE";//消息类型
    public final static String MSG_EXPIREINTERVAL = "MSG_EXPIREINTERVAL";//过期时间
    public final static String MSG_CREATETIME = "MSG_CREATETIME";//消息创建时间
    public final static String MSG_CHATROOM_BG = "MSG_CHATROOM_BG";//会话背景
    public final static String MSG_CHATROOM_TITLE = "MSG_CHATROOM_TITLE";//会话标题
    public final static String MSG_COMMENTBOOM_TX = "MSG_COMMENTBOOM_TX";//评论/弹幕-文本
    @Deprecated
    public final static String MSG_COMMENTBOOM_EX = "MSG_COMMENTBOOM_EX";//评论/弹幕-图片
    @Deprecated
    public final static String MSG_COMMENTBOOM_CR = "MSG_COMMENTBOOM_CR";//评论/弹幕-属性
    public final static String MSG_RELATION = "MSG_RELATION";//匹配标识
    public final static String MSG_SOURCE_ID = "MSG_SOURCE_ID";//消息来源
    public final static String MSG_SOURCE_NUM = "MSG_SOURCE_NUM";//消息来源NUM
    public final static String MSG_SOURCE_TYPE = "MSG_SOURCE_TYPE";//消息来源TYPE
    public final static String MSG_SOURCE_CONTENT = "MSG_SOURCE_CONTENT";//消息来源内容
    public final static String MSG_SOURCE_MEDURL = "MSG_SOURCE_MEDURL";//消息来源内容MEDURL
    public final static String MSG_SOURCE_IMGURL = "MSG_SOURCE_IMGURL";//消息来源内容IMGURL

    public final static String COUNTDOWN_DELETE_MSG = "COUNTDOWN_DELETE_MSG";//阅后即焚消息
    public final static String OPEN_KEYBOARD = "open_keyboard";
    public final static String OPEN_RECORD = "open_record";

    /**
     * The string and the long hold the same number, 86400 = 24 * 60 * 60, so changing one without
     * the other makes them disagree.
     */
    public final static String VALIDITY_PERIOD_STRING = "86400";
    public final static long VALIDITY_PERIOD = 86400L;//0-24*60*60

    /**
     * Returns the string form of the period, not the long VALIDITY_PERIOD.
     */
    public static String getValidityPeriod() {
        return VALIDITY_PERIOD_STRING;
    }

    /**
     * Codes run from 1 to 11 in declaration order, so each ordinal is the code minus one, e.g.
     * ASIM_MESSAGE_TEXT has ordinal 0 and value 1. getName returns the lowercase label such as
     * "text", while the built-in name() still returns "ASIM_MESSAGE_TEXT".
     */
    public enum MsgType {
        ASIM_MESSAGE_TEXT(1, "text"),
        ASIM_MESSAGE_AUDIO(2, "audio"),
        ASIM_MESSAGE_BOOM(3, "boom"),
        ASIM_MESSAGE_GIF(4, "gif"),
        ASIM_MESSAGE_BIGEMOJI(5, "big_emoji"),
        ASIM_MESSAGE_BOOM_COMMENT(6, "boom_comment"),
        ASIM_MESSAGE_BOOM_BURNING(7, "boom_burning"),
        ASIM_MESSAGE_SCREENSHOT(8, "screen_shot"),
        ASIM_MESSAGE_CHATROOM_INFO(9, "chatroom_info"),//chatroom message
        ASIM_MESSAGE_GREET(10, "greet"),
        ASIM_MESSAGE_RECALL(11, "recall");

        private int value;
        private String name;

        MsgType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Image resources carry code 1 and label "image", media resources code 2 and label "media"; as
     * in MsgType, getName differs from name().
     */
    public enum BOOMResType {
        ASIM_BOOM_IMAGE(1, "image"),
        ASIM_BOOM_MEDIA(2, "media");

        private int value;
        private String name;

        BOOMResType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }
}
