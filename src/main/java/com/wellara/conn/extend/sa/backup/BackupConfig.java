/*
 * Holds the process-wide settings for the HTTP backup path: the connect and read timeouts in
 * milliseconds, a factory for HttpChannel objects, and the required function that maps a
 * connection slot to a server URL. install stores one instance in a static field, and getInstance
 * and createChannel read it. install must therefore run before the backup code asks for a URL or a
 * channel.
 */
package com.wellara.conn.extend.sa.backup;

import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import xin.banana.util.ChainableFunction;
import xin.banana.util.ValueSupplier;

import static com.wellara.conn.core.util.Logger.logInfo;
import static com.wellara.conn.core.util.Utils.checkState;

@SuppressWarnings("WeakerAccess")
public class BackupConfig {

    private static final String TAG = "SaBackupConfig";

    /**
     * 3 seconds, which is 3000 ms.
     */
    public static final int DEFAULT_CONNECT_TIMEOUT =
            (int) TimeUnit.SECONDS.toMillis(3);

    /**
     * 2 minutes, which is 120000 ms. That fits easily in an int.
     */
    public static final int DEFAULT_READ_TIMEOUT =
            (int) TimeUnit.MINUTES.toMillis(2);

    /**
     * Builds a new DefaultHttpChannel on every get, so each post uses its own channel.
     */
    public static final ValueSupplier<HttpChannel> DEFAULT_CHANNEL_FACTORY =
            () -> new DefaultHttpChannel();

    @GuardedBy("this")
    private static volatile BackupConfig instance;

    public int connectTimeout = DEFAULT_CONNECT_TIMEOUT;

    public int readTimeout = DEFAULT_READ_TIMEOUT;

    @NonNull
    public ValueSupplier<HttpChannel> httpChannelFactory = DEFAULT_CHANNEL_FACTORY;

    // 必须配置
    @NonNull
    public final ChainableFunction<Integer, String> serverResolver;

    public BackupConfig(@NonNull ChainableFunction<Integer, String> serverResolver) {
        this.serverResolver = serverResolver;
    }

    @Override
    public String toString() {
        return "SaBackupConfig{" +
                       "connectTimeoutInMills=" + connectTimeout +
                       ", readTimeoutInMills=" + readTimeout +
                       ", httpChannelFactory=" + httpChannelFactory +
                       ", getServer=" + serverResolver +
                       '}';
    }

    /**
     * Replaces any earlier config. The volatile write makes the new instance visible to the
     * scheduler thread.
     */
    public static void install(BackupConfig config) {
        logInfo(TAG, "new config: " + config);
        BackupConfig.instance = config;
    }

    static BackupConfig getInstance() {
        // Guards against use before install.
        checkState(BackupConfig.instance != null);
        return BackupConfig.instance;
    }

    /**
     * Creates a new channel on each call, using whatever factory the installed config holds at
     * that moment.
     */
    static HttpChannel createChannel() {
        return getInstance().httpChannelFactory.get();
    }
}
