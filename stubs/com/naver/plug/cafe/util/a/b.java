/*
 * Stand-in for the cafe plug SDK (not served): the event bus, which logs each posted event.
 */
package com.naver.plug.cafe.util.a;

import android.util.Log;

public class b {
    public static void c(Object event) {
        Log.d("EventBus", "post " + event.getClass().getName());
    }
}
