package com.calridor.futbolMLS;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host (README): not part of the test run. It launches SplashscreenActivity
 * as Android would, with the update URL pointed at the data server stub (-DupdateUrl, default
 * http://127.0.0.1:8765/), follows the activities it opens until one stays, then opens
 * -Dactivity=Name (with int extra "division" from -Ddivision=N, if given) the same way, and writes
 * a PNG of the last screen to target/screen-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.startProviders();
        AppSettings.setUpdateUrl(app, System.getProperty("updateUrl", "http://127.0.0.1:8765/"));
        // The launcher activity first, as Android starts the app; then the screen asked for, if any.
        Activity activity = follow(new Intent(app, SplashscreenActivity.class));
        String name = System.getProperty("activity", "SplashscreenActivity");
        if (!name.equals("SplashscreenActivity")) {
            Intent intent = new Intent(app, Class.forName("com.calridor.futbolMLS." + name));
            if (System.getProperty("division") != null)
                intent.putExtra("division", Integer.parseInt(System.getProperty("division")));
            activity = follow(intent);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    /** Starts the intent's activity and each one it opens in turn, until one stays a few seconds. */
    private static Activity follow(Intent intent) throws Exception {
        Activity activity = null;
        long end = System.currentTimeMillis() + 60000;
        while (intent != null && System.currentTimeMillis() < end) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("Started " + activity.getClass().getSimpleName());
            intent = null;
            // Background threads (the first download) deliver through the main looper: pump it
            // until the screen opens another one, or stays for a few seconds.
            long settle = System.currentTimeMillis() + (activity instanceof SplashscreenActivity ? 45000 : 3000);
            while (intent == null && System.currentTimeMillis() < settle) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                intent = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(50);
            }
        }
        return activity;
    }
}
