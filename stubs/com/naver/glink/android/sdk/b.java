/*
 * Stand-in for the cafe plug SDK (not served): the SDK's stop notice, which only logs.
 */
package com.naver.glink.android.sdk;

import android.util.Log;

public class b {
    public static void b() {
        Log.d("PlugSdk", "stopped");
    }
}
