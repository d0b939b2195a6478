/*
 * Data holder extending BaseEntity that groups three nested holders: a switch set with a
 * quick-login flag, a setting guidance entry with status, title and URL, and two page titles for
 * the recommendation and hot-topic pages.
 */
package com.ralmevia.queen.base.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class SwitchEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class Switch implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Kept as an int rather than a boolean, so readers compare its numeric value instead of
         * testing a flag.
         */
        public int phone_quick_login;
    }

    public static class SettingGuide implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int status;
        public String title;
        public String url;
    }

    public static class PageTitle implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String rec_title;
        public String hot_topic_title;
    }

    public Switch switches;
    public PageTitle page_titles;
    public SettingGuide setting_guidance;
}
