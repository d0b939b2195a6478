/*
 * Gathers string key names used for configuration lookups, such as switches and main-screen flags;
 * keys are case-sensitive, and TAB_4 alone is upper case.
 */
package com.ralmevia.queen;

/**
 * 配置键名集合，仅存放键名常量。
 */
public class ConfigKeys {

    public static final String SWITCH_1V1_KEY = "switch_1v1";
    public static final String MAIN_SHOW_FEED_KEY = "main_show_feed";
    public static final String MAIN_MATCH_DOT_KEY = "main_match_dot";
    public static final String MAIN_SHOW_TASK_KEY = "main_show_task";
    public static final String GUIDE_FEED_KEY = "guide_feed";
    public static final String GUIDE_VOICE_KEY = "guide_voice";
    public static final String TAB_4_KEY = "TAB_4";
    public static final String MAIN_SHOW_RANK_KEY = "main_show_rank";
}
