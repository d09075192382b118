/*
 * Launches each launcher activity under Robolectric with native graphics and saves what its window
 * draws as a PNG. The qualifiers give a screen of 360×640 dp at xhdpi's density of 2, which is
 * 720×1280 pixels. TestServer.start runs before the activity is built, so the proxy and Ion
 * settings are already in place for any request made during setup. screenshot then pumps the main
 * looper between draws so that loads started by the activity can finish.
 */
package com.velritia.dorlaren.photoframeseditor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import testsupport.TestServer;

/** The README's start command: both launcher activities, with the card server, drawn to target/screenshots/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {
    @Test
    public void cardsHome() throws Exception {
        TestServer.start();
        CategoriesTabActivity activity = Robolectric.buildActivity(CategoriesTabActivity.class).setup().get();
        screenshot(activity, "cards_home.png");
    }

    @Test
    public void posterHome() throws Exception {
        TestServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        screenshot(activity, "poster_home.png");
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        // The decor view has already been measured and laid out by setup(), so its size gives the
        // bitmap's size.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Fresco fades its images in from the first draw: let the app load, draw, and draw again
        for (int i = 0; i < 2; i++) {
            // Each pass idles for about 3 s of wall clock. idleUntil's own 10 s cap is never
            // reached because this condition turns true first.
            long until = System.currentTimeMillis() + 3000;
            TestServer.idleUntil(() -> System.currentTimeMillis() > until);
            root.draw(new Canvas(bitmap));
        }
        // The path is relative to the JVM's working directory. mkdirs creates the folder if it is
        // missing and does nothing when it exists.
        File out = new File("target/screenshots/" + name);
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("SCREENSHOT " + out.getAbsolutePath());
        // This only checks that some PNG bytes were written, not what they show.
        assertTrue(out.length() > 0);
    }
}
