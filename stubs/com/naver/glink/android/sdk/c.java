/*
 * Stand-in for the cafe plug SDK (not served): the SDK's state. Each value is the caller's to
 * set; a Runnable given to a(Runnable) runs at once, as the SDK is always ready here.
 */
package com.naver.glink.android.sdk;

import com.naver.plug.cafe.ui.parent.plugfragment.a_2;

public class c {
    /** Channel state: the current lounge number (-1 for none), whether the cafe row is offered and chosen. */
    public static class Channels {
        public int loungeNo = -1;
        public boolean cafeOffered;
        public boolean cafeChosen;

        public int b() {
            return loungeNo;
        }

        public boolean g() {
            return cafeOffered;
        }

        public boolean h() {
            return cafeChosen;
        }
    }

    /** Event posted when the SDK is closed. */
    public static class a {
    }

    private static final Channels channels = new Channels();
    public static boolean cafeMode;
    private static Object value;

    public static boolean f() {
        return a_2.a().a("plug.sdk.main") != null;
    }

    public static void a(Runnable runnable) {
        runnable.run();
    }

    public static Channels b() {
        return channels;
    }

    public static boolean k() {
        return cafeMode;
    }

    public static Object r() {
        return value;
    }

    public static void j(Object newValue) {
        value = newValue;
    }
}
