package com.solvefen.adpps;

public final class R {

    public static final class dimen {
        public static final int activity_vertical_margin=0x7f06008b;
    }

    public static final class mipmap {
        public static final int ic_launcher=0x7f0c001d;
    }

    public static final class drawable {
        public static final int bg_info=0x7f07001d;
        public static final int bg_menu_01=0x7f07002d;
    }

    public static final class layout {
        public static final int activity_info=0x7f0d00d2;
    }

    public static final class id {
        public static final int adppsHueco=0x7f090026;
        public static final int adppsIntersticial=0x7f09003c;
        public static final int hueco_banner=0x7f090040;
    }
}
