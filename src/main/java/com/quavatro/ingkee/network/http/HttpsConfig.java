package com.quavatro.ingkee.network.http;

import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS settings of the default client: the system's trusted certificates and host name check.
 */
public final class HttpsConfig {

    /**
     * Static fields initialize in textual order. TRUST_MANAGER must stay above SSL_CONTEXT, which
     * reads it.
     */
    public static final X509TrustManager TRUST_MANAGER = systemTrustManager();
    public static final SSLContext SSL_CONTEXT = sslContext(TRUST_MANAGER);
    public static final HostnameVerifier HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    private HttpsConfig() {
    }

    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null keystore makes the factory use the system's default trusted certificates.
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception e) {
            // Any failure aborts class initialization, and later uses of the class then throw
            // NoClassDefFoundError.
            throw new AssertionError(e);
        }
        throw new AssertionError("no X509TrustManager");
    }

    private static SSLContext sslContext(X509TrustManager trustManager) {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // No key managers means no client certificate is sent. A null SecureRandom selects the
            // default.
            context.init(null, new TrustManager[]{trustManager}, null);
            return context;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
