/*
 * Builds a TLS socket factory and a matching X509 trust manager, optionally with a client key
 * store and extra trusted server certificates. createSslConfig gets its parts from
 * buildKeyManagers and buildTrustManagers. Each of those returns null when its input is absent or
 * fails to load, and only logs the failure. With custom certificates, the trust manager is a
 * FallbackTrustManager that tries the system trust store first and the custom one second; without
 * them, the system default is used alone.
 */
package com.quavatro.ingkee.network.http;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

    /**
     * Output of createSslConfig: the socket factory and the exact trust manager it was initialised
     * with.
     */
    public static class SslConfig {
        public X509TrustManager trustManager;
        public SSLSocketFactory socketFactory;
    }

    private static final String TAG = "";

    /**
     * @param ksBks      密钥库
     * @param password   密钥库的密码，或 null
     * @param trustCerts 一组设备尝试连接的服务器证书数据库。 如果参数为null，使用系统默认的证书校验。
     * @return SslConfig
     */
    public static SslConfig createSslConfig(InputStream ksBks, String password, InputStream[] trustCerts) {
        SslConfig config = new SslConfig();
        try {
            // Null key managers, from a missing stream or password or from a load failure, leave
            // key selection to the TLS provider's default.
            KeyManager[] keyManagers = buildKeyManagers(ksBks, password);
            TrustManager[] trustManagers = buildTrustManagers(trustCerts);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            X509TrustManager trustManager;
            // A failed custom load also returns null, so unreadable certificate streams fall back
            // to system trust alone.
            if (trustManagers != null) {
                trustManager = new FallbackTrustManager(findX509TrustManager(trustManagers));
            } else {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                trustManager = findX509TrustManager(factory.getTrustManagers());
            }
            // Only the one chosen trust manager is installed, and the random source is left to the
            // default.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            config.socketFactory = sslContext.getSocketFactory();
            config.trustManager = trustManager;
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }

        return config;
    }

    /**
     * @param certificates a varargs parameter of certificate streams
     */
    private static TrustManager[] buildTrustManagers(final InputStream... certificates) {
        // Null or empty input returns null, which createSslConfig reads as using the system
        // default.
        if (certificates == null || certificates.length <= 0) return null;
        try {
            final String CERTIFICATE_ALIAS = "";
            CertificateFactory certificateFactory = CertificateFactory.getInstance(CERTIFICATE_ALIAS);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store, which must happen before entries can be
            // added.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Certificates are stored under the aliases 0, 1, 2 and so on, in stream order,
                // and each stream is closed once it has been parsed.
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                try {
                    if (certificate != null)
                        certificate.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
            String type = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(type);
            trustManagerFactory.init(keyStore);
            return trustManagerFactory.getTrustManagers();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.getMessage());
        } catch (CertificateException e) {
            Log.e(TAG, e.getMessage());
        } catch (KeyStoreException e) {
            Log.e(TAG, e.getMessage());
        } catch (Exception e) {
            // Any failure is logged and null is returned, so a partly built store is never used.
            Log.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * @param ksBks    an InputStream for a keystore
     * @param password KeyStore password, never hardcode it ;)
     */
    private static KeyManager[] buildKeyManagers(final InputStream ksBks, final String password) {
        // Both a stream and a password are required; the same password opens the store and
        // recovers the keys.
        if (ksBks == null || password == null) return null;
        try {
            KeyStore keyStore = KeyStore.getInstance("");
            keyStore.load(ksBks, password.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password.toCharArray());
            return kmf.getKeyManagers();
        } catch (KeyStoreException e) {
            Log.e(TAG, e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.getMessage());
        } catch (UnrecoverableKeyException e) {
            Log.e(TAG, e.getMessage());
        } catch (CertificateException e) {
            Log.e(TAG, e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Returns the first X509TrustManager in the array, or null if there is none.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] tms) {
        for (TrustManager tm : tms) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        return null;
    }

    private static class FallbackTrustManager implements X509TrustManager {

        private X509TrustManager systemTrustManager;
        private X509TrustManager customTrustManager;

        /**
         * Loads the system default trust manager once, at construction, and keeps the custom one
         * for the fallback check.
         */
        public FallbackTrustManager(X509TrustManager customTrustManager) throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            this.systemTrustManager = findX509TrustManager(factory.getTrustManagers());
            this.customTrustManager = customTrustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            // A chain passes if either manager accepts it. A rejection by the system check is
            // swallowed, and only if the custom check also rejects does its CertificateException
            // reach the caller.
            try {
                systemTrustManager.checkServerTrusted(x509Certificates, s);
            } catch (CertificateException ignore) {
                customTrustManager.checkServerTrusted(x509Certificates, s);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

}
