/*
 * Delegates a RequestBody's content type, length and bytes, but routes the bytes through a
 * counting sink that reports upload progress. writeTo wraps the destination sink, lets the wrapped
 * body write into it, then flushes. Each write on the wrapper adds to a byte count. At least 20 ms
 * after the previous report, or on the write that reaches the total, it posts written bytes,
 * total, fraction and speed to the listener on the main thread.
 */
package com.quavatro.ingkee.network.upload;

import android.os.Handler;
import android.os.Looper;

import com.quavatro.ingkee.network.http.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

//上传RequestBody代理类
public class ProgressRequestBody extends RequestBody {
    private static final String TAG = "c";
    private final RequestBody body;
    final ProgressListener progressListener;
    /**
     * Holds the wrapper built by the most recent writeTo.
     */
    private BufferedSink bufferedSink;

    public ProgressRequestBody(RequestBody body, ProgressListener progressListener) {
        this.body = body;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each writeTo wraps the sink it is given, so a retry writes into the new request with
        // fresh byte counters.
        //包装完成的BufferedSink
        bufferedSink = Okio.buffer(wrapSink(sink));
        //写入
        body.writeTo(bufferedSink);
        //必须调用flush
        bufferedSink.flush();
    }

    /**
     * 写入，回调进度接口
     *
     * @param sink Sink
     * @return Sink
     */
    private Sink wrapSink(Sink sink) {

        return new ForwardingSink(sink) {
            //当前写入字节数
            private long bytesWritten = 0L;
            //总字节长度，避免多次调用contentLength()方法
            private long contentLength = 0L;
            //上次回调进度的时间
            private long lastRefreshTime = 0L;
            //上次回调进度时已写入的字节数
            private long lastBytesWritten = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The length is fetched on the first write and cached. A body reporting 0 is
                // queried again on every write.
                if (contentLength == 0) {
                    contentLength = contentLength();
                }

                bytesWritten += byteCount;
                final long written = bytesWritten;
                long currentTime = System.currentTimeMillis();
                //至少间隔20毫秒或写入完成时才回调
                if (currentTime - lastRefreshTime >= 20L || written == contentLength) {
                    // Whole seconds since the last report, raised to 1 when under a second. For
                    // example, 2500 ms gives 2, and 300 ms gives 0, which becomes 1.
                    long seconds = (currentTime - lastRefreshTime) / 1000L;
                    long interval = (seconds == 0) ? seconds + 1 : seconds;

                    // Bytes since the last report divided by those whole seconds. For gaps under a
                    // second this equals the bytes written since then: 8192 bytes after 50 ms
                    // gives 8192.
                    final long speed = (written - lastBytesWritten) / interval;
                    //更新
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            progressListener.onProgress(written, contentLength,
                                    written * 1.0f / contentLength, speed);
                        }
                    });
                    // The time is taken after posting, and lastBytesWritten moves forward so the
                    // next speed covers only new bytes.
                    lastRefreshTime = System.currentTimeMillis();
                    lastBytesWritten = written;
                }
            }
        };
    }
}
