/*
 * Splash screen built on the push library's splash activity, which prepares the window and in-app
 * messaging before handing over to the parent class.
 */
package com.cydanix.app.ui.splash;

import com.smarx.notchlib.NotchScreenManager;
import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.message.inapp.UmengSplashMessageActivity;
import com.wp.commonlib.utils.AppManager;
import com.wp.commonlib.utils.ScreenUtil;

public class SplashActivity extends UmengSplashMessageActivity {

    @Override
    public boolean onCustomPretreatment() {
        // Lets the splash draw into the notch area and hides the navigation keys before it
        // appears.
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        ScreenUtil.hideNavKey(this);
        // Registers the splash with the app's activity stack.
        AppManager.getInstance().addActivity(this);
        InAppMessageManager inAppMessageManager = InAppMessageManager.getInstance(this);
        inAppMessageManager.setInAppMsgDebugMode(false);
        // Tells in-app messaging which activity is the app's main screen.
        inAppMessageManager.setMainActivityPath("com.cydanix.app.ui.main.MainActivity");
        return super.onCustomPretreatment();
    }
}
