package com.ralmevia.queen.base;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a web page in the app's web screen.
 */
public class UrlOpener {

    /**
     * Pass an Activity context: the intent carries no FLAG_ACTIVITY_NEW_TASK.
     */
    public static void openUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, QueenWebActivity.class);
        intent.putExtra(QueenBaseWebActivity.WEB_URL, url);
        intent.putExtra(QueenBaseWebActivity.TITLE, title);
        context.startActivity(intent);
    }

    /**
     * Same as openUrl.
     */
    public static void open(Context context, String url, String title) {
        openUrl(context, url, title);
    }
}
