package com.ralmevia.queen.notes;

import android.content.Context;
import android.content.Intent;

/**
 * 小纸条页面跳转
 */
public class LetterNavigator {

    public static void openLetterList(Context context) {
        Intent intent = new Intent(context, LetterListActivity.class);
        // NEW_TASK lets a non-activity context, such as the application, start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
