/*
 * Stand-in for the cafe plug SDK (not served): one of its dialogs, plain.
 */
package com.naver.plug.ui.a;

import android.app.DialogFragment;

public class j extends DialogFragment {
    public static j a() {
        return new j();
    }
}
