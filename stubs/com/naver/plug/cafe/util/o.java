/*
 * Stand-in for the cafe plug SDK (not served): a logger under a tag. Its one member is the static
 * a(String), so b's logger.a("showChannelsDialog") also compiles to that call, which logs nothing.
 */
package com.naver.plug.cafe.util;

public class o {
    public final String tag;

    private o(String tag) {
        this.tag = tag;
    }

    public static o a(String tag) {
        return new o(tag);
    }
}
