/*
 * Starts StubServer and launches the app's launcher activity under Robolectric with native
 * graphics, then reports what a user would see. After setup it turns the main looper for roughly
 * three seconds so replies reach the screen. It then prints the activity class and the texts it
 * shows, and after that each dialog still open with its texts. Finally it draws the decor view
 * into target/start.png, but only when layout has given that view a size.
 */
package com.cydanix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydanix.stub.server.StubServer;
import com.lxj.xpopup.core.BasePopupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): the server stand-in, then the app from its launcher activity, hosted by
 * Robolectric. It does the host's part only (no taps) and prints what the app shows. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.start();
        // The activity is resolved through the package manager's launch intent, so whichever
        // activity the manifest marks as launcher is the one started.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // The app's requests answer on the main looper: let them arrive.
        for (int i = 0; i < 60; i++) {
            // Sixty rounds of running due main-looper work, with 50 ms sleeps in between, give
            // background replies about three seconds to land; anything later is missing from the
            // output.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("activity: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
        // getShownDialogs can include dialogs that have since closed, so isShowing limits the
        // output to those still open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("dialog: " + dialog.getClass().getName());
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so a decor view that was never measured
        // gets no screenshot.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getAbsolutePath());
        }
    }

    private static void print(View view, String indent) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole; all children share one indent, so the listing is flat.
        if (!view.isShown()) return;
        if (view instanceof BasePopupView) System.out.println("popup: " + view.getClass().getName());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
