// Stand-in for RongCloud IMKit's date formatting of the conversation list: time today, "昨天" yesterday, else the date.
package io.rong.imkit.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RongDateUtils {
    public static String getConversationListFormatDate(long time, Context context) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        if (!then.before(day)) return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
        day.add(Calendar.DAY_OF_MONTH, -1);
        if (!then.before(day)) return "昨天";
        return new SimpleDateFormat("yyyy/M/d", Locale.getDefault()).format(new Date(time));
    }
}
