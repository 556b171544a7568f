// Stands in for Umeng's IUmengInAppMsgCloseCallback: told when an in-app message closes.
package com.umeng.message.inapp;

public interface IUmengInAppMsgCloseCallback {
    void onClose();
}
