/*
 * Stand-in for the cafe plug SDK (not served): a statistics request only logs its code.
 */
package com.naver.glink.android.sdk;

import android.util.Log;

public class Statistics {
    public static void sendRequest(String code) {
        Log.d("Statistics", code);
    }
}
