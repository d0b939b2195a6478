/*
 * Receives download progress (bytes read, total, fraction, bytes per second) and failures of the
 * call.
 */
package com.quavatro.ingkee.network.http;

import okhttp3.Call;

public interface ProgressListener {

    void onProgress(long progress, long total, float precent, long netSpeed);

    void onFailure(Call call, Throwable t);
}
