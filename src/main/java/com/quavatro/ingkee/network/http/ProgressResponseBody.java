/*
 * Wraps a ResponseBody so that reading it reports progress. The source is wrapped once. Each read
 * adds to a running total and, when at least 20 ms have passed or the total equals the content
 * length, posts progress and speed to the listener on the main thread. The throttle state is kept
 * on the body, and the running total on the wrapped source.
 */
package com.quavatro.ingkee.network.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private final ProgressListener listener;
    private BufferedSource bufferedSource;
    private final ResponseBody body;
    /**
     * Starts at zero, so the first read always passes the 20 ms check.
     */
    long lastUpdateTime = 0;
    long lastBytesRead = 0;

    public ProgressResponseBody(ResponseBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {

        // Built lazily and cached, so every reader shares one wrapped source and one running
        // total.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(body.source()));
        }

        return bufferedSource;
    }

    private Source wrapSource(Source source) {

        return new ForwardingSource(source) {

            long totalRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {

                long bytesRead = super.read(sink, byteCount);
                // End of stream returns -1, which adds nothing.
                totalRead += bytesRead != -1 ? bytesRead : 0;

                // -1 when the length is unknown; then the total never matches it, and only the 20
                // ms timer triggers updates.
                final long contentLength = body.contentLength();
                final long total = totalRead;

                /**
                 *    媒体文件下载进度回调优化，回调采用异步方式向主线程发消息
                 *    且20ms更新一次进度
                 */
                long currentTime = System.currentTimeMillis();

                //当前回调时间大于20ms或者当前回调的总量等于总数据量才更新进度
                if (currentTime - lastUpdateTime >= 20 ||
                        total == contentLength) {

                    // Elapsed milliseconds; the byte delta is scaled by 1000 to give bytes per
                    // second.
                    long diffTime = currentTime - lastUpdateTime;

                    //ms -> s
                    if (diffTime == 0) diffTime += 1;
                    // Example: 64000 bytes read since the last update over 40 ms gives 64000 *
                    // 1000 / 40 = 1,600,000 bytes per second.
                    final long speed = (total - lastBytesRead) * 1000 / diffTime;


                    // The listener runs later on the main thread, so it gets the final copies
                    // taken above rather than the still-changing fields.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The fraction is total over length, e.g. 512 / 2048 = 0.25.
                            listener.onProgress(total, contentLength,
                                    total * 1.0f / contentLength, speed);
                        }
                    });

                    // Taken again after posting, so the next interval starts from this update.
                    lastUpdateTime = System.currentTimeMillis();
                    lastBytesRead = total;
                }


                return bytesRead;
            }
        };
    }
}
