package com.quavatro.ingkee.network.upload;

import static org.junit.Assert.assertEquals;

import com.quavatro.ingkee.network.http.ProgressListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.quavatro.ingkee.base.utils.HolderApplication.class)
public class ProgressRequestBodyTest {

    /** A body written again, as on a retry or a redirect, goes whole into the sink of that write. */
    @Test
    public void aSecondWriteGoesToItsOwnSink() throws Exception {
        ProgressRequestBody body = new ProgressRequestBody(RequestBody.create(MediaType.parse("text/plain"), "hello"), new ProgressListener() {
            @Override
            public void onProgress(long progress, long total, float precent, long netSpeed) {
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
        Buffer first = new Buffer();
        body.writeTo(first);
        Buffer second = new Buffer();
        body.writeTo(second);
        assertEquals("hello", first.readUtf8());
        assertEquals("hello", second.readUtf8());
    }
}
