/*
 * Response entity grouping feature switches, page title texts and a settings-guide entry (status,
 * title, url), each nested class kept out of code shrinking so its field names match the parsed
 * keys.
 */
package com.wellara.assassin.base.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class SwitchEntity extends BaseEntity {
    public Switch switches;
    public PageTitle page_titles;
    public SettingGuide setting_guidance;

    public static class PageTitle implements ProguardKeep {
        public String hot_topic_title;
        public String rec_title;
    }
    public static class SettingGuide implements ProguardKeep {
        public int status;
        public String title;
        public String url;
    }
    public static class Switch implements ProguardKeep {
        public int phone_quick_login;
    }
}
