/*
 * Stand-in for the cafe plug SDK (not served): takes a request's response.
 */
package com.naver.plug.core.api.request;

import com.naver.plug.core.api.Response;

public interface RequestListener {
    void onSuccess(Response response);
}
