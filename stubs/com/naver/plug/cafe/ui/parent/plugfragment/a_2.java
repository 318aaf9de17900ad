/*
 * Stand-in for the cafe plug SDK (not served): the plug fragment registry. A committed transaction
 * registers its view under its tag and adds it to the content of the Activity it was made for; the
 * views of a destroyed Activity are gone with it.
 */
package com.naver.plug.cafe.ui.parent.plugfragment;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    private static final a_2 instance = new a_2();
    private final Map<String, View> views = new HashMap<>();

    public static a_2 a() {
        return instance;
    }

    public View a(String tag) {
        View view = views.get(tag);
        return view == null || ((Activity) view.getContext()).isDestroyed() ? null : view;
    }

    public Transaction b() {
        return new Transaction();
    }

    public class Transaction {
        private View view;
        private String tag;
        private String name;

        public Transaction a(View view, String tag) {
            this.view = view;
            this.tag = tag;
            return this;
        }

        public Transaction a(String name) {
            this.name = name;
            return this;
        }

        public void a() {
            views.put(tag, view);
            ((Activity) view.getContext()).addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Log.d("PlugFragment", "added " + tag + ", back stack " + name);
        }
    }
}
