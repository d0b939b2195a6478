/*
 * Picks a zodiac sign name from month-day ranges, computes an age in whole years, and parses
 * yyyy-MM-dd strings into a Calendar. Calendar fields are read through their numeric constants: 1
 * is YEAR, 2 is the zero-based MONTH and 5 is DAY_OF_MONTH. Each method first defers to
 * PatchProxy.proxy with the shared patchRedirect and returns that result when isSupported is set.
 */
package com.ralmevia.queen.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ZodiacUtil {
    public static ChangeQuickRedirect patchRedirect;

    public static String getZodiacSign(Calendar calendarTime) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{calendarTime}, null, patchRedirect, true, 1446, new Class[]{Calendar.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String zodiacSign = "";
        // get(2) is zero-based, so 1 is added to compare against month numbers 1 to 12.
        int month = calendarTime.get(2) + 1;
        int day = calendarTime.get(5);
        // Each branch joins the end of one month with the start of the next. Together the twelve
        // branches cover every day of the year, including February 29, so a real date never
        // returns the empty default. For example, month 12, day 25 lands in the tenth branch.
        if ((month == 3 && day >= 21) || (month == 4 && day <= 19)) {
            zodiacSign = "白羊座";
        } else if ((month == 4 && day >= 20) || (month == 5 && day <= 20)) {
            zodiacSign = "金牛座";
        } else if ((month == 5 && day >= 21) || (month == 6 && day <= 21)) {
            zodiacSign = "双子座";
        } else if ((month == 6 && day >= 22) || (month == 7 && day <= 22)) {
            zodiacSign = "巨蟹座";
        } else if ((month == 7 && day >= 23) || (month == 8 && day <= 22)) {
            zodiacSign = "狮子座";
        } else if ((month == 8 && day >= 23) || (month == 9 && day <= 22)) {
            zodiacSign = "处女座";
        } else if ((month == 9 && day >= 23) || (month == 10 && day <= 23)) {
            zodiacSign = "天秤座";
        } else if ((month == 10 && day >= 24) || (month == 11 && day <= 22)) {
            zodiacSign = "天蝎座";
        } else if ((month == 11 && day >= 23) || (month == 12 && day <= 21)) {
            zodiacSign = "射手座";
        } else if ((month == 12 && day >= 22) || (month == 1 && day <= 19)) {
            zodiacSign = "摩羯座";
        } else if ((month == 1 && day >= 20) || (month == 2 && day <= 18)) {
            zodiacSign = "水瓶座";
        } else if ((month == 2 && day >= 19) || (month == 3 && day <= 20)) {
            zodiacSign = "双鱼座";
        }
        return zodiacSign;
    }

    /**
     * Returns null when dateStr does not match yyyy-MM-dd, a dashed pattern unlike DateUtil's
     * shared slash format. The parsed year is printed to standard output.
     */
    public static Calendar parseCalendar(String dateStr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dateStr}, null, patchRedirect, true, 1447, new Class[]{String.class}, Calendar.class);
        if (proxyResult.isSupported) {
            return (Calendar) proxyResult.result;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = dateFormat.parse(dateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            System.out.println(calendar.get(1));
            return calendar;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Whole years between dateOfBirth and now; a birth date after now yields 0.
     */
    public static int getAge(Calendar dateOfBirth) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dateOfBirth}, null, patchRedirect, true, 1448, new Class[]{Calendar.class}, Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        int age = 0;
        Calendar today = Calendar.getInstance();
        if (!dateOfBirth.after(today)) {
            // Example: born in month index 5 on day 10, and today in the year 20 later at month
            // index 5, day 9. The year difference gives 20, and the check below lowers it to 19.
            age = today.get(1) - dateOfBirth.get(1);
            // birthday not yet reached this year (compared by month and day, not day of year, to stay correct around leap years)
            if (today.get(2) < dateOfBirth.get(2) || (today.get(2) == dateOfBirth.get(2) && today.get(5) < dateOfBirth.get(5))) {
                age--;
            }
        }
        return age;
    }
}
