// Stands in for Baidu Mobile Statistics' StatService. The statistics service is not rebuilt: the
// settings are kept and nothing is recorded or sent.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    static String appKey;
    static String channel;
    static boolean authorized;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void init(Context context, String key, String channel) {
        appKey = key;
        StatService.channel = channel;
    }

    public static void setAuthorizedState(Context context, boolean authorized) {
        StatService.authorized = authorized;
    }

    public static void start(Context context) {
    }

    public static void autoTrace(Context context) {
    }
}
