/*
 * Stand-in for the cafe plug SDK (not served): the jackpot log, which logs each event.
 */
package com.naver.plug.cafe.util;

import android.util.Log;

import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;

public class a_2 {
    public static void a(JackpotEvent event) {
        Log.d("Jackpot", String.valueOf(event));
    }
}
