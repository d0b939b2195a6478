/*
 * Formats durations given in seconds and timestamps given in milliseconds for display.
 * formatDuration and splitDuration use the same arithmetic: durations under an hour give minutes
 * and seconds, longer ones give hours, minutes and seconds capped at 99:59:59, with padTwoDigits
 * zero-padding each part. splitDuration returns the parts in a DurationParts holder rather than
 * one string. formatRelativeTime and formatRelativeTimeOrDate compare a timestamp with the current
 * clock and produce Chinese relative labels; the second switches to a full date once a day has
 * passed.
 */
package com.ralmevia.queen.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    public static ChangeQuickRedirect redirect;
    /**
     * The relative-time methods below use literal values equal to these constants (60000, 3600000,
     * 86400000) rather than referring to them.
     */
    public static final long SECOND_MILLIS = 1000;
    public static final long MINUTE_MILLIS = 60 * SECOND_MILLIS;
    public static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    public static final long DAY_MILLIS = 24 * HOUR_MILLIS;

    /**
     * 格式化时长 格式(00:00:00 00:00)
     *
     * @param duration 时长 单位 s
     * @return 格式化好的时长
     */
    public static String formatDuration(int duration) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{duration}, (Object) null, redirect, true, 1462, new Class[]{Integer.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (duration <= 0) {
            return "00:00";
        } else {
            int totalm = duration / 60;
            // Under an hour the output has no hours field; for example 125 s gives totalm 2 and s
            // 5, which prints "02:05".
            if (totalm < 60) {
                int s = duration % 60;
                return padTwoDigits(totalm) + ":" + padTwoDigits(s);
            } else {
                int h = totalm / 60;
                // Only more than 99 whole hours hits the cap; 360000 s is 100 h and prints
                // "99:59:59". For 3725 s, totalm is 62, h is 1, cm is 2 and cs is 3725 - 3600 -
                // 120 = 5, which prints "01:02:05".
                if (h > 99) {
                    return "99:59:59";
                } else {
                    int cm = totalm % 60;
                    // cs is the seconds left after removing whole hours and minutes, the same
                    // value as duration % 60.
                    int cs = duration - h * 60 * 60 - cm * 60;
                    return padTwoDigits(h) + ":" + padTwoDigits(cm) + ":" + padTwoDigits(cs);
                }
            }
        }
    }

    /**
     * Splits a duration into the same parts as formatDuration but returns them separately; each
     * field ends up with a two-character string, and hours stays "00" for durations under an hour.
     */
    public static TimeUtil.DurationParts splitDuration(int duration) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{duration}, (Object) null, redirect, true, 1463, new Class[]{Integer.class}, TimeUtil.DurationParts.class);
        if (result.isSupported) {
            return (TimeUtil.DurationParts) result.result;
        } else {
            TimeUtil.DurationParts durationParts = new TimeUtil.DurationParts();
            durationParts.hours = "00";
            durationParts.minutes = "00";
            durationParts.seconds = "00";
            if (duration <= 0) {
                durationParts.hours = "00";
                durationParts.minutes = "00";
                durationParts.seconds = "00";
                return durationParts;
            } else {
                int totalm = duration / 60;
                if (totalm < 60) {
                    // Despite its name, h here holds the leftover seconds, not hours.
                    int h = duration % 60;
                    durationParts.hours = "00";
                    durationParts.minutes = padTwoDigits(totalm);
                    durationParts.seconds = padTwoDigits(h);
                    return durationParts;
                } else {
                    int h = totalm / 60;
                    if (h > 99) {
                        durationParts.hours = "99";
                        durationParts.minutes = "59";
                        durationParts.seconds = "59";
                        return durationParts;
                    } else {
                        int cm = totalm % 60;
                        int cs = duration - h * 60 * 60 - cm * 60;
                        durationParts.hours = padTwoDigits(h);
                        durationParts.minutes = padTwoDigits(cm);
                        durationParts.seconds = padTwoDigits(cs);
                        return durationParts;
                    }
                }
            }
        }
    }

    public static String padTwoDigits(int value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, (Object) null, redirect, true, 1464, new Class[]{Integer.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // Only 0 to 9 get a leading zero; -5 stays "-5" and 100 stays "100".
            return value >= 0 && value < 10 ? "0" + value : value + "";
        }
    }

    public static String formatDate(long time, String format) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{time, format}, (Object) null, redirect, true, 1465, new Class[]{Long.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // A null or empty pattern falls back to this full date-time pattern.
            String t_format = "yyyy-MM-dd HH:mm:ss";
            if (format != null && !format.isEmpty()) {
                t_format = format;
            }

            // A new SimpleDateFormat is built on each call, using the default locale and time
            // zone.
            SimpleDateFormat simple_date_format = new SimpleDateFormat(t_format);
            Date date = new Date(time);
            return simple_date_format.format(date);
        }
    }

    public static String formatRelativeTime(long time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{time}, (Object) null, redirect, true, 1466, new Class[]{Long.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // A timestamp in the future gives a negative difference and reads as "刚刚". Integer
            // division truncates, so 150000 ms reads "2分钟前". From 24 to under 48 hours the label
            // is "昨天"; exactly three days reads "3天前".
            long diffMillis = System.currentTimeMillis() - time;
            if (diffMillis < 60000L) {
                return "刚刚";
            } else if (diffMillis < 3600000L) {
                return diffMillis / 60000L + "分钟前";
            } else if (diffMillis < 86400000L) {
                return diffMillis / 3600000L + "小时前";
            } else {
                return diffMillis < 172800000L ? "昨天" : diffMillis / 86400000L + "天前";
            }
        }
    }

    public static String formatRelativeTimeOrDate(long time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{time}, (Object) null, redirect, true, 1467, new Class[]{Long.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // Unlike formatRelativeTime, anything under a minute reads "1分钟前", and a difference of
            // a day or more shows the full date through DateUtil.formatWith.
            long diffMillis = System.currentTimeMillis() - time;
            if (diffMillis < 60000L) {
                return "1分钟前";
            } else if (diffMillis < 3600000L) {
                return diffMillis / 60000L + "分钟前";
            } else if (diffMillis < 86400000L) {
                return diffMillis / 3600000L + "小时前";
            } else {
                return DateUtil.formatWith(time, new SimpleDateFormat("yyyy年MM月dd日 HH:mm"));
            }
        }
    }

    /**
     * Returns the milliseconds from now until the next local midnight; at 23:00 that is 3600000.
     */
    public static long getMillisUntilMidnight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, redirect, true, 1468, new Class[0], Long.class);
        if (result.isSupported) {
            return ((Number) result.result).longValue();
        } else {
            Calendar calendar = Calendar.getInstance();
            // Setting HOUR_OF_DAY to 24 on the lenient default Calendar rolls over to 00 of the
            // following day; the fields below then clear the rest of the time.
            calendar.set(Calendar.HOUR_OF_DAY, 24);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar.getTimeInMillis() - System.currentTimeMillis();
        }
    }

    /**
     * Holds a duration as zero-padded hour, minute and second strings, filled in by splitDuration.
     */
    public static class DurationParts {
        public String hours;
        public String minutes;
        public String seconds;

        public static ChangeQuickRedirect redirect;

        public DurationParts() {
        }
    }
}
