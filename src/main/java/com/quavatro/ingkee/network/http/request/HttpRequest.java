package com.quavatro.ingkee.network.http.request;

import com.quavatro.ingkee.network.http.HttpHeaders;

import java.io.File;

/**
 * BodyRequest with the setter names some callers use.
 */
public abstract class HttpRequest extends BodyRequest {

    protected HttpRequest(String url) {
        super(url);
    }

    /**
     * Merges like headers and does not clear headers set earlier.
     */
    public void setHeaders(HttpHeaders headers) {
        headers(headers);
    }

    /**
     * Any bytes already set stay, and bytes win over the file.
     */
    public void setFile(File file) {
        upFile(file);
    }
}
