/*
 * Opens the anonymous match screen by starting AnonymousMatchActivity from the given Context; the
 * route method only delegates to the launcher method.
 */
package com.ralmevia.queen.anonymous;

import android.content.Context;
import android.content.Intent;

public class AnonymousMatchLauncher {
    public static void launchMatchActivity(Context context){
        Intent intent = new Intent(context, AnonymousMatchActivity.class);
        context.startActivity(intent);
    }

    /**
     * The anonymous_match route.
     */
    public static void openAnonymousMatch(Context context) {
        launchMatchActivity(context);
    }
}
