/*
 * Date and duration helpers that convert between Calendar values, millisecond timestamps and
 * display strings. The static dateFormat in yyyy/MM/dd is shared by daysBetween, formatDate and
 * parseDate, and by today through formatDate. The other formatters build a fresh SimpleDateFormat
 * on each call, each with its own pattern. Every method first defers to PatchProxy.proxy with the
 * shared patchRedirect and returns that result when isSupported is set.
 */
package com.ralmevia.queen.util;

import android.annotation.SuppressLint;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

    public static final String TAG = "CalendarUtil";

    /**
     * Five minutes expressed in milliseconds.
     */
    public static final long timeoutMillis = 300000;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so entry 0 is used for Sunday and entry 6 for
     * Saturday.
     */
    private static final String[] WEEKDAY_NAMES = {"日", "一", "二", "三", "四",
            "五", "六"};

    /**
     * Shared yyyy/MM/dd format in the default locale and time zone, used for both parsing and
     * formatting.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy/MM/dd");

    public static ChangeQuickRedirect patchRedirect;

    /**
     * 比较两个日期的相差天数 （如果要增加时分秒的比较，则需要修改SimpleDateFormat）
     */
    public static int daysBetween(String startdate, String enddate) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { startdate, enddate }, null, patchRedirect, true, 1469, new Class[] { String.class, String.class }, Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        } else {
            long days = 0;
            try {
                Date startDate = dateFormat.parse(startdate);
                Date endDate = dateFormat.parse(enddate);

                // The millisecond difference is divided down to whole days, truncating toward
                // zero, and made positive below, so argument order does not matter. For example,
                // dates 3 days apart give 3 either way.
                days = (startDate.getTime() - endDate.getTime()) / 1000 / 60 / 60 / 24;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If either string fails to parse, days stays 0, so 0 is returned.
            return Math.abs((int) days);
        }
    }

    /**
     * Today's date in yyyy/MM/dd, built from the current calendar's year, month and day fields.
     */
    public static String today() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 1470, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            Calendar today = Calendar.getInstance();

            return formatDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * month is zero-based like Calendar.MONTH, so 0 is January. Calendar is lenient by default, so
     * month 12 rolls over into January of year+1. The current time of day is kept but dropped by
     * the date-only pattern.
     */
    public static String formatDate(int year, int month, int day) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { new Integer(year), new Integer(month), new Integer(day) }, null, patchRedirect, true, 1471, new Class[] { Integer.class, Integer.class, Integer.class }, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            Calendar calendar = Calendar.getInstance();

            calendar.set(year, month, day);
            Date date = calendar.getTime();

            return dateFormat.format(date);
        }
    }

    /**
     * Returns null when dateStr does not match yyyy/MM/dd; a parsed date is also printed to
     * standard output.
     */
    public static Date parseDate(String dateStr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { dateStr }, null, patchRedirect, true, 1472, new Class[] { String.class }, Date.class);
        if (proxyResult.isSupported) {
            return (Date) proxyResult.result;
        } else {
            Date date = null;
            try {
                date = dateFormat.parse(dateStr);
                System.out.println(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return date;
        }
    }

    /**
     * True when time falls in the current calendar year, judged in the default time zone.
     */
    private static boolean isSameYear(long time) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { new Long(time) }, null, patchRedirect, true, 1473, new Class[] { Long.class }, Boolean.class);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else {
            Calendar calendar = Calendar.getInstance();
            int this_year = calendar.get(Calendar.YEAR);
            calendar.setTime(new Date(time));
            if (this_year != calendar.get(Calendar.YEAR)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Formats time as two-digit month and day with the 月 and 日 markers.
     */
    private static String formatMonthDay(long time) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { new Long(time) }, null, patchRedirect, true, 1474, new Class[] { Long.class }, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "MM月dd日");
            return simpleDateFormat.format(new Date(time));
        }
    }

    /**
     * Same pattern as the shared dateFormat, but on a new instance for each call.
     */
    private static String formatSlashDate(long time) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { new Long(time) }, null, patchRedirect, true, 1475, new Class[] { Long.class }, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy/MM/dd");
            return simpleDateFormat.format(new Date(time));
        }
    }

    public static String formatDashDate(long time) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { new Long(time) }, null, patchRedirect, true, 1476, new Class[] { Long.class }, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd");
            return simpleDateFormat.format(new Date(time));
        }
    }

    /**
     * Uses the caller's formatter, so its pattern, locale and time zone decide the output.
     */
    public static String formatWith(long time, SimpleDateFormat simpleDateFormat) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { new Long(time), simpleDateFormat }, null, patchRedirect, true, 1477, new Class[] { Long.class, SimpleDateFormat.class }, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            return simpleDateFormat.format(new Date(time));
        }
    }

    /**
     * Formats time as a full year, month and day with the 年, 月 and 日 markers.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatChineseDate(long time) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { new Long(time) }, null, patchRedirect, true, 1478, new Class[] { Long.class }, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy年MM月dd日");
            return simpleDateFormat.format(new Date(time));
        }
    }

    /**
     * Adds the 星期 prefix to the WEEKDAY_NAMES entry; DAY_OF_WEEK runs from 1 to 7, starting on
     * Sunday.
     */
    private static String weekdayName(Calendar calendarTime) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { calendarTime }, null, patchRedirect, true, 1479, new Class[] { Calendar.class }, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            return "星期"
                    + WEEKDAY_NAMES[calendarTime.get(Calendar.DAY_OF_WEEK) - 1];
        }
    }

    /**
     * format second to hh:mm:ss format
     * 
     * @param duration
     *            the duration in seconds
     * @return duration with format hh:mm:ss
     */
    public static String formatDuration(int duration) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { new Integer(duration) }, null, patchRedirect, true, 1480, new Class[] { Integer.class }, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else if (duration < 60) {
            // Under a minute, the minutes are fixed at 00; for example, 45 gives 00:45.
            // Locale.ENGLISH keeps the digits ASCII on any device locale.
            return String.format(Locale.ENGLISH, "00:%02d", duration);
        } else {
            // string is the seconds remainder; for example, 125 gives minute 2, string 5 and
            // 02:05.
            int string = duration % 60;
            int minute = duration / 60;
            if (minute < 60) {
                return String.format(Locale.ENGLISH, "%02d:%02d", minute,
                    string);
            }

            // From one hour up, duration is reused to hold total minutes. For example, 3725 gives
            // 62 minutes, which becomes minute 2, hour 1 and 01:02:05.
            duration = minute;
            minute = duration % 60;
            int hour = duration / 60;
            // Totals of 100 hours (360000 seconds) or more are shown as 99:59:59, which keeps the
            // hour field at two digits.
            if (hour > 99) {
                return "99:59:59";
            } else {
                return String.format(Locale.ENGLISH, "%02d:%02d:%02d",
                    hour, minute, string);
            }
        }
    }
}
