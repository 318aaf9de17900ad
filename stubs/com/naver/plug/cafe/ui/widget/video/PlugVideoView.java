/*
 * Stand-in for the cafe plug SDK (not served): the fullscreen video view, a plain View.
 */
package com.naver.plug.cafe.ui.widget.video;

import android.content.Context;
import android.view.View;

public class PlugVideoView extends View {
    public PlugVideoView(Context context) {
        super(context);
    }
}
