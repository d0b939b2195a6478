package com.ishumei.storage;

/**
 * Holds the storage settings of the risk SDK for the whole process.
 */
public final class StorageManager {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final StorageManager INSTANCE = new StorageManager();
    private final Config config = new Config();

    private StorageManager() {
    }

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Storage switches; the DNS cache is on unless turned off.
     */
    public static final class Config {
        /**
         * Volatile, so a change made on one thread is seen by readers on any other thread.
         */
        private volatile boolean dnsCacheEnabled = true;

        public boolean isDnsCacheEnabled() {
            return dnsCacheEnabled;
        }

        public void setDnsCacheEnabled(boolean enabled) {
            dnsCacheEnabled = enabled;
        }
    }
}
