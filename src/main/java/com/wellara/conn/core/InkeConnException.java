/*
 * Unchecked exception for connection failures; send reports a missing or inactive channel with it,
 * and the nested subtype carries only a message.
 */
package com.wellara.conn.core;

public class InkeConnException extends RuntimeException {
    public InkeConnException(String message) {
        super(message);
    }

    public InkeConnException(String message, Throwable cause) {
        super(message, cause);
    }

    public InkeConnException(Throwable cause) {
        super(cause);
    }

    public static class InvalidConnAddressException extends InkeConnException {
        public InvalidConnAddressException(String message) {
            super(message);
        }
    }
}
