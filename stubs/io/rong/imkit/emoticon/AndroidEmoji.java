// Stand-in for RongCloud IMKit's io.rong.imkit.emoticon.AndroidEmoji. The emoji table is read by RongIM.init from the
// app's rc_emoji_code (code points) and rc_emoji_res (drawables) arrays; without them the table is empty.
package io.rong.imkit.emoticon;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;

public class AndroidEmoji {
    private static int[] codes = new int[0];
    private static int resArray;

    public static synchronized void init(Context context) {
        Resources res = context.getResources();
        int codeArray = res.getIdentifier("rc_emoji_code", "array", context.getPackageName());
        resArray = res.getIdentifier("rc_emoji_res", "array", context.getPackageName());
        if (codeArray == 0) return;
        String[] values = res.getStringArray(codeArray);
        int[] parsed = new int[values.length];
        for (int i = 0; i < values.length; i++) parsed[i] = Integer.decode(values[i].trim());
        codes = parsed;
    }

    public static int getEmojiSize() {
        return codes.length;
    }

    public static int getEmojiCode(int index) {
        return codes[index];
    }

    public static Drawable getEmojiDrawable(Context context, int index) {
        if (resArray == 0) return null;
        TypedArray array = context.getResources().obtainTypedArray(resArray);
        try {
            return array.getDrawable(index);
        } finally {
            array.recycle();
        }
    }

    public static boolean isEmoji(String input) {
        if (input == null) return false;
        for (int i = 0; i < input.length(); ) {
            int cp = input.codePointAt(i);
            for (int code : codes) if (code == cp) return true;
            i += Character.charCount(cp);
        }
        return false;
    }

    public static String replaceEmojiWithText(String input) {
        return input;
    }

    public static CharSequence ensure(String input) {
        return input == null ? null : new SpannableStringBuilder(input);
    }
}
