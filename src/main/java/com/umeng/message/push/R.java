package com.umeng.message.push;

public final class R {

    public static final class color {
        public static final int upush_notification_content_color = 2131034351;
        public static final int upush_notification_title_color = 2131034352;

        private color() {
        }
    }

    public static final class drawable {
        public static final int umeng_p_btn_blue = 2131165356;
        public static final int umeng_p_fb_close = 2131165357;
        public static final int umeng_p_fb_mark = 2131165358;
        public static final int umeng_p_fi_close = 2131165359;
        public static final int umeng_p_fi_mark = 2131165360;
        public static final int umeng_p_interstitial_mark = 2131165361;
        public static final int umeng_p_sound_off = 2131165362;
        public static final int umeng_p_sound_on = 2131165363;

        private drawable() {
        }
    }

    public static final class id {
        public static final int um_interstitial_bottom = 2131231386;
        public static final int um_interstitial_btn_detail = 2131231387;
        public static final int um_interstitial_content = 2131231388;
        public static final int um_interstitial_frame = 2131231389;
        public static final int um_interstitial_iv_close = 2131231390;
        public static final int um_interstitial_iv_logo = 2131231391;
        public static final int um_interstitial_mark = 2131231392;
        public static final int um_interstitial_tv_content = 2131231393;
        public static final int um_interstitial_tv_title = 2131231394;
        public static final int umeng_fi_close = 2131231395;
        public static final int umeng_fi_img = 2131231396;
        public static final int umeng_fi_mark = 2131231397;
        public static final int upush_notification_app_name = 2131231403;
        public static final int upush_notification_banner = 2131231404;
        public static final int upush_notification_content = 2131231405;
        public static final int upush_notification_content_layout = 2131231406;
        public static final int upush_notification_date = 2131231407;
        public static final int upush_notification_large_iv = 2131231408;
        public static final int upush_notification_shade_iv = 2131231409;
        public static final int upush_notification_small_icon = 2131231410;
        public static final int upush_notification_title = 2131231411;
        public static final int upush_notification_top_layout = 2131231412;

        private id() {
        }
    }

    public static final class layout {
        public static final int umeng_p_fi_layout = 2131427519;
        public static final int umeng_p_interstitial_btm_layout = 2131427520;
        public static final int umeng_p_interstitial_layout = 2131427521;
        public static final int upush_notification_banner_layout = 2131427522;
        public static final int upush_notification_shade_layout = 2131427523;

        private layout() {
        }
    }

    public static final class string {
        public static final int umeng_p_btn_detail = 2131689603;

        private string() {
        }
    }

    private R() {
    }
}
