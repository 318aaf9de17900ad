package com.naver.plug.cafe.ui.b;

import com.naver.glink.android.sdk.StartTo;

/**
 * Runnable for b.b(StartTo), run once the SDK is ready.
 */
class d {

    /**
     * The value is captured when the Runnable is built, so a later run opens with the StartTo
     * asked for.
     */
    static Runnable a(final StartTo startTo) {
        return new Runnable() {
            @Override
            public void run() {
                b.showMainView(startTo);
            }
        };
    }

}
