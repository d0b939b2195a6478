/*
 * Process-wide holder for the shared OkHttpClient and the application Context, guarded by one
 * lock. init stores both. getClient returns the stored client; if none is set, it fills the field
 * from clientSupplier. That supplier's client uses the HttpsConfig TLS settings, a dispatcher
 * backed by the shared thread pool, and the timeouts below. getContext throws until init has
 * stored a non-null context.
 */
package com.quavatro.ingkee.network.http;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quavatro.ingkee.base.utils.concurrent.ThreadPools;
import com.quavatro.ingkee.base.utils.guava.Supplier;
import com.quavatro.ingkee.base.utils.guava.Suppliers;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class NetworkConfig {

    /**
     * Milliseconds: 10 s to connect and 20 s each for read and write.
     */
    public static final int CONNECT_TIMEOUT = 10 * 1000;
    public static final int READ_TIMEOUT = 20 * 1000;
    public static final int WRITE_TIMEOUT = 20 * 1000;

    private static OkHttpClient client;
    private static final Object LOCK = new Object();

    private static Context appContext;


    public static void init(@NonNull OkHttpClient client, Context context) {

        synchronized (LOCK) {
            NetworkConfig.client = client;
            NetworkConfig.appContext = context;
        }

    }

    @NonNull
    public static OkHttpClient getClient() {

        synchronized (LOCK) {
            // A client passed to init takes precedence. A later init replaces a client that came
            // from the supplier.
            if (client == null) {
                client = clientSupplier.get();
                return client;
            }

            return client;
        }
    }

    public static Context getContext() {

        // Read once, so the null check and the return see the same value.
        Context contextRef = appContext;

        if (contextRef == null) {
            throw new IllegalStateException("InkeNetwork has not been inited!");
        }

        return contextRef;
    }


    public static final Supplier<OkHttpClient> clientSupplier =
            Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier<OkHttpClient>() {

                @Override
                public OkHttpClient get() {
                    return new OkHttpClient.Builder()
                            .sslSocketFactory(HttpsConfig.SSL_CONTEXT.getSocketFactory(), HttpsConfig.TRUST_MANAGER)
                            .hostnameVerifier(HttpsConfig.HOSTNAME_VERIFIER)

                            .dispatcher(new Dispatcher(ThreadPools.EXECUTOR.get()))

                            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                            .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                            .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                            .build();
                }
            }));

}
