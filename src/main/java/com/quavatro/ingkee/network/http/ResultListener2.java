/*
 * Deprecated callback that receives either a typed successful response or an error code with a
 * message.
 */
package com.quavatro.ingkee.network.http;

import com.quavatro.ingkee.network.http.response.BaseResponse;

@Deprecated
public interface ResultListener2<T extends BaseResponse> {

    public void onSuccess(T response);

    public void onError(int errorCode, String errorMessage);
}
