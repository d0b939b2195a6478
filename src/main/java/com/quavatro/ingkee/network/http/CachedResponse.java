/*
 * Holds one response body on its way from the network or the cache into HttpRequestManager, with
 * its timestamp, headers, a from-cache flag, and a success flag with its error message.
 */
package com.quavatro.ingkee.network.http;

public class CachedResponse {
    public String body;
    public boolean fromCache = false;
    public long timestamp;

    public okhttp3.Headers headers;

    public CachedResponse(String body,long timestamp){
        this.body = body;
        this.timestamp = timestamp;
    }

    public boolean success = true;
    public String errorMessage = "";

    public CachedResponse(String body, okhttp3.Headers headers) {
        this.body = body;
        this.timestamp = System.currentTimeMillis();
        this.headers = headers;
    }

    public void markFailed(String errorMessage){
        this.success = false;
        this.errorMessage = errorMessage;
    }
}
