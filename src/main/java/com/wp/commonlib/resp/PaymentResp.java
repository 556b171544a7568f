/*
 * Gson target of the payment answer. Each platform field is a list whose entry type is a nested
 * class named after the platform. Each of those classes carries packageName, so a caller can pick
 * the entry for its own package. The paypal class serves both the mainland and the overseas list.
 * payinfo and paymenu are also exposed through getters, and fields missing from the JSON stay
 * null.
 */
package com.wp.commonlib.resp;

import java.util.List;

/**
 * Payment and sign-in platform settings; each platform list holds one entry per app package.
 */
public class PaymentResp {
    public List<qq> qq;
    public List<weibo> weibo;
    public List<paypal> paypal_mainland;
    public List<paypal> paypal_overseas;
    public List<alipay> alipay;
    public List<wechat> wechat;
    public List<Payinfo> payinfo;
    public List<PayMenu> paymenu;

    public List<Payinfo> getPayinfo() {
        return payinfo;
    }

    public List<PayMenu> getPaymenu() {
        return paymenu;
    }

    public static class qq {
        public String packageName;
        public String APPID;
    }

    public static class weibo {
        public String packageName;
        public String APP_KEY;
        public String REDIRECT_URL;
        public String SCOPE;
    }

    public static class paypal {
        public String packageName;
        public String CLIENT_ID;
        public String ENVIRONMENT;
    }

    public static class alipay {
        public String packageName;
        public String APPID;
        public String PID;
        /**
         * Base64 of a PKCS#8 RSA key; AliPayService.sign decodes it to sign orders.
         */
        public String RSA2_PRIVATE;
    }

    public static class wechat {
        public String packageName;
        public String APPID;
        public String APPSECRET;
        public String KEY;
        public String MCH_ID;
        public String NOTIFY_URL;
    }

    public static class Payinfo {
        public String message;

        public String getMessage() {
            return message;
        }
    }

    /** How the buy page is shown for a package: a web page (pageUrl + user name) or the native page. */
    public static class PayMenu {
        public String packageName;
        /**
         * As a primitive it is false when the JSON omits it, so the native page is the default.
         */
        public boolean isWeb;
        public String pageUrl;

        public String getPackageName() {
            return packageName;
        }

        public boolean getIsWeb() {
            return isWeb;
        }

        public String getPageUrl() {
            return pageUrl;
        }
    }
}
