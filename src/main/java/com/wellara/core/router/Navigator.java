/*
 * Holds shared routing helpers: a no-op final callback, a route match on scheme, authority and
 * path, and starting an activity from any Context.
 */
package com.wellara.core.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class Navigator {

    /**
     * Router passes this as the last callback, so a route that no interceptor takes simply ends.
     */
    static final Runnable NOOP = () -> {
    };

    /* pkg */ Navigator() { }

    @SuppressWarnings("WeakerAccess")
    static boolean matchesRoute(Uri uri, Route route) {
        return uri != null && route != null
                       && TextUtils.equals(uri.getScheme(), route.getScheme())
                       && TextUtils.equals(uri.getAuthority(), route.getAuthority())
                       && TextUtils.equals(uri.getPath(), route.getPath());
    }

    static void startIntent(Context context, Intent intent) {
        // a non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
