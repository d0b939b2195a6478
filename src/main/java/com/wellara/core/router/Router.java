/*
 * Keeps interceptors in a linked chain with the newest at the head. Navigation starts by calling
 * the head with Navigator.NOOP as the final callback. ChainItem.intercept walks back to the oldest
 * item first, so interceptors run in the order they were added. Each one reaches the next only by
 * running its next Runnable.
 */
package com.wellara.core.router;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

/**
 * Don't use it directly !
 */
@SuppressWarnings("WeakerAccess")
public class Router {

    /**
     * Stays null until the first addInterceptor call. navigate dereferences it directly, so at
     * least one interceptor must be added before navigating.
     */
    @VisibleForTesting
    static volatile ChainItem head;

    public static synchronized void addInterceptor(@NonNull Interceptor interceptor) {
        // Each new item keeps the old head as previous. synchronized stops two concurrent adds
        // from building on the same old head.
        head = head == null ? new ChainItem(interceptor, null)
                                : new ChainItem(interceptor, head);
    }

    public static void navigate(@NonNull Context from, @NonNull String url) {
        head.start(from, Route.parse(url));
    }

    public static void navigate(@NonNull Context from, @NonNull Uri uri) {
        head.start(from, Route.parse(uri));
    }

    public static void navigate(@NonNull Context from, @NonNull Route route) {
        head.start(from, route);
    }

    static class ChainItem implements Interceptor {

        @NonNull
        final Interceptor interceptor;
        @Nullable
        final ChainItem previous;

        ChainItem(@NonNull Interceptor interceptor, @Nullable ChainItem previous) {
            this.interceptor = interceptor;
            this.previous = previous;
        }

        @Override
        public void intercept(@NonNull Context context, @NonNull Route route,
                              @NonNull Runnable callbackWhenComplete) {
            // For example, if A is added and then B, head is B. B hands A a callback that runs B,
            // so A runs first and B receives the original callback.
            if (previous != null) {
                previous.intercept(context, route,
                        () -> proceed(context, route, callbackWhenComplete));
            } else {
                interceptor.intercept(context, route, callbackWhenComplete);
            }
        }

        private void proceed(@NonNull Context context, @NonNull Route route,
                             @NonNull Runnable callbackWhenComplete) {
            interceptor.intercept(context, route, callbackWhenComplete);
        }

        void start(@NonNull Context context, @NonNull Route route) {
            // NOOP ends the chain when the last interceptor runs next.
            intercept(context, route, Navigator.NOOP);
        }

        @Override
        public String toString() {
            return "_Item{" +
                           "self=" + interceptor +
                           ", previous=" + previous +
                           '}';
        }
    }

}
