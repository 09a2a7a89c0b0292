package com.zalvetia.sdk;

public final class R {

    private R() {

    }

    public static final class anim {
        private anim() {
        }

        public static final int umcsdk_anim_loading = 2130772037;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int umcsdk_check_image = 2131231742;
        public static final int umcsdk_load_dot_white = 2131231743;
        public static final int umcsdk_login_btn_bg = 2131231744;
        public static final int umcsdk_mobile_logo = 2131231745;
        public static final int umcsdk_return_bg = 2131231746;
        public static final int umcsdk_shanyan_authbackground = 2131231747;
        public static final int umcsdk_shanyan_btn_normal = 2131231748;
        public static final int umcsdk_shanyan_btn_press = 2131231749;
        public static final int umcsdk_shanyan_loading_bg = 2131231750;
        public static final int umcsdk_shanyan_progress_anim = 2131231751;
        public static final int umcsdk_shanyan_progress_bar_states = 2131231752;
        public static final int umcsdk_uncheck_image = 2131231753;
    }

    public static final class id {
        private id() {
        }

        public static final int shanyan_view_authority_finish = 2131297544;
        public static final int shanyan_view_baseweb_webview = 2131297545;
        public static final int shanyan_view_bt_one_key_login = 2131297546;
        public static final int shanyan_view_identify_tv = 2131297547;
        public static final int shanyan_view_loading = 2131297548;
        public static final int shanyan_view_loading_parent = 2131297549;
        public static final int shanyan_view_log_image = 2131297550;
        public static final int shanyan_view_login_boby = 2131297551;
        public static final int shanyan_view_login_layout = 2131297552;
        public static final int shanyan_view_navigationbar_back = 2131297553;
        public static final int shanyan_view_navigationbar_back_root = 2131297554;
        public static final int shanyan_view_navigationbar_include = 2131297555;
        public static final int shanyan_view_navigationbar_title = 2131297556;
        public static final int shanyan_view_onkeylogin_loading = 2131297557;
        public static final int shanyan_view_privacy_checkbox = 2131297558;
        public static final int shanyan_view_privacy_checkbox_rootlayout = 2131297559;
        public static final int shanyan_view_privacy_include = 2131297560;
        public static final int shanyan_view_privacy_layout = 2131297561;
        public static final int shanyan_view_privacy_text = 2131297562;
        public static final int shanyan_view_shanyan_navigationbar_root = 2131297563;
        public static final int shanyan_view_shanyan_privacy_rootlayout = 2131297564;
        public static final int shanyan_view_slogan = 2131297565;
        public static final int shanyan_view_tv_per_code = 2131297566;
    }

    public static final class layout {
        private layout() {
        }

        public static final int layout_shanyan_loading_item = 2131493274;
        public static final int layout_shanyan_login = 2131493275;
        public static final int layout_shanyan_navigationbar_item = 2131493276;
        public static final int layout_shanyan_privacy = 2131493277;
        public static final int layout_shanyan_privacy_item = 2131493278;
    }
}
