package com.wellara.assassin.discovery.util;

import com.ralmevia.queen.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times of the discovery page; feed times are in seconds.
 */
public class DiscoveryUtil {
    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Today, as 12月01日.
     */
    public static String getDate() {
        // A new format per call, because SimpleDateFormat is not thread-safe. Device time zone.
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date());
    }

    /**
     * The time now, as 08:30.
     */
    public static String getTime() {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
    }

    public static String getWeekday() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7. Monday gives 2, which becomes index 1, 星期一.
        return WEEKDAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * How long ago a feed was made: 刚刚, minutes, hours, 昨天 or days.
     */
    public static String formatTime(long createTime) {
        // Seconds to milliseconds in long arithmetic. 1500000000 becomes 1500000000000.
        return TimeUtil.formatRelativeTime(createTime * 1000);
    }

    /**
     * How long ago a feed was made, or its date when it is a day old or older.
     */
    public static String formatRecallTime(long createTime) {
        return TimeUtil.formatRelativeTimeOrDate(createTime * 1000);
    }
}
