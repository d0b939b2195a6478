/*
 * Unchecked base exception for connection errors; it carries only a detail message.
 */
package com.wellara.assassin.connection.core;

/**
 * 直播长连接相关异常
 */
public class InkeConnectionException extends RuntimeException {
    public InkeConnectionException(String detailMessage) {
        super(detailMessage);
    }
}
