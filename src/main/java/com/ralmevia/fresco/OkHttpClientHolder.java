/*
 * Holds one shared OkHttpClient for the process. getClient returns the client given to setClient
 * if there is one; otherwise it takes one from clientSupplier, which wraps createClient in
 * Suppliers.memoize and Suppliers.synchronizedSupplier. createClient applies the HttpsConfig TLS
 * settings, a dispatcher on the shared thread pool, and 10, 20 and 20 second connect, read and
 * write timeouts. Both accessors lock CLIENT_LOCK, so a setClient call replaces whatever getClient
 * returns afterwards.
 */
package com.ralmevia.fresco;

import android.support.annotation.NonNull;

import com.quavatro.ingkee.base.utils.concurrent.ThreadPools;
import com.quavatro.ingkee.base.utils.guava.Supplier2;
import com.quavatro.ingkee.base.utils.guava.Suppliers;
import com.quavatro.ingkee.network.http.HttpsConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class OkHttpClientHolder {
    private static final Object CLIENT_LOCK = new Object();

    public static final int CONNECT_TIMEOUT_MS = 10 * 1000; // 10 seconds

    public static final int READ_TIMEOUT_MS = 20 * 1000; // 20 seconds

    public static final int WRITE_TIMEOUT_MS = 20 * 1000; // 20 seconds

    public static final Supplier2<OkHttpClient> clientSupplier;

    private static OkHttpClient okHttpClient;

    public static void setClient(@NonNull OkHttpClient okHttpClient) {
        synchronized (CLIENT_LOCK) {
            OkHttpClientHolder.okHttpClient = okHttpClient;
        }
    }

    @NonNull
    public static OkHttpClient getClient() {
        synchronized (CLIENT_LOCK) {
            if (okHttpClient != null) {
                return okHttpClient;
            } else {
                // Stores the supplied client in the field so later calls return it directly; a
                // setClient before the first getClient means the supplier is never consulted.
                okHttpClient = clientSupplier.get();
            }
            return okHttpClient;
        }
    }

    static {
        // Assigned in the static initializer, so clientSupplier exists before getClient can run;
        // createClient is not called here but only through the wrapped supplier's get.
        clientSupplier = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier2<OkHttpClient>() {
            @Override
            public OkHttpClient get() {
                return createClient();
            }

            public OkHttpClient createClient() {
                return new OkHttpClient.Builder()
                    .sslSocketFactory(HttpsConfig.SSL_CONTEXT.getSocketFactory(), HttpsConfig.TRUST_MANAGER)
                    .hostnameVerifier(HttpsConfig.HOSTNAME_VERIFIER)
                    .dispatcher(new Dispatcher(ThreadPools.executorSupplier.get()))
                        //设置连接超时时间
                    .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                        // 设置读取超时时间
                    .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                        // 设置写入超时时间
                    .writeTimeout(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS).build();
            }
        }));
    }
}
