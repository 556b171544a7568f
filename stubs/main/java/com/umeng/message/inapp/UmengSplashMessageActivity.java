// Stands in for Umeng's UmengSplashMessageActivity. No splash message exists here, so the splash
// runs onCustomPretreatment() and, unless that returns true, opens the activity given to
// InAppMessageManager.setMainActivityPath and finishes.
package com.umeng.message.inapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengSplashMessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (onCustomPretreatment()) return;
        String path = InAppMessageManager.getInstance(this).mainActivityPath;
        if (path != null) startActivity(new Intent().setClassName(this, path));
        finish();
    }

    /** Returns true when the subclass takes over and the splash should not move on. */
    public boolean onCustomPretreatment() {
        return false;
    }
}
