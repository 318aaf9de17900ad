package com.naver.plug.cafe.ui.b;

import android.view.View;
import android.widget.TextView;

/**
 * Holder of the main view's header: the channel label and its two marks. A tap on the label opens
 * the channel picker.
 */
public class a {

    final TextView a_3;
    final View b_3;
    final View c_3;

    public a(TextView channelLabel, View cafeMark, View newMark) {
        a_3 = channelLabel;
        b_3 = cafeMark;
        c_3 = newMark;

        a_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                b.d(view.getContext());
            }
        });
    }

}
