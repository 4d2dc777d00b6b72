package com.github.mmin18.a;

public final class R {
    public static final class styleable {
        public static final int[] FlexLayout_Layout;
        public static final int FlexLayout_Layout_layout_bottom = 0;
        public static final int FlexLayout_Layout_layout_centerX = 1;
        public static final int FlexLayout_Layout_layout_centerY = 2;
        public static final int FlexLayout_Layout_layout_height = 3;
        public static final int FlexLayout_Layout_layout_left = 4;
        public static final int FlexLayout_Layout_layout_right = 5;
        public static final int FlexLayout_Layout_layout_top = 6;
        public static final int FlexLayout_Layout_layout_width = 7;

        static {
            FlexLayout_Layout = new int[]{2130837659, 2130837660, 2130837661, 2130837704, 2130837705, 2130837707, 2130837708, 2130837709};
        }
    }
}
