/*
 * Stand-in for the cafe plug SDK (not served): the main view, with a header (channel label and two
 * small marks) held by com.naver.plug.cafe.ui.b.a. i() collapses it; a(StartTo) shows it again.
 */
package com.naver.plug.ui.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.naver.glink.android.sdk.StartTo;
import com.naver.plug.cafe.ui.widget.video.PlugVideoView;

/**
 * Builds a FrameLayout whose header holds a "Channel" label and two hidden 24-pixel marks, handed
 * to g; a(StartTo) stores the target and shows the view, i() hides it and sets the collapsed flag,
 * and b and h only log.
 */
public class MainFragmentView extends FrameLayout {
    public com.naver.plug.cafe.ui.b.a g;
    public StartTo startTo;
    public PlugVideoView fullscreenVideoView;
    public View customView;
    private boolean collapsed;

    public MainFragmentView(Context context) {
        super(context);
    }

    public static MainFragmentView a(Context context, StartTo startTo) {
        MainFragmentView view = new MainFragmentView(context);
        LinearLayout header = new LinearLayout(context);
        header.setBackgroundColor(0xff03c75a);
        TextView channel = new TextView(context);
        channel.setText("Channel");
        channel.setTextColor(0xffffffff);
        View cafeMark = new View(context);
        cafeMark.setBackgroundColor(0xff1e6fd9);
        cafeMark.setVisibility(GONE);
        View newMark = new View(context);
        newMark.setBackgroundColor(0xffe53935);
        newMark.setVisibility(GONE);
        header.addView(channel);
        header.addView(cafeMark, new LinearLayout.LayoutParams(24, 24));
        header.addView(newMark, new LinearLayout.LayoutParams(24, 24));
        view.addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        view.g = new com.naver.plug.cafe.ui.b.a(channel, cafeMark, newMark);
        view.a(startTo);
        return view;
    }

    public void a(StartTo startTo) {
        this.startTo = startTo;
        collapsed = false;
        setVisibility(VISIBLE);
    }

    public void i() {
        collapsed = true;
        setVisibility(GONE);
    }

    public boolean getCollapsed() {
        return collapsed;
    }

    public void setFullscreenVideoView(PlugVideoView videoView) {
        fullscreenVideoView = videoView;
    }

    public void b(boolean enabled) {
        Log.d("MainFragmentView", "b " + enabled);
    }

    public void a(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        customView = view;
    }

    public void h() {
        Log.d("MainFragmentView", "h");
    }
}
