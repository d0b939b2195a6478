/*
 * Starts one fixed activity for routes that match a single URI pattern, and otherwise passes the
 * route down the chain. The pattern is normalized and parsed once, in the constructor. A route
 * matches if its path equals the whole pattern string, or if its scheme, authority and path equal
 * the parsed pattern's.
 */
package com.wellara.core.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

public class UriActivityInterceptor implements Interceptor {

    @NonNull
    @VisibleForTesting
    final String uriPattern;
    @NonNull
    @VisibleForTesting
    final Class<? extends Activity> targetActivity;
    @Nullable
    @VisibleForTesting
    final Uri parsedUri;

    public UriActivityInterceptor(@NonNull String uriPattern,
                                  @NonNull Class<? extends Activity> targetActivity) {
        this.uriPattern = UriHelper.normalizeUri(uriPattern);
        this.targetActivity = targetActivity;

        Uri parsedUri;
        try {
            parsedUri = Uri.parse(this.uriPattern);
        } catch (Exception ignored) {
            // A parse failure leaves parsedUri null. matchesRoute treats null as no match, so only
            // the whole-string path comparison can still succeed.
            parsedUri = null;
        }
        this.parsedUri = parsedUri;
    }

    @Override
    public void intercept(@NonNull Context context,
                          @NonNull Route route,
                          @NonNull Runnable next) {
        if (matches(route)) {
            Intent intent = route.toIntent();
            intent.setClass(context, targetActivity);
            Navigator.startIntent(context, intent);
            // Returning without next.run() ends the chain for this route.
            return;
        }
        next.run();
    }

    @VisibleForTesting
    boolean matches(Route route) {
        return TextUtils.equals(route.getPath(), uriPattern)
                       || Navigator.matchesRoute(parsedUri, route);
    }
}
