/*
 * Wraps a RequestBody in a ProgressRequestBody so its writes report progress to the given
 * listener.
 */
package com.quavatro.ingkee.network.upload;

import com.quavatro.ingkee.network.http.ProgressListener;

import okhttp3.RequestBody;

public class ProgressBodyFactory {

    public static ProgressRequestBody createProgressBody(RequestBody body, ProgressListener listener) {

        return new ProgressRequestBody(body, listener);
    }
}
