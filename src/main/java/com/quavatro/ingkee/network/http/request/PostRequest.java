package com.quavatro.ingkee.network.http.request;

/**
 * POST with the body BodyRequest builds; the body is empty when neither bytes nor file is set.
 */
public class PostRequest extends HttpRequest {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected String method() {
        return "POST";
    }
}
