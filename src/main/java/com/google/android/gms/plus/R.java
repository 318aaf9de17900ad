package com.google.android.gms.plus;

public final class R {

    private R() {
    }

    public static final class drawable {

        public static final int ic_plusone_medium_off_client = 0x7f06011f;
        public static final int ic_plusone_small_off_client = 0x7f060120;
        public static final int ic_plusone_standard_off_client = 0x7f060121;
        public static final int ic_plusone_tall_off_client = 0x7f060122;

        private drawable() {
        }
    }

}
