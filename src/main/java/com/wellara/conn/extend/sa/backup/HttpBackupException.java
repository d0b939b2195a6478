/*
 * Unchecked error for a failed backup HTTP post, with an optional cause.
 */
package com.wellara.conn.extend.sa.backup;

public class HttpBackupException extends RuntimeException {

    public HttpBackupException(String message) {
        super(message);
    }

    public HttpBackupException(String message, Throwable cause) {
        super(message, cause);
    }
}
