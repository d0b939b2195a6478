package com.wellara.assassin.connection.config;

/**
 * The connect timeouts of the long connection, as the last connection config gave them.
 */
public class ConnTimeoutStore {
    /**
     * Volatile so a value written on one thread is seen by others.
     */
    private static volatile int saConnectTimeout;
    private static volatile int uaConnectTimeout;

    public static void setSaConnectTimeout(int timeout) {
        saConnectTimeout = timeout;
    }

    public static void setUaConnectTimeout(int timeout) {
        uaConnectTimeout = timeout;
    }
}
