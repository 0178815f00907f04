/*
 * Brings up the app as a user would see it and records the result. Device.startServers and
 * Device.joinWifi prepare the environment, then MainActivity is built and resumed, and only then
 * is a connectivity signal sent. The test waits in two stages: first for a user id with the update
 * button shown, then for the server time, and between them it starts GetServerTimeService itself
 * if the app asked for it. Finally it prints the visible texts of the screen and of any open
 * dialog, plus the static values BaseActivity holds, and draws the window into a PNG file.
 */
package com.dravovel.linkerappbd;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The start: the stand-ins up, the device on LinkerFreeWiFi, the launcher activity started; prints
 * what the screen and the app show and writes the screen to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Device.startServers();
        Device.joinWifi("\"LinkerFreeWiFi\"", "02:00:00:00:00:01");
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sent after setup, once MainActivity exists to receive it.
        Device.sendConnectivity();

        final View update = activity.findViewById(R.id.iv_update_button);
        Device.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return BaseActivity.userId != null && update.getVisibility() == View.VISIBLE;
            }
        });
        // Robolectric records a startService call without running the service, so a requested
        // service is created here and given one start command before the wait on secondaryId.
        android.content.Intent timeService = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (timeService != null) {
            Robolectric.buildService(com.dravovel.linkerappbd.service.GetServerTimeService.class, timeService)
                    .create().startCommand(0, 1);
        }
        Device.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return BaseActivity.secondaryId != null;
            }
        });

        View root = activity.getWindow().getDecorView();
        System.out.println("== screen ==");
        printTexts(root);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog ==");
            printTexts(dialog.getWindow().getDecorView());
        }
        System.out.println("== app ==");
        System.out.println("update button: " + (update.getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + " (latest version " + BaseActivity.latestVersion + ")");
        System.out.println("user id: " + BaseActivity.userId);
        System.out.println("server time: " + BaseActivity.secondaryId);

        // The bitmap takes the decor view's laid-out size. Under the NATIVE graphics mode set on
        // the class, draw writes real pixels into it; PNG is lossless, so the quality value 100
        // has no effect.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: " + png.getPath());
    }

    /**
     * Walks the view tree depth first and prints each non-empty TextView text in layout order. An
     * invisible or gone view ends the walk for its whole subtree, so children of a hidden group
     * are never printed, even if they are marked visible themselves.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
