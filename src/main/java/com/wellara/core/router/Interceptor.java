package com.wellara.core.router;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * One link in the router chain: either handles the route or passes it on.
 */
public interface Interceptor {

    /**
     * Please don't forget call next.run(), or you will break the chain.
     */
    void intercept(@NonNull Context context, @NonNull Route route, @NonNull Runnable next);
}
