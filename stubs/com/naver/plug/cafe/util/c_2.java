/*
 * Stand-in for the cafe plug SDK (not served): keeps the cover image URL of the current lounge.
 */
package com.naver.plug.cafe.util;

public class c_2 {
    private static final c_2 instance = new c_2();
    public String coverUrl;

    public static c_2 a() {
        return instance;
    }

    public void b(String url) {
        coverUrl = url;
    }
}
