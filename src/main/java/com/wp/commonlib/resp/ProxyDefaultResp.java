package com.wp.commonlib.resp;

import java.util.List;

/**
 * Proxy defaults: the apps proxied by default, the default mode and whether global mode may be
 * chosen.
 */
public class ProxyDefaultResp {
    /**
     * applist is null when the answer leaves it out.
     */
    public List<ApplistBean> applist;
    public Appmode appmode;
    public SelectGlobal select_global;

    public SelectGlobal getSelect_global() {
        return select_global;
    }

    public static class ApplistBean {
        public String packageName;
        /** "true" when the app is proxied by default. */
        public String isopen;
        /** false when the user may not switch the app on. */
        public boolean isSelect;
        public String select_false_msg;
        public String select_true_msg;
    }

    /** appmode "1" global, "2" per app. */
    public static class Appmode {
        /**
         * A string compared as "1" or "2", not a number.
         */
        public String appmode;
    }

    public static class SelectGlobal {
        /**
         * A missing key leaves false, so global mode is then not selectable.
         */
        public boolean isSelect_global;
        public String select_global_true_msg;
        public String select_global_false_msg;
    }
}
