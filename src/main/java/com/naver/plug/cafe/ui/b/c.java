package com.naver.plug.cafe.ui.b;

/**
 * Runnable for b.a(boolean), run once the SDK is ready.
 */
class c {

    /**
     * The flag is captured when the Runnable is built, so a later run still closes with the value
     * asked for.
     */
    static Runnable a(final boolean collapsed) {
        return new Runnable() {
            @Override
            public void run() {
                b.closeMainView(collapsed);
            }
        };
    }

}
