package com.ralmevia.common.util.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavatro.ingkee.base.utils.AppContextHolder;

/**
 * Shows a toast with the application context, on the main thread whatever thread calls; empty
 * text shows nothing.
 */
public class ToastUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showToast(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(CharSequence text, int duration) {
        // The application context, so the toast holds no activity.
        showActivityToast(AppContextHolder.getAppContext(), text, duration);
    }

    public static void showToastNormal(CharSequence text) {
        showToast(text);
    }

    public static void show(CharSequence text) {
        showToast(text);
    }

    /**
     * With the given context, for example an activity's.
     */
    public static void showActivityToast(Context context, CharSequence text) {
        showActivityToast(context, text, Toast.LENGTH_SHORT);
    }

    private static void showActivityToast(final Context context, final CharSequence text, final int duration) {
        // Null context or empty text returns on the calling thread, before any post.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Toasts need a looper thread; off the main thread the toast is posted to it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            // The context is held until the post runs.
            mainHandler.post(() -> Toast.makeText(context, text, duration).show());
        }
    }
}
