// Stands in for Umeng's PushAgent. The push service is not rebuilt, so registration cannot reach it
// and always reports failure; the notification settings are kept but nothing is ever shown.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushRegisterCallback;

public class PushAgent {
    private static PushAgent instance;
    private int notificationPlaySound;
    private int notificationPlayLights;
    private int notificationPlayVibrate;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public int getNotificationPlaySound() {
        return notificationPlaySound;
    }

    public void setNotificationPlaySound(int value) {
        notificationPlaySound = value;
    }

    public int getNotificationPlayLights() {
        return notificationPlayLights;
    }

    public void setNotificationPlayLights(int value) {
        notificationPlayLights = value;
    }

    public int getNotificationPlayVibrate() {
        return notificationPlayVibrate;
    }

    public void setNotificationPlayVibrate(int value) {
        notificationPlayVibrate = value;
    }

    public void register(UPushRegisterCallback callback) {
        callback.onFailure("-1", "push service unavailable");
    }
}
