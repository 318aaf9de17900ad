package com.naver.plug.cafe.ui.b;

import android.view.View;
import android.widget.TextView;

/**
 * Holder of the main view's header: the channel label and its two marks. A tap on the label opens
 * the channel picker.
 */
public class a {

    final TextView channelLabel;
    final View cafeMark;
    final View c_3;

    public a(TextView channelLabel, View cafeMark, View newMark) {
        this.channelLabel = channelLabel;
        this.cafeMark = cafeMark;
        c_3 = newMark;

        // Only the label reacts to taps; the two marks are kept so their visibility can be set
        // from outside this holder.
        channelLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped view's context is passed, so the picker opens on the activity that
                // hosts this header.
                b.d(view.getContext());
            }
        });
    }

}
