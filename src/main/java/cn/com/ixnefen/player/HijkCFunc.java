/*
 * Integer ids from 1 to 33 that name functions, each number used exactly once, held in a class
 * that cannot be instantiated because its only constructor is private.
 */
package cn.com.ixnefen.player;

public class HijkCFunc {
    private HijkCFunc() { }
    /**
     * The ids are plain ints, so the compiler does not stop two constants from sharing a value;
     * the ids run without gaps, and a new id should take 34 to keep every number unique.
     */
    public static final int HIJK_CFUNCTION_ID_GET_VIEW_NUMBER = 1;
    public static final int HIJK_CFUNCTION_ID_GET_AUDIO_NUMBER = 2;
    public static final int HIJK_CFUNCTION_ID_SET_AUDIO = 3;
    public static final int HIJK_CFUNCTION_ID_GET_BITRATE_NUMBER = 4;
    public static final int HIJK_CFUNCTION_ID_SET_BITRATE = 5;
    public static final int HIJK_CFUNCTION_ID_GET_ADAPTIVE = 6;
    public static final int HIJK_CFUNCTION_ID_PS_AUDIO_MUTE = 7;
    public static final int HIJK_CFUNCTION_ID_PS_SET_MODE = 8;
    public static final int HIJK_CFUNCTION_ID_SET_BACK_GROUND = 9;
    public static final int HIJK_CFUNCTION_ID_GET_EXTRATS = 10;
    public static final int HIJK_CFUNCTION_ID_PS_RECONNECT = 11;
    public static final int HIJK_CFUNCTION_ID_PS_STREAM_CTRL = 12;
    public static final int HIJK_CFUNCTION_ID_PS_GET_TIME_STAMP = 13;
    public static final int HIJK_CFUNCTION_ID_PS_SWITCH_BITRATE_CALLBACK = 14;
    public static final int HIJK_CFUNCTION_ID_PS_SWITCH_VOLUME_CHANGE_BALLBACK = 15;
    public static final int HIJK_CFUNCTION_ID_PS_FORCE_AUDIO_OPEN_WITH_PARAMETERS = 16;
    public static final int HIJK_CFUNCTION_ID_PS_GET_VIEWNAME = 17;
    /**
     * From here the HIJK_CFUNCTION_ prefix is dropped, but numbering continues straight on from
     * 17, so the prefix carries no meaning for the value.
     */
    public static final int ID_PS_GET_NODE_IP = 18;
    public static final int ID_PS_GET_CURRENT_VIEW_NAME = 19;
    public static final int ID_PS_GET_AUDIO_NAME = 20;
    public static final int ID_PS_GET_CURRENT_AUDIO_NAME = 21;
    /**
     * This id is the one entry from 18 on that has no PS_ in its name; it still sits in the same
     * single sequence.
     */
    public static final int ID_RECORD_AUDIO_DATA = 22;
    public static final int ID_PS_SET_VIEW = 23;
    /**
     * SET_VIEW2 is a separate id, 24, not a variant flag on SET_VIEW's 23.
     */
    public static final int ID_PS_SET_VIEW2 = 24;
    public static final int ID_PS_UPDATE_PZBINFO = 25;
    public static final int ID_PS_GET_BITRATE = 26;
    public static final int ID_PS_GET_CURRENT_BITRATE = 27;
    public static final int ID_PS_GET_NSTEST_CAPS = 28;
    public static final int ID_PS_SET_NSTEST_RULES = 29;
    public static final int ID_PS_FLIP_DISPLAY = 30;
    public static final int ID_PS_US_ENABLE_PLAY = 31;
    public static final int ID_PS_US_FIX_DELAY = 32;
    public static final int ID_PS_US_PLAY_STATE = 33;
}
