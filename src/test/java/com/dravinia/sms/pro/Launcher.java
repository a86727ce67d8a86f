package com.dravinia.sms.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import soap.SoapServiceStub;

/**
 * The start command (see README): the app as a device starts it, against the web service
 * stand-in. Not a test: the default test run skips it by its name.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        SoapServiceStub stub = AppHarness.startService();
        AppHarness.grantSmsPermissions();
        Activity screen = AppHarness.startSplash();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            // Building the activity from the started intent gives it the extras the splash put in
            // that intent. A plain buildActivity would drop them.
            screen = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            AppHarness.idleUntil(() -> !stub.logs.isEmpty());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog instanceof SweetAlertDialog && dialog.isShowing()
                ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName()
                + (view == screen.getWindow().getDecorView() ? "" : " with a dialog"));
        System.out.println("Texts: " + AppHarness.texts(screen));
        if (view != screen.getWindow().getDecorView()) {
            System.out.println("Dialog: " + AppHarness.texts(dialog.getWindow().getDecorView()));
        }
        // The bitmap takes the chosen view's laid-out size. For the activity window, that size
        // comes from the 360x640 dp xhdpi screen set in @Config.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + screen.getClass().getSimpleName() + ".png");
        // mkdirs creates target/screenshots on the first run. Without it, FileOutputStream would
        // fail because the folder is missing.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
        stub.server.shutdown();
    }
}
