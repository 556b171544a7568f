// Stands in for Baidu Mobile Statistics' StatService. The statistics service is not rebuilt: the
// settings are ignored and nothing is recorded or sent.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void setAppKey(String key) {
    }

    public static void init(Context context, String key, String channel) {
    }

    public static void setAuthorizedState(Context context, boolean authorized) {
    }

    public static void start(Context context) {
    }

    public static void autoTrace(Context context) {
    }
}
