package com.quavatro.ingkee.network.http.request;

import com.quavatro.ingkee.network.http.ProgressListener;
import com.quavatro.ingkee.network.upload.ProgressBodyFactory;

import java.io.File;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A request that uploads bytes or a file as its body (bytes win when both are set). The callback
 * hears the upload progress.
 */
public abstract class BodyRequest extends BaseRequest {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    protected byte[] bytes;
    protected File file;

    protected BodyRequest(String url) {
        super(url);
    }

    public void upBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void upFile(File file) {
        this.file = file;
    }

    @Override
    protected RequestBody body() {
        RequestBody body;
        if (bytes != null) {
            body = RequestBody.create(OCTET_STREAM, bytes);
        } else if (file != null) {
            body = RequestBody.create(OCTET_STREAM, file);
        } else {
            // With neither bytes nor file set, an empty body is sent, because OkHttp rejects a
            // null body for POST and PUT.
            body = RequestBody.create(null, new byte[0]);
        }
        // Without a callback the body is not wrapped, so no progress is reported.
        if (callback == null) {
            return body;
        }
        return ProgressBodyFactory.createProgressBody(body, new ProgressListener() {
            @Override
            public void onProgress(long progress, long total, float precent, long netSpeed) {
                // The callback field is read when progress fires, not when the body is built.
                callback.onProgress(progress, total, precent, netSpeed);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }
}
