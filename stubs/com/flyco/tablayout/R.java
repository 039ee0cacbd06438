/* Stand-in for FlycoTabLayout's own R: the resources that PopupTabLayout/PopupAdapter take from
 * the tab library. They live in src/main/res, so each id is the one aapt gives them. */
package com.flyco.tablayout;

public final class R {
    public static final class drawable {
        public static final int pop_up_tv_bg_sel = com.iflytek.lib.view.R.drawable.pop_up_tv_bg_sel;
        public static final int pop_up_tv_bg_nor = com.iflytek.lib.view.R.drawable.pop_up_tv_bg_nor;
        public static final int pop_up_cover_bg = com.iflytek.lib.view.R.drawable.pop_up_cover_bg;
        public static final int lib_tab_show_pop_up_icon = com.iflytek.lib.view.R.drawable.lib_tab_show_pop_up_icon;
    }

    public static final class id {
        public static final int pop_up_button_id = com.iflytek.lib.view.R.id.pop_up_button_id;
        public static final int checkable_iv = com.iflytek.lib.view.R.id.checkable_iv;
        public static final int pop_up_gv = com.iflytek.lib.view.R.id.pop_up_gv;
    }

    public static final class layout {
        public static final int lib_tab_pop_up_layout = com.iflytek.lib.view.R.layout.lib_tab_pop_up_layout;
    }

    public static final class style {
        public static final int prog_sel_wind_anim = com.iflytek.lib.view.R.style.prog_sel_wind_anim;
    }
}
