package com.dranolix.android.api;

public final class R {
    public static final class drawable {
           public static final int ic_launcher=0x7f0200be;
       }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0a0003;
        public static final int AppTheme = 0x7f0a007d;
    }
}
