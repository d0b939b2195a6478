package com.ralmevia.chatui.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time of a message or letter: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" earlier this
 * year, "yyyy-MM-dd" before.
 */
public class ChatTimeFormatter {

    public String format(long timeMillis) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        // On 1 January this rolls back to 31 December of the previous year, so isSameDay still
        // matches it.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        String pattern;
        if (isSameDay(time, today)) {
            pattern = "HH:mm";
        } else if (isSameDay(time, yesterday)) {
            pattern = "昨天 HH:mm";
        } else if (time.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "yyyy-MM-dd";
        }
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
