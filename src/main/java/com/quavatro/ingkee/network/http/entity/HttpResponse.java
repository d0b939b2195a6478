package com.quavatro.ingkee.network.http.entity;

import com.quavatro.ingkee.network.http.response.UploadResponse;

/**
 * UploadResponse under the name its callers use.
 */
public class HttpResponse extends UploadResponse {
}
