/*
 * Stand-in for the XIGNCODE anti-cheat client (a licensed service, not served). Its licence check
 * always refuses: initialize returns a nonzero error code, whatever key it is given.
 */
package com.wellbia.xigncode;

import android.content.Context;

public class XigncodeClient {
    /** Error code of a refused licence. */
    public static final int E_LICENSE_REFUSED = 0xE0010001;

    private static final XigncodeClient instance = new XigncodeClient();
    private String userInfo = "";

    public static XigncodeClient getInstance() {
        return instance;
    }

    public int initialize(Context context, String licenseKey, String param, XigncodeClientSystem.Callback callback) {
        return E_LICENSE_REFUSED;
    }

    public void cleanup() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void setUserInfo(String id) {
        userInfo = id;
    }

    /** A cookie made from the user id and the seed. */
    public String getCookie3(String seed) {
        return String.format("%08X", (userInfo + ":" + seed).hashCode());
    }
}
