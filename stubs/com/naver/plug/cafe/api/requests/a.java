/*
 * Stand-in for the cafe plug SDK (not served): the channels request answers with a copy of the
 * lounges it holds (the server's data, set by the caller).
 */
package com.naver.plug.cafe.api.requests;

import android.content.Context;

import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.lounge.Lounge;

import java.util.ArrayList;
import java.util.List;

public class a {
    public static final a forMootChannelsRequest = new a();
    public final List<Lounge> lounges = new ArrayList<>();

    public void execute(Context context, RequestListener listener) {
        MootResponses.MootLoungesResponse response = new MootResponses.MootLoungesResponse();
        response.data = new ArrayList<>(lounges);
        listener.onSuccess(response);
    }
}
