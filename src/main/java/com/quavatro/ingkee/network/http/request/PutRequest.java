package com.quavatro.ingkee.network.http.request;

/**
 * PUT with the body BodyRequest builds; the body is empty when neither bytes nor file is set.
 */
public class PutRequest extends HttpRequest {

    public PutRequest(String url) {
        super(url);
    }

    @Override
    protected String method() {
        return "PUT";
    }
}
