package com.wp.commonlib.resp;

/**
 * Push configuration: ads, a timed notice and the Umeng keys.
 */
public class PushResp {
    /**
     * Any section is null when the server leaves it out.
     */
    public Push fullscreen_ad;
    public Push interstitial_ad;
    public Notice push;
    public Umeng umeng;

    /** A notice shown between start and end ("yyyy-MM-dd hh:mm:ss"). */
    public static class Notice {
        public String start;
        public String end;
        public String message;
    }

    public static class Umeng {
        public String appKey;
        public String umengMessageSecret;
    }
}
